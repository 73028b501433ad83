/*
 * Receives the AVL engine's update callbacks for an update started by EngineUpdateManager. While
 * the manager's updating flag holds, progress goes to each listener's handler. A negative end
 * result reports failure 2002. Any other end result schedules a purge of the cached scan results,
 * sets a preference flag for the first scan after the update, and reports completion.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.avl.engine.AVLUpdateCallback;

final class EngineUpdateCallback implements AVLUpdateCallback {
    final EngineUpdateManager manager;

    EngineUpdateCallback(EngineUpdateManager engineUpdateManager) {
        this.manager = engineUpdateManager;
    }

    public final void updateStart() {
    }

    public final void updateProgress(int percent) {
        Logger.log("libDevice", "percent:" + String.valueOf(percent));
        EngineUpdateManager mgr = manager;
        // Forwarding stops once an outcome has cleared the flag.
        if (mgr.updating.get()) {
            for (EngineUpdateListener listener : mgr.listeners.keySet()) {
                Handler handler = mgr.listeners.get(listener);
                if (handler != null) {
                    handler.post(new EngineUpdateProgressNotifier(mgr, listener, percent));
                }
            }
        }
    }

    public final void updateEnd(int result) {
        if (result < 0) {
            manager.notifyUpdateFailure(2002, "Engine result:update failed");
        } else {
            // Three seconds later the APP_INFO table is emptied, so
            // SecurityInfoDatabase.fillFromDatabase finds no cached row and each app is treated as
            // unscanned.
            HandlerFactory.create((Handler) null).postDelayed(new Runnable() {
                public final void run() {
                    SQLiteDatabase db = null;
                    try {
                        db = SecurityInfoDatabase.getInstance().getWritableDatabase();
                        // The DELETE is committed only if setTransactionSuccessful is reached;
                        // otherwise endTransaction in the finally block rolls it back.
                        db.beginTransaction();
                        db.execSQL("DELETE FROM APP_INFO");
                        Logger.log("libDevice", "delete from TABLE_APP_INFO");
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("libDevice", "err:" + e.getMessage());
                    } finally {
                        if (db != null) {
                            db.endTransaction();
                        }
                    }
                }
            }, 3000L);

            PreferenceStore.of(AppContext.get(), "LIB_CLEAN_PREFS").putBoolean("FIRST_SCAN_AFTER_UPDATE_AVL", true);
            // The engine result code is passed in as the time value that listeners receive in
            // onCompleted.
            EngineUpdateManager.notifyUpdateComplete(manager, result);
        }
    }
}
