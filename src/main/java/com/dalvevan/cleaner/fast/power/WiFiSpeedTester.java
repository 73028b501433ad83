/*
 * Measures download throughput by fetching test URLs one after another into a temporary file in
 * the public Downloads directory and sampling bytes read over time. start schedules a timeout on
 * the handler and begins at the first URL; each finish or failure moves on to the next URL. The
 * timeout alone ends the test and reports to the listener. stop cancels the current download,
 * deletes the file on a background thread and removes pending handler callbacks.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.List;

/**
 * 从配置中读取测速地址列表，依次下载并测速，超时后结束测速。
 * 这里的测速主要是根据下载的文件内容长度来计算的。
 */
public final class WiFiSpeedTester {

    private long timeoutMillis;
    public SpeedTestListener listener;
    private DownloadRequest connection;
    long totalSpeed;
    int sampleCount;
    /**
     * The handler is bound to the Looper of the thread that builds this object, so the timeout and
     * onFinish run there, and that thread must have a Looper.
     */
    private Handler handler = new Handler();

    public WiFiSpeedTester() {
        this.timeoutMillis = 5_000; // 5s
    }

    public WiFiSpeedTester(byte ignored) {
        this.timeoutMillis = 5_000; // 5s
    }

    public final void start() {
        // Stopping first cancels any running test and its pending timeout, so two tests never
        // overlap.
        this.stop();
        List<String> list2 = ConfigReader.getList("Application", "Modules", "WiFiSpeedTest");
        // With no URLs configured nothing is scheduled, and the listener is never called.
        if (!list2.isEmpty()) {
            Logger.log("WiFiTester", "handler postdelayed");
            handler.postDelayed(new Runnable() {
                public final void run() {
                    WiFiSpeedTester.this.stop();
                    if (WiFiSpeedTester.this.listener != null) {
                        WiFiSpeedTester.this.listener.onFinish(WiFiSpeedTester.this.totalSpeed, WiFiSpeedTester.this.sampleCount);
                    }
                }
            }, timeoutMillis);
            this.startTestAt(list2, 0);
        }
    }

    final void startTestAt(final List<String> testUrls, final int urlIndex) {
        this.connection = new DownloadRequest(testUrls.get(urlIndex));
        this.connection.setOutputFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/wifi_speed_monitor_file"));
        this.connection.setProgressListener(new DownloadRequest.ProgressListener() {
            private long lastTime;
            private long lastBytes;
            public void onProgress(long readBytes) {
                long l1 = System.currentTimeMillis();
                // The first progress callback of each download only records a baseline, so that
                // download's first chunk is not counted as speed.
                if (this.lastTime <= 0) {
                    this.lastTime = l1;
                    this.lastBytes = readBytes;
                    return;
                }
                if (this.lastBytes < readBytes && l1 - this.lastTime > 100) {
                    // A sample needs more bytes and over 100 ms since the last one. For example,
                    // 50,000 bytes in 200 ms gives 250 × 1000 = 250,000 bytes per second; the
                    // listener receives the running sum and the sample count, not an average.
                    long speedInBytes = (readBytes - this.lastBytes) / (l1 - this.lastTime) * 1000L;
                    this.lastTime = l1;
                    this.lastBytes = readBytes;
                    totalSpeed = speedInBytes + totalSpeed;
                    sampleCount++;
                    if (listener != null) {
                        listener.onProgress(totalSpeed, sampleCount);
                    }
                }
            }
        });
        this.connection.setDownloadListener(new DownloadRequest.DownloadListener() {
            public final void onFinished(DownloadRequest request) {
                // After the last URL nothing new starts, and the result waits for the timeout.
                if (urlIndex < testUrls.size() - 1) {
                    startTestAt(testUrls, urlIndex + 1);
                    Logger.log("WiFiTester", "onConnectionFinished");
                }
            }

            @Override
            public final void onFailed(HSError error) {
                if (urlIndex < testUrls.size() - 1) {
                    startTestAt(testUrls, urlIndex + 1);
                    Logger.log("WiFiTester", "onConnectionFailed");
                }
            }
        });
        this.connection.start();
    }

    public final void stop() {
        if (connection != null) {
            connection.cancel();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/wifi_speed_monitor_file");
                if (file.exists()) {
                    file.delete();
                }
            }
        }).start();
        // This also removes the timeout, so calling stop directly means onFinish is never sent.
        handler.removeCallbacksAndMessages(null);
    }

    public interface SpeedTestListener {
        void onProgress(long totalSpeed, int sampleCount);

        void onFinish(long totalSpeed, int sampleCount);
    }
}
