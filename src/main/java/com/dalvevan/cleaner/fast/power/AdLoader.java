/*
 * Content that starts loading on load() and reports success or failure to a LoadCallback.
 */
package com.dalvevan.cleaner.fast.power;

public interface AdLoader extends Content {
    void load();

    void setCallback(LoadCallback callback);

    interface LoadCallback {
        void onResult(boolean isSuccess);
    }

}
