/*
 * Content that refreshes on refresh() and reports success or failure through a RefreshCallback.
 */
package com.dalvevan.cleaner.fast.power;

public interface AdRefresher extends Content {
    void refresh();

    void setCallback(RefreshCallback callback);

    interface RefreshCallback {
        void onResult(boolean isSuccess);
    }
}
