package com.dalvevan.cleaner.fast.power;

import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.externalFile;
import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.install;
import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Junk scan (CleanFlowActivity), the found list and its clean (JunkCleanDetailActivity), the
 * clean result and the done page, on app cache, residual and path-rule junk made on storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JunkBatteryWifiTestSupport.MainApp.class)
public class JunkCleanFlowTest {
    private File cache;
    private File residual;
    private File thumbnail;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Memory was cleaned just now, so its share is done at once.
        JunkCleanPrefs.setLastCleanedMemoryTime();
        install("com.example.notes");
        cache = externalFile("Android/data/com.example.notes/cache/img.tmp", 3000);
        residual = externalFile("Android/data/com.example.removed/files/data.bin", 5000);
        thumbnail = externalFile("DCIM/.thumbnails/t1.jpg", 2000);
        // The app's start may have begun a scan before these files existed.
        JunkBatteryWifiTestSupport.reset(JunkScanManager.class, "instance");
    }

    @Test
    public void scanShowsTheFoundSizeThenOpensTheList() throws Exception {
        CleanFlowActivity activity = Robolectric.buildActivity(CleanFlowActivity.class).setup().get();
        waitFor(() -> JunkScanManager.getInstance().result.isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(10000, JunkScanManager.getInstance().result.getTotalSize());
        assertEquals(new FormattedSize(10000).number, ((TextView) activity.findViewById(R.id.a73)).getText().toString());
        assertEquals(JunkCleanDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanDeletesTheCheckedJunkRecordsItAndEndsOnTheDonePage() throws Exception {
        scan();
        JunkCleanDetailActivity detail = Robolectric.buildActivity(JunkCleanDetailActivity.class).setup().get();
        // Residual, app cache and ad groups (and the banner row), their rows showing each file once.
        int groups = 0;
        long rowSizes = 0;
        for (Object item : ((ItemAdapter<?>) ((RecyclerView) detail.findViewById(R.id.aay)).getAdapter()).items) {
            groups += item instanceof JunkGroup ? 1 : 0;
            rowSizes += item instanceof JunkGroup ? ((JunkGroup) item).getTotalSize() : 0;
        }
        assertEquals(3, groups);
        assertEquals(10000, rowSizes);

        detail.findViewById(R.id.ju).performClick();
        waitFor(() -> !cache.exists() && !residual.exists() && !thumbnail.exists());
        assertFalse(cache.exists() || residual.exists() || thumbnail.exists());
        assertTrue(thumbnail.getParentFile().exists());
        assertEquals(10000, JunkCleanPrefs.getLastCleanJunkSize());
        assertEquals(1, JunkCleanPrefs.getCleanCount());
        assertTrue(JunkCleanPrefs.getRealCleanTime() > 0);
        assertTrue(JunkCleanPrefs.isCleanValidInSession());

        Intent toResult = shadowOf(detail).getNextStartedActivity();
        assertEquals(JunkCleanResultActivity.class.getName(), toResult.getComponent().getClassName());
        JunkCleanResultActivity result = Robolectric.buildActivity(JunkCleanResultActivity.class, toResult).setup().get();
        assertFalse(((TextView) result.findViewById(R.id.a72)).getText().toString().contains("%1$s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(shadowOf(result).getNextStartedActivity());
        assertTrue(result.isFinishing());
    }

    @Test
    public void adCachesOfOneRuleInTwoFoldersAreListedAsOneRowWithBothSizes() throws Exception {
        scan();
        File other = externalFile("Pictures/.thumbnails/t2.jpg", 1500).getParentFile();
        JunkScanManager.getInstance().result.pathFileCaches.add(
                new com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache("Thumbnails", other));
        JunkCleanDetailActivity detail = Robolectric.buildActivity(JunkCleanDetailActivity.class).setup().get();
        long rowSizes = 0;
        for (Object item : ((ItemAdapter<?>) ((RecyclerView) detail.findViewById(R.id.aay)).getAdapter()).items) {
            rowSizes += item instanceof JunkGroup ? ((JunkGroup) item).getTotalSize() : 0;
        }
        assertEquals(11500, rowSizes);
    }

    @Test
    public void junkOnTheIgnoreListIsLeftOutOfTheScan() throws Exception {
        JunkCleanPrefs.addAdJunkIgnore("Thumbnails");
        JunkCleanPrefs.addResidualJunkIgnore(new StringPair("com.example.removed", "removed"));
        scan();
        assertTrue(JunkScanManager.getInstance().result.pathFileCaches.isEmpty());
        assertEquals(3000, JunkScanManager.getInstance().result.getTotalSize());
    }

    private static void scan() throws Exception {
        JunkScanManager.getInstance().addListener(new JunkScanManager.ScanListener() {
            @Override
            public void onResultChanged(ScanCache result) {
            }

            @Override
            public void onProgressChanged(JunkScanManager.ScanProgress progress) {
            }
        });
        waitFor(() -> JunkScanManager.getInstance().result.isValid());
    }
}
