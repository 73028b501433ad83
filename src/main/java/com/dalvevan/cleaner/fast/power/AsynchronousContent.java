/*
 * Content with an id whose validity for a placement is answered later through
 * ContentValidityCallback.
 */
package com.dalvevan.cleaner.fast.power;

/**
 * 和Content接口的区别是checkValidity是异步的
 *
 */
public interface AsynchronousContent {

    String getContentId();

    void checkValidity(String placement, ContentValidityCallback callback);

    interface ContentValidityCallback {
        void onResult(final boolean check);
    }
}
