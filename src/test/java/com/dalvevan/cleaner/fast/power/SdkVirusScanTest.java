package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormerio.device.clean.security.HSSecurityInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SdkVirusScanTest {
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void apkWithTestSignatureIsFlaggedAndCleanApkPasses() throws Exception {
        HSSecurityInfo infected = scan(apk("infected.apk", EICAR + "\n"));
        assertEquals("Generic.Test.EICAR", infected.getVirusName());
        assertEquals(2, infected.getDangerLevel());
        assertNotNull(infected.f);

        HSSecurityInfo clean = scan(apk("clean.apk", "hello"));
        assertNull(clean.getVirusName());
        assertEquals(0, clean.getDangerLevel());
    }

    private File apk(String name, String asset) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[64]);
            zip.putNextEntry(new ZipEntry("assets/data.txt"));
            zip.write(asset.getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    private HSSecurityInfo scan(File apk) {
        HSSecurityInfo info = new HSSecurityInfo();
        info.c = apk.getAbsolutePath();
        final List<Object> results = new ArrayList<>();
        new VirusScanTask(new BackgroundTask.ResultListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onSucceeded(Object data) {
                results.add(data);
            }

            @Override
            public void onFailed(int failWhat, Exception e) {
                results.add(e);
            }

            @Override
            public void onProgressUpdated(Object data) {
            }
        }).executeOnExecutor(Runnable::run, new HSSecurityInfo[]{info});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return (HSSecurityInfo) results.get(0);
    }
}
