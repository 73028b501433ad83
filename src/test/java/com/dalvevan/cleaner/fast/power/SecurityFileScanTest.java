package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The file scan: APK files listed by the media store are scanned and an infected one is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class SecurityFileScanTest {
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    static String[] files = new String[0];

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The media store: every query lists the test files. */
    public static final class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String file : files) {
                cursor.addRow(new Object[]{file});
            }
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
    }

    @Test
    public void fileScanReportsTheInfectedApkAndOpensTheResult() throws Exception {
        File infected = apk("game.apk", EICAR);
        files = new String[]{apk("notes.apk", "hello").getPath(), infected.getPath()};
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        SecurityTestSupport.bindSecurityService();

        final Activity scan = Robolectric.buildActivity(FileScanActivity.class).setup().get();
        SecurityTestSupport.idleUntil(SecurityTestSupport.finishing(scan));

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("EXTRA_KEY_VIRUS_TYPE", -1));
        assertEquals(1, SecurityResultHolder.getInstance().ignoredItems.size());
        assertEquals(infected.getPath(), SecurityResultHolder.getInstance().ignoredItems.get(0).getPath());
        assertTrue(SecurityProvider.hasScannedApkInSession(RuntimeEnvironment.getApplication()));
    }

    File apk(String name, String asset) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("assets/data.txt"));
            zip.write(asset.getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }
}
