/*
 * Reports total memory by parsing the first line of /proc/meminfo, and available memory through
 * ActivityManager.MemoryInfo, both in bytes.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryInfoReader {

    /**
     * 获得总内存大小
     *
     * @return 总内存大小（Bytes）
     */
    public static long getTotalMemoryBytes() {
        long totalBytes = 0;
        try {
            final FileReader localFileReader = new FileReader("/proc/meminfo");
            final BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The second whitespace-separated token of the first line is a count in kB; for
            // example, 3891200 becomes 3,984,588,800 bytes. An IOException leaves the result at 0.
            totalBytes = Long.valueOf(localBufferedReader.readLine().split("\\s+")[1]) * 1024;
            localBufferedReader.close();
        } catch (IOException e) {
        }

        return totalBytes;
    }

    /**
     * 获得可用内存大小
     *
     * @return 可用内存大小（Bytes）
     */
    public static long getAvailableMemoryBytes() {
        final ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place, and availMem is read from it afterwards.
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

}
