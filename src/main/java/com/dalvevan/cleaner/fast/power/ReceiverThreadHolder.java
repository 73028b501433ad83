/*
 * Lazily creates and starts one shared HandlerThread; synchronization gives concurrent first
 * callers the same started thread.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.HandlerThread;

public final class ReceiverThreadHolder {

    private static HandlerThread t;

    public synchronized static HandlerThread getThread(){
        if (null == t){
            t = new HandlerThread("device ReceiverThread");
            t.start();
        }

        return t;
    }
}
