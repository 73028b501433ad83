/*
 * Lazily creates one shared holder that exposes a single public ThreadPoolExecutor for background
 * work.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolHolder
{
    private static ThreadPoolHolder instance;
    public ThreadPoolExecutor       executor;

    /**
     * Synchronizing the whole method means concurrent first calls still create only one holder.
     */
    public static synchronized ThreadPoolHolder getInstance()
    {
        if (instance == null)
        {
            instance = new ThreadPoolHolder();
        }
        return instance;
    }

    private ThreadPoolHolder()
    {
        // A LinkedBlockingQueue with no capacity bound never fills, so the executor queues work
        // and never grows past its 5 core threads. The maximum of 10 and the 10-second idle
        // timeout for extra threads therefore never come into play.
        executor = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS,
                                          new LinkedBlockingQueue<Runnable>());
    }
}
