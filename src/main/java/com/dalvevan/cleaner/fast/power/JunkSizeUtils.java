package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.bridazo.test.module.junkclean.model.JunkWrapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sums and colours of junk lists. Sizes above 10 MiB are shown in the warning colour and above
 * 70 MiB in the danger colour, the same thresholds the scan screen uses.
 */
public final class JunkSizeUtils {

    /** Colour of R.color.i8, kept as a constant for animators built before a context is at hand. */
    public static final int NO_SIZE_COLOR = 0xFF1E88E5;

    private static final List<String> PRIORITY = Arrays.asList(
            "SYSTEM_JUNK", "APK_JUNK", "APP_JUNK", "AD_JUNK", "MEMORY_JUNK");

    public static long getTotalSize(List<JunkWrapper> wrappers) {
        long total = 0;
        for (JunkWrapper wrapper : wrappers) {
            if (wrapper != null) {
                total += wrapper.getSize();
            }
        }
        return total;
    }

    public static long getSelectedSize(List<JunkWrapper> wrappers) {
        long total = 0;
        for (JunkWrapper wrapper : wrappers) {
            if (wrapper != null && wrapper.isChecked()) {
                total += wrapper.getSize();
            }
        }
        return total;
    }

    /** Size of every checked entry, the size a clean removes. */
    public static long sumJunkSize(List<JunkWrapper> wrappers) {
        return getSelectedSize(wrappers);
    }

    /** Size of the checked entries other than system caches. */
    public static long sumTotalSize(List<JunkWrapper> wrappers) {
        long total = 0;
        for (JunkWrapper wrapper : wrappers) {
            if (wrapper.isChecked() && !"SYSTEM_JUNK".equals(wrapper.getJunkType())) {
                total += wrapper.getSize();
            }
        }
        return total;
    }

    public static int getColorForSize(long size) {
        int colorRes = size > 70L * 1024 * 1024 ? R.color.i9 : (size > 10L * 1024 * 1024 ? R.color.i_ : R.color.i8);
        return ContextCompat.getColor(AppContext.getContext(), colorRes);
    }

    public static int colorForSize(long size) {
        return getColorForSize(size);
    }

    /** From Android 8.0 reading other apps' cache sizes needs usage access. */
    public static boolean requiresPermission() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** From Android 6.0 system caches are cleared app by app through the accessibility service. */
    public static boolean isSystemCleanSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static void sortByPriority(List<JunkWrapper> wrappers) {
        Collections.sort(wrappers, new Comparator<JunkWrapper>() {
            @Override
            public int compare(JunkWrapper o1, JunkWrapper o2) {
                int p = PRIORITY.indexOf(o1.getJunkType()) - PRIORITY.indexOf(o2.getJunkType());
                return p != 0 ? p : CompareUtils.compare(o2.getSize(), o1.getSize());
            }
        });
    }
}
