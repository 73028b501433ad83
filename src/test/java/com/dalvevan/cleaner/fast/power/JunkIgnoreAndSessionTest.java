package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.tormerio.device.clean.junk.service.JunkService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Junk ignore lists (JunkCleanActivity), the clean's session expiry (SessionBroadcastReceiver) and
 * the device library's junk session receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JunkBatteryWifiTestSupport.MainApp.class)
public class JunkIgnoreAndSessionTest {

    @Test
    public void ignoreListShowsTheListsAndRemovesAnEntry() {
        JunkCleanPrefs.addResidualJunkIgnore(new StringPair("com.example.removed", "Removed app"));
        JunkCleanPrefs.addAdJunkIgnore("Thumbnails");
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.aay);
        // Residual, app cache and ad lists (system caches are listed only below Android 6.0).
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.a0b).performClick();

        assertTrue(JunkCleanPrefs.getResidualJunkIgnorePackages().isEmpty());
        assertEquals(1, JunkCleanPrefs.getAdJunkIgnoreList().size());
    }

    @Test
    public void newSessionKeepsARecentCleanValidAndExpiresAnOldOne() {
        Application app = RuntimeEnvironment.getApplication();
        JunkCleanPrefs.setRealCleanInSession(true);
        app.sendBroadcast(new Intent("hs.app.session.SESSION_START").putExtra("hs.app.session.SESSION_ID", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, JunkCleanPrefs.getSessionId());
        assertFalse(JunkCleanPrefs.isRealCleanInSession());
        assertTrue(JunkCleanPrefs.isCleanValidInSession());

        // The clean ended 3 minutes before the next session, past the configured 2.
        JunkCleanPrefs.PrefsAccessor.putLong("PREF_REAL_CLEAN_IN_SESSION_END_TIME", System.currentTimeMillis() - 3 * 60 * 1000);
        app.sendBroadcast(new Intent("hs.app.session.SESSION_START").putExtra("hs.app.session.SESSION_ID", 8));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JunkCleanPrefs.isCleanValidInSession());
    }

    @Test
    public void sessionStartRunsTheDeviceJunkServiceAndSessionEndStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("hs.app.session.SESSION_START"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.contains(JunkService.class.getName()));

        app.sendBroadcast(new Intent("hs.app.session.SESSION_END"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JunkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
