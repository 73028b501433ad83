/*
 * Exposes a binder that lets callers run accessibility tasks through the shared AppCacheCleaner
 * singleton. Batch tasks are started or cancelled by posting runnables to its uiHandler, so they
 * run in order on that handler's thread. Manual tasks are kept in the manager's manualTask field
 * and started directly on the binder thread. stop() is the shared teardown for both: it stops and
 * clears the manual task, then drops pending handler work if a batch was marked running.
 */
package com.tormerio.device.clean.accessibility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalvevan.cleaner.fast.power.AppCacheCleaner;
import com.dalvevan.cleaner.fast.power.CallbackWrapper;
import com.dalvevan.cleaner.fast.power.CancelRunnable;
import com.dalvevan.cleaner.fast.power.IAccessibilityProcessListener;
import com.dalvevan.cleaner.fast.power.IAccessibilityTaskService;
import com.dalvevan.cleaner.fast.power.IManualAccessibilityListener;
import com.dalvevan.cleaner.fast.power.StartTaskRunnable;
import com.dalvevan.cleaner.fast.power.Type16ManualTask;
import com.dalvevan.cleaner.fast.power.Type32ManualTask;

import java.util.List;

public class AccessibilityTaskService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // A new stub is built on every bind, but all instances act on the same singleton, so state
        // is shared across clients.
        return new IAccessibilityTaskService.Stub() {
            @Override
            public final void start(int taskType, List<String> targetList, int extraParam, IAccessibilityProcessListener callback)
                    throws RemoteException {
                AppCacheCleaner manager = AppCacheCleaner.SingletonHolder.getInstance();
                // The start is posted rather than run here, so it executes on the handler's thread
                // after any work already queued.
                manager.uiHandler.post(new StartTaskRunnable(manager, callback, taskType, targetList, extraParam));
            }

            @Override
            public final void cancel() {
                AppCacheCleaner manager = AppCacheCleaner.SingletonHolder.getInstance();
                // Cancellation is queued behind earlier posts, so a start that is still pending
                // runs before this cancel.
                manager.uiHandler.post(new CancelRunnable(manager));
            }

            @Override
            public final void startManual(int taskType, String target, int extraParam, IManualAccessibilityListener callback)
                    throws RemoteException {
                AppCacheCleaner manager = AppCacheCleaner.SingletonHolder.getInstance();
                // Pick the manual task implementation by task type
                switch (taskType) {
                    case 16:
                        // Type 16 and type 32 each get a fresh task, replacing any stored one
                        // without calling its stop().
                        manager.manualTask = new Type16ManualTask();
                        break;
                    case 32:
                        manager.manualTask = new Type32ManualTask();
                        break;
                    default:
                        // Any other type leaves manualTask as it already is, and the next lines
                        // act on that stored value.
                        break;
                }
                manager.manualTask.setExtraParam(extraParam);
                // The wrapper ties the caller's listener to the manager before the task reports
                // progress.
                manager.manualTask.start(target, new CallbackWrapper(manager, callback));
            }

            @Override
            public final void stop() throws RemoteException {
                AppCacheCleaner manager = AppCacheCleaner.SingletonHolder.getInstance();
                if (manager.manualTask != null) {
                    manager.manualTask.stop();
                    // Cleared so a later stop() does not stop the same task twice.
                    manager.manualTask = null;
                }
                // compareAndSet flips running from true to false atomically, so pending handler
                // work is removed once even if stop() is called from several threads at the same
                // time.
                if (manager.running.compareAndSet(true, false)) {
                    // A null token removes every queued callback and message on uiHandler,
                    // including StartTaskRunnable or CancelRunnable posts not yet run.
                    manager.uiHandler.removeCallbacksAndMessages(null);
                }
            }
        };
    }
}
