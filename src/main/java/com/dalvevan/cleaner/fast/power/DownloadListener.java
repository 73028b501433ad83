package com.dalvevan.cleaner.fast.power;

/** Result of an AsyncJsonRequest: onConnectionFinished(request) when the server answered, onConnectionFailed(error) when it failed. */
public interface DownloadListener {
    void onConnectionFinished(DownloadRequest request);

    void onConnectionFailed(HSError error);
}
