/*
 * Runs one accessibility task at a time through a bound service. start records a new
 * AccessibilityTask, binds the task service and calls its start with a listener whose progress,
 * finish, stop and error reports are posted to the task's handler. cancel ends the current task
 * with code 1 and asks the service to cancel over a separate binding. The task field is the state
 * both share; stop and error reports, a failed remote call and a disconnect each unbind.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.tormerio.device.clean.accessibility.AccessibilityTaskService;

import java.util.List;

/**
 * 负责辅助功能任务的调度，运行，监控
 */
public final class AccessibilityTaskManager {
    /**
     * The latest task; null before any start and after cancel.
     */
    private AccessibilityTask task;

    private AccessibilityTaskManager() {
    }

    /**
     * Holder idiom: the instance is built when this class is first loaded.
     */
    public static final class InstanceHolder {
        private static final AccessibilityTaskManager instance = new AccessibilityTaskManager();

        public static AccessibilityTaskManager get() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Reports cancellation to the caller first, so later service reports find running false and
     * are dropped, then asks the service to cancel. Does nothing while task is null.
     */
    public final void cancel() {
        if (task != null) {
            final AccessibilityTask current = this.task;
            current.notifyResult(1, "Canceled");
            // A new binding, separate from the one start made; unbound once cancel was sent, even
            // if it threw, or on disconnect.
            final ServiceBinder sb = new ServiceBinder();
            sb.bind(new Intent(AppContext.getContext(), AccessibilityTaskService.class), new ServiceBinder.ServiceListener() {
                @Override
                public void onConnected(IBinder service) {
                    try {
                        IAccessibilityTaskService.Stub.asInterface(service).cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sb.unbind();
                }

                @Override
                public void onDisconnected() {
                    sb.unbind();
                }
            });
            task = null;
        }
    }

    /**
     * Errors are posted, not returned: 2 while a task runs, 3 for an empty list when use is not 3,
     * 4 if the remote start throws, 8 on service disconnect.
     */
    public final void start(int use, List<String> toCleanList, int cleanSource, TaskCallback callback) {
        Logger.debug("libDevice", "start action:" + use + " list size =  " + (toCleanList != null ? toCleanList.size() : 0));

        // A task whose running flag was cleared by cancel, error, stop or disconnect is replaced;
        // a running one blocks and is left untouched.
        if (task != null && task.running.get()) {
            final int runningType = task.taskType;
            HandlerFactory.getHandler((Handler) null).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(2, "Accessibility Task is Running:" + runningType);
                    }
                }
            });
            return;
        }
        task = new AccessibilityTask();
        final AccessibilityTask current = this.task;
        // Sets running before binding, so the service callbacks that check it accept this task.
        if (!current.running.compareAndSet(false, true)) {
            HandlerFactory.getHandler((Handler) null).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(2, "already running:" + current.taskType);
                }
            });
            return;
        }
        current.callback = callback;
        // Cleared together with the callback after a terminal report.
        current.handler = HandlerFactory.getHandler((Handler) null);
        current.taskType = use;

        // every action except 3 needs a non-empty list
        if (use != 3 && (toCleanList == null || toCleanList.isEmpty())) {
            current.notifyResult(3, "toCleanList is empty");
            return;
        }
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getContext(), AccessibilityTaskService.class), new ServiceBinder.ServiceListener() {

            @Override
            public void onConnected(IBinder service) {
                // A cancel can end the task before the bind completes; then nothing is started.
                if (!current.running.get()) {
                    serviceBinder.unbind();
                    return;
                }
                try {
                    IAccessibilityTaskService.Stub.asInterface(service).start(current.taskType,
                            toCleanList, cleanSource, new IAccessibilityProcessListener.Stub() {
                                @Override
                                public void onProgress(int currentProgress, int max, final String runningTaskName) throws RemoteException {
                                    // Reports for an ended task are dropped; only the task name
                                    // reaches the callback, not currentProgress or max.
                                    if (!current.running.get()) {
                                        return;
                                    }
                                    current.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (current.callback != null) {
                                                current.callback.onProgress(runningTaskName);
                                            }
                                        }
                                    });
                                }

                                // Finish neither clears running nor unbinds; the task stays
                                // running until the service reports stop or error.
                                @Override
                                public void onFinished() throws RemoteException {
                                    if (!current.running.get()) {
                                        return;
                                    }
                                    current.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (current.callback != null) {
                                                current.callback.onFinished();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onStopped() throws RemoteException {
                                    // Stop ends the task at most once, as notifyResult does; the
                                    // unbind below runs either way.
                                    if (current.running.compareAndSet(true, false)) {
                                        current.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (current.callback != null) {
                                                    current.callback.onStopped();
                                                    current.callback = null;
                                                    current.handler = null;
                                                }
                                            }
                                        });
                                    }
                                    serviceBinder.unbind();
                                }

                                @Override
                                public void onError(int code, String errDes) throws RemoteException {
                                    // The service's own error code is passed through.
                                    current.notifyResult(code, errDes);
                                    serviceBinder.unbind();
                                }
                            });
                } catch (Exception e) {
                    current.notifyResult(4, "RemoteException:" + e.getMessage());
                    serviceBinder.unbind();
                }

            }

            @Override
            public void onDisconnected() {
                // Code 8, unless the task had already ended.
                current.notifyResult(8, "Service Disconnected");
                serviceBinder.unbind();
            }
        });
    }

    /**
     * Delivered on the task's handler. After onStopped or onError the task drops this callback, so
     * nothing further reaches it.
     */
    public static interface TaskCallback {

        public void onProgress(String runningTaskName);

        public void onStopped();

        public void onFinished();

        public void onError(int errorCode, String errDes);
    }
}
