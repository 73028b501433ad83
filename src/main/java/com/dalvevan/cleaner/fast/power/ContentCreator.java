/*
 * Creator with an id whose validity is reported later through ValidityCallback.
 */
package com.dalvevan.cleaner.fast.power;

public interface ContentCreator {
    String getContentId();

    void checkValid(ValidityCallback callback);

    interface ValidityCallback {
        void onResult(boolean valid);
    }
}
