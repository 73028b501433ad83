package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;
import com.tormerio.device.clean.security.HSSecurityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The client facades against the security service binder: app scan, list scan, engine switch,
 * database update.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityEngineServiceTest {
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        SecurityTestSupport.bindSecurityService();
    }

    @Test
    public void scanOfInstalledAppsReportsTotalEachAppAndTheVirus() throws Exception {
        SecurityTestSupport.installPackage(SecurityTestSupport.VIRUS_PACKAGE);
        final List<HSSecurityInfo> found = new ArrayList<>();
        ScanEvents.ScannerHolder.getInstance().startScan(1, new ScanEvents.ScanListener() {
            @Override
            public void onProgress(int total) {
                events.add("total " + total);
            }

            @Override
            public void onFound(int count, HSSecurityInfo info) {
                found.add(info);
            }

            @Override
            public void onFinished(List<HSSecurityInfo> results) {
                events.add("finished " + results.size());
            }

            @Override
            public void onStopped() {
                events.add("stopped");
            }
        });
        SecurityTestSupport.idleUntil(lastEventStartsWith("finished"));

        HSSecurityInfo virus = null;
        for (HSSecurityInfo info : found) {
            if (SecurityTestSupport.VIRUS_PACKAGE.equals(info.getPackageName())) {
                virus = info;
            }
        }
        assertEquals("total " + found.size(), events.get(0));
        assertEquals("Android.Test.Virus", virus.getVirusName());
        assertTrue(SecurityThreatFilter.isThreat(virus));
    }

    @Test
    public void scanOfAListFindsTheVirusApp() throws Exception {
        SecurityTestSupport.installPackage(SecurityTestSupport.VIRUS_PACKAGE);
        final List<HSSecurityInfo> results = new ArrayList<>();
        ScanEvents.ScannerHolder.getInstance().scan(Collections.singletonList(new HSSecurityInfo(SecurityTestSupport.VIRUS_PACKAGE)),
                new ScanEvents.ScanListener() {
                    @Override
                    public void onProgress(int total) {
                    }

                    @Override
                    public void onFound(int count, HSSecurityInfo info) {
                    }

                    @Override
                    public void onFinished(List<HSSecurityInfo> list) {
                        results.addAll(list);
                        events.add("finished");
                    }

                    @Override
                    public void onStopped() {
                        events.add("stopped");
                    }
                });
        SecurityTestSupport.idleUntil(lastEventStartsWith("finished"));
        assertEquals(2, results.get(0).getDangerLevel());
    }

    @Test
    public void switchToMaxEngineReportsSuccessAndChangesTheEngineMode() throws Exception {
        ScanEvents.Holder.getInstance().switchToAbilityMode(2, new ScanEvents.AbilityListener() {
            @Override
            public void onProgressUpdated(int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onScanCompleted(HSSecurityEngineInfo info) {
                events.add("success");
            }

            @Override
            public void onFailed(int code, String message) {
                events.add("failed " + code);
            }
        });
        SecurityTestSupport.idleUntil(lastEventStartsWith("success"));
        assertEquals(2, com.avl.engine.AVLEngine.getAbilityMode());
    }

    @Test
    public void databaseUpdateWithNothingNewCompletesAndRecordsTheTime() throws Exception {
        ScanEvents.Holder.getInstance().updateEngine(new ScanEvents.ScanProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onCompleted() {
                events.add("completed");
            }

            @Override
            public void onFailed(int code, String message) {
                events.add("failed " + code);
            }
        });
        SecurityTestSupport.idleUntil(lastEventStartsWith("completed"));
        assertTrue(AutoUpdateSettings.getDatabaseVersion() > 0);
    }

    Callable<Boolean> lastEventStartsWith(final String prefix) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!events.isEmpty() && events.get(events.size() - 1).startsWith("failed")) {
                    throw new AssertionError(events.toString());
                }
                return !events.isEmpty() && events.get(events.size() - 1).startsWith(prefix);
            }
        };
    }
}
