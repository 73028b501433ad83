/*
 * Callable that returns a Boolean, true only when the external storage state is exactly "mounted".
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Environment;

import java.util.concurrent.Callable;

public final class SdCardMountedCallable implements Callable {
    @Override
    public final Object call() throws Exception {
        return "mounted".equals(Environment.getExternalStorageState());
    }
}
