/*
 * On API level 19 only, puts a runnable at the front of the main thread's queue that calls
 * Looper.loop again after each throwable. It swallows RemoteServiceException carrying a
 * bad-notification message and rethrows everything else. A swallowed crash is logged and, when the
 * crash reporter is enabled and ready, submitted to its worker as a non-fatal report. The
 * installed flag, guarded by the class lock, keeps repeated install calls from stacking loops.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;

/**
 * 捕获主线程上由错误通知引起的崩溃，避免应用退出。
 */
public final class MainThreadGuard {

    private static boolean installed = false;

    public static synchronized void install() {
        if (!installed) {
            installed = true;
            if (Build.VERSION.SDK_INT == 19) {
                // 接管主线程消息循环，吞掉 "Bad notification posted from package" 引起的 RemoteServiceException
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // When a message handler throws, control reaches the catch, and the while
                        // loop then restarts message processing on the same main queue.
                        while (true) {
                            try {
                                Looper.loop();
                            } catch (Throwable tr) {
                                boolean shouldIgnore = false;

                                // The match is by simple class name and message substring, not by
                                // exception type.
                                if (tr.getClass() != null && "RemoteServiceException".equals(tr.getClass().getSimpleName())) {
                                    final String message = tr.getMessage();
                                    if (message != null && message.contains("Bad notification posted from package")) {
                                        shouldIgnore = true;
                                    }
                                }

                                if (shouldIgnore) {
                                    Logger.d("CrashGuard", "Main thread crash caught and ignored: " + tr);
                                    // 作为非致命异常上报
                                    CrashReporter reporter = CrashReporter.getInstance();
                                    // Reporting is skipped when the reporter is disabled or not
                                    // ready, but the crash is still swallowed.
                                    if (!reporter.disabled && CrashReporter.isReady()) {
                                        CrashController controller = reporter.controller;
                                        Thread thread = Thread.currentThread();
                                        Date date = new Date();
                                        controller.worker.submit(new CrashController.NonFatalTask(controller, date, thread, tr));
                                    }
                                } else {
                                    // Any other throwable leaves run and ends the loop, so that
                                    // crash proceeds as it would without the guard.
                                    throw tr;
                                }
                            }
                        }
                    }
                });
            }
        }
    }

}
