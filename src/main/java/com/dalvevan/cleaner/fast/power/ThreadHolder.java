/*
 * Lazily creates, starts and returns one shared HandlerThread; the synchronized getter keeps
 * concurrent first calls from starting two threads.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.HandlerThread;

final class ThreadHolder {
    private static HandlerThread thread;

    synchronized static HandlerThread getThread() {
        if (thread == null) {
            thread = new HandlerThread("SmartLockerBufferThread");
            thread.start();
        }
        return thread;
    }
}
