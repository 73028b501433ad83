/*
 * Static helpers that measure memory and turn byte counts and ratios into coarse strings for
 * analytics parameters.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.List;
import java.util.Locale;

public final class DeviceMemoryStats {

    /**
     * Looks for the running process named package name plus processSuffix and returns its total
     * PSS in bytes. It returns 0 when the activity manager, the process list or a matching process
     * is absent.
     */
    static long getProcessPssBytes(String processSuffix) {
        long result = 0;

        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (null != am) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (null != processes) {
                for (ActivityManager.RunningAppProcessInfo procInfo : processes) {
                    if ((AppContext.getContext().getPackageName() + processSuffix).equals(procInfo.processName)) {
                        int[] pids = new int[1];
                        pids[0] = procInfo.pid;
                        Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(pids);
                        if (null != memoryInfos) {
                            // getTotalPss reports kilobytes, hence the multiplication by 1024.
                            result = memoryInfos[0].getTotalPss() * 1024;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    static String formatUsageRange(float ratio) {
        // Truncates to a whole percent, then buckets by tens. For example, 0.05 gives "5%", 0.37
        // gives "30%-40%", and exactly 0.40 gives "40%-50%".
        int total = (int)(100 * ratio);

        if (total < 10) {
            return total + "%";
        } else {
            return total / 10 * 10 + "%" + '-' + (total / 10 * 10 + 10) + "%";
        }
    }

    static String formatSizeGb(long sizeBytes) {
        // Above 2 GB the value is shown as truncated whole gigabytes, so 3.7 GB gives "3GB". At or
        // below 2 GB it keeps one decimal, so 1.5 GB gives "1.5GB".
        float sizeGb = sizeBytes / 1024f / 1024 / 1024f;
        if (sizeGb > 2f) {
            return String.format(Locale.ENGLISH, "%dGB", (int)(sizeGb));
        } else {
            return String.format(Locale.ENGLISH, "%.1fGB", sizeGb);
        }
    }
}
