package com.dalvevan.cleaner.fast.power;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public final class ProcessorExecutors {

    /**
     * Thread factory
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            final int count = counter.incrementAndGet();
            return new Thread(r, "Processor Worker Thread #" + count);
        }
    };

    /**
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor createDefaultExecutor() {
        return createExecutor(getCpuCount());
    }

    public static ThreadPoolExecutor createExecutor(int poolSize) {
        int cpuCount = getCpuCount();
        int _poolSize = cpuCount;
        // Zero or negative sizes fall back to the CPU count.
        if (poolSize > 0) {
            _poolSize = poolSize;
        }

        LinkedBlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>();

        // With an unbounded queue, ThreadPoolExecutor adds threads beyond the core count only when
        // the queue refuses a task, so the core count is the working limit. For example, 8 CPUs
        // give core 5 and max 8.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(
                (_poolSize / 2) + 1,    // Initial pool size of the thread pool executor.
                _poolSize,            // Max pool size of the thread pool executor.
                60,                     // Keep-alive time for idle threads.
                TimeUnit.SECONDS,
                poolWorkQueue,
                threadFactory,
                new ThreadPoolExecutor.AbortPolicy()
        );

        // Core threads also exit after 60 idle seconds, so an idle pool holds no threads.
        poolExecutor.allowCoreThreadTimeOut(true);

        return poolExecutor;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or the runtime's available processors if failed to get result
     */
    public static int getCpuCount() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Check if filename is "cpu", followed by a single digit number
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            });
            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            // listFiles returns null for an unreadable directory. The resulting exception at
            // files.length lands here.
            Logger.logTagged("libDevice", "AvailableProcessors:" + Runtime.getRuntime().availableProcessors());
            return Runtime.getRuntime().availableProcessors();
        }
    }

}
