package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;

/**
 * Hands the loaded app usage to the listeners of the controller's scan.
 */
final class UsageResultCallback implements BackgroundTask.ResultListener {
    final AppUsageController controller;

    UsageResultCallback(AppUsageController controller) {
        this.controller = controller;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgressUpdated(Object progress) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceeded(Object result) {
        final List<HSAppUsageInfo> infos = (List<HSAppUsageInfo>) result;
        if (controller.running.compareAndSet(true, false)) {
            for (final AppUsageManager.AppUsageListener listener : controller.listeners.keySet()) {
                controller.listeners.get(listener).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAppUsageResult(infos);
                    }
                });
            }
            controller.listeners.clear();
        }
    }

    @Override
    public void onFailed(int code, Exception exception) {
        Logger.log("libDevice", "AppUsageScan failed: " + code);
        controller.cancel();
    }
}
