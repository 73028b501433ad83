package com.dalvevan.cleaner.fast.power;

import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.externalFile;
import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import com.bridazo.test.module.junkclean.installedapkfiledeletion.InstalledApkFileDeletionView;
import com.tormerio.device.monitor.sdcard.jobschedule.HSJobService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The SD-card watcher (APK indexing, periodic job, file watcher) and the prompt to delete an
 * installed app's APK file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JunkWatchersTest.App.class)
public class JunkWatchersTest {

    /** The ":work" process starting with an APK already on the mounted card. */
    public static class App extends JunkBatteryWifiTestSupport.WorkApp {
        @Override
        protected void seed() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            try {
                externalFile("Download/old.apk", 16);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void sdcardMonitorIndexesApksSchedulesItsJobAndWatchesNewFiles() throws Exception {
        final File oldApk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(oldApk.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(oldApk.getPath()));
        JobScheduler jobs = (JobScheduler) AppContext.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        waitFor(() -> jobs.getPendingJob(1) != null);
        JobInfo job = jobs.getPendingJob(1);
        assertEquals(HSJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isRequireCharging() && job.isRequireDeviceIdle());
        assertTrue(PreferenceStore.getInstance(AppContext.getContext(), "LIB_SDCARD_MONITOR_PREFS")
                .getLong("PREFS_LAST_SDCARD_SCANNED_TIME", 0L) > 0);

        final File newApk = externalFile("Download/new.apk", 16);
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(newApk.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(newApk.getPath()));
    }

    @Test
    public void monitoringStopsWhenTheCardIsUnmountedAndStartsAgainWhenItIsMounted() {
        SdcardMonitor monitor = SdcardMonitor.InstanceHolder.getInstance();
        Uri card = Uri.fromFile(Environment.getExternalStorageDirectory());
        AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, card));
        ShadowLooper.idleMainLooper();
        assertFalse(monitor.monitoring);

        AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
        ShadowLooper.idleMainLooper();
        assertTrue(monitor.monitoring);
    }

    @Test
    public void installedAppsApkIsOfferedForDeletionAndDeleted() throws Exception {
        final File apk = externalFile("Download/notes.apk", 4096);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.notes";
        shadowOf(AppContext.getContext().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // The system's media index lists the APK file.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
                cursor.addRow(new Object[]{apk.getAbsolutePath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });

        AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        waitFor(() -> InstalledApkFileDeletionView.isShowing);
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWm = Shadow.extract(wm);
        View overlay = shadowWm.getViews().get(shadowWm.getViews().size() - 1);
        overlay.findViewById(R.id.apk_delete_button).performClick();

        assertFalse(apk.exists());
        assertFalse(InstalledApkFileDeletionView.isShowing);
    }
}
