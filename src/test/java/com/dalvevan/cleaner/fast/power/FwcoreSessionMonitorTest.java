package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FwcoreSessionMonitorTest {

    @Test
    public void firstStartedAndLastStoppedScreenAreBroadcastAsSession() {
        Application app = (Application) AppContext.getContext();
        final List<String> received = new ArrayList<>();
        // Registered as the Application registers SessionReceiver: senders need the app's permission.
        IntentFilter filter = new IntentFilter("hs.app.session.SESSION_START");
        filter.addAction("hs.app.session.SESSION_END");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction() + intent.getIntExtra("hs.app.session.SESSION_ID", -1));
            }
        }, filter, ReceiverPermissions.getPermission(app), null);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        second.pause().stop();
        ShadowLooper.idleMainLooper();

        // OptimizerApplication's own monitor handed session 1 to its listener, SessionCallback.
        assertEquals(1, PreferenceStore.open(app, "optimizer_session").getInt("PREF_KEY_SESSION_ID", -1));
        assertEquals(List.of("hs.app.session.SESSION_START1", "hs.app.session.SESSION_END-1"), received);
    }
}
