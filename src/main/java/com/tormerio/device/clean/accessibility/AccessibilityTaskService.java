package com.tormerio.device.clean.accessibility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalvevan.cleaner.fast.power.AccessibilityTaskInterface;
import com.dalvevan.cleaner.fast.power.ManualTaskListener;
import com.dalvevan.cleaner.fast.power.TaskListener;
import com.dalvevan.cleaner.fast.power.TaskManager;
import com.dalvevan.cleaner.fast.power.Type16ManualTask;
import com.dalvevan.cleaner.fast.power.Type32ManualTask;

import java.util.List;

public class AccessibilityTaskService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new AccessibilityTaskInterface.Stub() {
            @Override
            public final void start(int taskType, List<String> targetList, int extraParam, TaskListener callback)
                    throws RemoteException {
                TaskManager manager = TaskManager.Holder.getInstance();
                manager.handler.post(new TaskManager.StartTaskRunnable(manager, callback, taskType, targetList, extraParam));
            }

            @Override
            public final void cancel() {
                TaskManager manager = TaskManager.Holder.getInstance();
                manager.handler.post(new TaskManager.CancelTaskRunnable(manager));
            }

            @Override
            public final void startManual(int taskType, String target, int extraParam, ManualTaskListener callback)
                    throws RemoteException {
                TaskManager manager = TaskManager.Holder.getInstance();
                // Pick the manual task implementation by task type
                switch (taskType) {
                    case 16:
                        manager.manualTask = new Type16ManualTask();
                        break;
                    case 32:
                        manager.manualTask = new Type32ManualTask();
                        break;
                    default:
                        break;
                }
                manager.manualTask.setExtraParam(extraParam);
                manager.manualTask.start(target, new TaskManager.ManualTaskCallback(manager, callback));
            }

            @Override
            public final void stop() throws RemoteException {
                TaskManager manager = TaskManager.Holder.getInstance();
                if (manager.manualTask != null) {
                    manager.manualTask.stop();
                    manager.manualTask = null;
                }
                if (manager.isRunning.compareAndSet(true, false)) {
                    manager.handler.removeCallbacksAndMessages(null);
                }
            }
        };
    }
}
