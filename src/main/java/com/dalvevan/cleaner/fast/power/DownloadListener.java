package com.dalvevan.cleaner.fast.power;

/** Result of an AsyncJsonRequest: a(request) when the server answered, a(error) when it failed. */
public interface DownloadListener {
    void a(DownloadRequest request);

    void a(HSError error);
}
