package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request run on its own thread. The response goes to the output file when one is set,
 * otherwise it is kept as text (getBody(), or getJsonBody() as JSON). Listeners are called on the main thread.
 */
public class DownloadRequest {
    public interface ProgressListener {
        void onProgress(long readBytes);
    }

    public interface DownloadListener {
        void onFinished(DownloadRequest request);

        void onFailed(HSError error);
    }

    private final String url;
    String method = "GET";
    byte[] body;
    private File outputFile;
    private ProgressListener progressListener;
    private DownloadListener downloadListener;
    private volatile boolean cancelled;
    private int responseCode;
    private String responseText = "";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadRequest(String url) {
        this.url = url;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** The server answered with a 2xx code. */
    public boolean isSucceeded() {
        return responseCode >= 200 && responseCode < 300;
    }

    public String getBody() {
        return responseText;
    }

    public JSONObject getJsonBody() {
        try {
            return new JSONObject(responseText);
        } catch (JSONException e) {
            return null;
        }
    }

    private void execute() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            responseCode = connection.getResponseCode();
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            OutputStream sink = outputFile != null ? new FileOutputStream(outputFile) : new ByteArrayOutputStream();
            long read = 0;
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && !cancelled && (n = in.read(buffer)) > 0) {
                sink.write(buffer, 0, n);
                read += n;
                if (progressListener != null) {
                    final long readBytes = read;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgress(readBytes);
                        }
                    });
                }
            }
            sink.close();
            connection.disconnect();
            if (sink instanceof ByteArrayOutputStream) {
                responseText = ((ByteArrayOutputStream) sink).toString("UTF-8");
            }
            if (!cancelled) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadListener != null) {
                            downloadListener.onFinished(DownloadRequest.this);
                        }
                    }
                });
            }
        } catch (final Exception e) {
            if (!cancelled) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadListener != null) {
                            downloadListener.onFailed(new HSError(-1, e.toString()));
                        }
                    }
                });
            }
        }
    }
}
