package com.tormerio.device.clean.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.JunkCacheManager;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceJunkCacheTest {

    @Test
    public void sessionStartScanFindsAppCacheAndResidueAndDeleteRemovesThem() throws Exception {
        Context context = AppContext.getContext();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(context.getPackageManager()).installPackage(game);
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        File cacheFile = write(new File(data, "com.example.game/cache/thumbs.bin"), 2048);
        File residue = write(new File(data, "com.example.removed/files/save.dat"), 512);

        context.sendBroadcast(new Intent("hs.app.session.SESSION_START").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        JunkCacheManager manager = JunkCacheManager.Holder.getInstance();
        for (int i = 0; i < 250 && manager.appJunkCaches.size() < 2; i++) {
            Thread.sleep(10);
        }

        assertEquals(2, manager.appJunkCaches.size());
        for (HSAppJunkCache cache : manager.appJunkCaches) {
            if (cache.isAppJunk) {
                assertEquals("com.example.game", cache.getPackageName());
                assertEquals(2048, cache.getSize());
                assertEquals(2048, JunkCacheManager.delete(cache.path));
            } else {
                assertEquals("Android/data/com.example.removed", cache.b);
                assertEquals(512, JunkCacheManager.delete(cache.path));
            }
        }
        assertFalse(cacheFile.exists());
        assertFalse(residue.getParentFile().exists());
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
