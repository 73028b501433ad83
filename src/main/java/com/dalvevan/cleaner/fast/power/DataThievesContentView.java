/*
 * Declares content that can be shown and dismissed and reports success through a callback.
 */
package com.dalvevan.cleaner.fast.power;

public interface DataThievesContentView extends Content {

    void show(ResultCallback resultCallback, boolean showOnlyBattery);

    void dismiss();

    interface ResultCallback {
        void onResult(boolean isSuccess);
    }
}
