package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.bridazo.test.view.MalwareFoundView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

/**
 * What an app install triggers: the real-time virus check and the security report notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class SecurityInstallProtectionTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SecurityTestSupport.bindSecurityService();
        new AppActionMonitorManager();
        AppInstallPlacement.getInstance().addListener(new AppVirusInspector());
        AppInstallPlacement.getInstance().addListener(new SecurityReportValidator());
    }

    @Test
    public void installedVirusAppGetsTheMalwareAlertAndIgnoreListsIt() throws Exception {
        SecurityProvider.setRealTimeProtection(app, true);
        install(SecurityTestSupport.VIRUS_PACKAGE);
        final ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        SecurityTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !windowManager.getViews().isEmpty();
            }
        });
        MalwareFoundView alert = (MalwareFoundView) windowManager.getViews().get(0);

        alert.findViewById(R.id.malware_ignore).performClick();
        assertTrue(SecurityProvider.getIgnoreList(app).contains(SecurityTestSupport.VIRUS_PACKAGE));
        assertTrue(windowManager.getViews().isEmpty());
    }

    @Test
    public void installedAppWithProtectionOffGetsTheSecurityReport() throws Exception {
        install("com.example.notes");
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SecurityTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).getNotification(17081) != null;
            }
        });
        Intent report = shadowOf(shadowOf(notifications).getNotification(17081).contentIntent).getSavedIntent();
        assertEquals(SecurityReportActivity.class.getName(), report.getComponent().getClassName());
        assertNotNull(report.getCharSequenceArrayListExtra("EXTRA_KEY_APP_LIST"));

        // The first app's row opens expanded, and its header still shows the app.
        SecurityReportActivity page = Robolectric.buildActivity(SecurityReportActivity.class, report).setup().get();
        RecyclerView list = page.findViewById(R.id.ae2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildAt(0).findViewById(R.id.dm).isShown());
    }

    void install(String packageName) {
        SecurityTestSupport.installPackage(packageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }
}
