package com.dalvevan.cleaner.fast.power;

import org.json.JSONObject;

import java.nio.charset.Charset;

/** An HTTP request with a JSON body: setConnectionFinishedListener(listener) sets the listener, startAsync() sends it. */
public class AsyncJsonRequest extends DownloadRequest {
    public AsyncJsonRequest(String url, HttpConstants.Method2 method, JSONObject body) {
        super(url);
        this.method = method.name();
        this.body = body == null ? null : body.toString().getBytes(Charset.forName("UTF-8"));
    }

    public void setConnectionFinishedListener(final com.dalvevan.cleaner.fast.power.DownloadListener listener) {
        setDownloadListener(new DownloadRequest.DownloadListener() {
            @Override
            public void onFinished(DownloadRequest request) {
                listener.onConnectionFinished(request);
            }

            @Override
            public void onFailed(HSError error) {
                listener.onConnectionFailed(error);
            }
        });
    }

    public void startAsync() {
        start();
    }
}
