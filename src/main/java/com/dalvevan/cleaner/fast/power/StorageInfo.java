/*
 * Estimates total and available storage by adding the primary external storage directory's figures
 * to those of the first removable volume. That volume is found by reflecting over StorageManager's
 * volume list. The removable-volume helpers return 0 when no volume is found or StatFs fails, and
 * the sums then cover primary storage alone. Both public totals are 0 when primary storage is not
 * mounted. A screen-height helper reads the default display's metrics.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageInfo {

    /**
     * 获得机身、SD控卡用户可见的总空间
     */
    public static long getTotalStorageBytes() {
        File pathFile = null;
        try {
            // Only mounted primary external storage is counted. Otherwise, or on any exception,
            // the result is 0 even when a removable card exists.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                pathFile = Environment.getExternalStorageDirectory();
            }

            if (pathFile != null) {
                // The total uses getTotalSpace for the whole partition, while the available figure
                // below uses getUsableSpace.
                return pathFile.getTotalSpace() + getSdCardTotalBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获得机身、SD控卡可用空间
     */
    public static long getAvailableStorageBytes() {
        File pathFile = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                pathFile = Environment.getExternalStorageDirectory();
            }

            if (pathFile != null) {
                return pathFile.getUsableSpace() + getSdCardAvailableBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获得SD卡总大小
     */
    private static long getSdCardTotalBytes() {
        long bytes = 0;
        try {
            // Any exception, including one raised by StatFs for the returned path, is logged and
            // leaves the result at 0.
            StatFs mStatFs = new StatFs(getRemovableStoragePath(AppContext.get()));
            // Below API 18 only the int block getters exist. Casting count to long before
            // multiplying keeps, for example, 4,000,000 blocks of 4096 bytes (16,384,000,000) from
            // overflowing int.
            if (android.os.Build.VERSION.SDK_INT < 18) {
                int count = mStatFs.getBlockCount();
                int size = mStatFs.getBlockSize();
                bytes = (long) count * size;
            } else {
                bytes = mStatFs.getTotalBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 获得sd卡剩余容量，即可用大小
     */
    private static long getSdCardAvailableBytes() {
        long blockSize = 0;
        try {
            StatFs mStatFs = new StatFs(getRemovableStoragePath(AppContext.get()));
            if (android.os.Build.VERSION.SDK_INT < 18) {
                // The long cast on the block size makes the multiplication happen in long, so
                // large cards do not overflow int.
                blockSize = mStatFs.getAvailableBlocks() * (long) mStatFs.getBlockSize();
            } else {
                blockSize = mStatFs.getAvailableBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return blockSize;
    }

    /**
     * 获取sdcard的路径
     */
    private static String getRemovableStoragePath(Context mContext) {
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz;
        try {
            // StorageVolume and getVolumeList are reached by reflection, and each volume's getPath
            // and isRemovable results are read.
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod(
                    "getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable
                        .invoke(storageVolumeElement);
                // The first removable volume's path is returned. With no removable volume, or
                // after one of the four caught reflection exceptions, the result is null.
                if (true == removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 屏幕的高度
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        // heightPixels follows the current orientation, so it is the shorter side in landscape.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
