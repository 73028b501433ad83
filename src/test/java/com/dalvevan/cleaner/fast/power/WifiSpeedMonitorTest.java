package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Wi-Fi speed monitor: the alert on connecting to Wi-Fi with its speed test against a local
 * server (the address the shipped config names), the monitor switch and the done page that turns
 * the monitor on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JunkBatteryWifiTestSupport.WorkApp.class)
public class WifiSpeedMonitorTest {

    @Test
    public void connectingToWifiOpensTheAlertWhichMeasuresTheSpeed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 47301), 0);
        server.createContext("/wifi_speed_test", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 200; i++) {
                    out.write(new byte[8192]);
                    out.flush();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            } catch (Exception ignored) {
                // the test stopped reading
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
            WifiSpeedMonitorPrefs.setMonitorOpen(true, "Test");
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("HomeWifi");
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifi).setConnectionInfo(info);

            NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
            shadowOf(Looper.getMainLooper()).idle();
            Intent alert = shadowOf(app).getNextStartedActivity();
            assertEquals(WifiSpeedMonitorActivity.class.getName(), alert.getComponent().getClassName());

            WifiSpeedMonitorActivity activity = Robolectric.buildActivity(WifiSpeedMonitorActivity.class, alert).setup().get();
            for (int i = 0; i < 40; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }

            String speed = ((TextView) activity.findViewById(R.id.aou)).getText().toString();
            assertNotEquals(new SpeedText(0).text, speed);
            assertEquals("\"HomeWifi\"", PreferenceStore.get(app, "optimizer_wifi_speed_monitor").getString("PREF_KEY_LAST_WIFI_SSID", ""));
            assertEquals("HomeWifi", ((TextView) activity.findViewById(R.id.aor)).getText().toString());
            assertEquals(app.getString(R.string.a_v), ((TextView) activity.findViewById(R.id.aom)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void settingsSwitchTurnsTheMonitorOnAndOff() {
        WifiSpeedSettingActivity settings = Robolectric.buildActivity(WifiSpeedSettingActivity.class).setup().get();
        settings.findViewById(R.id.ab_).performClick();
        assertTrue(WifiSpeedMonitorPrefs.isMonitorOpen());
        settings.findViewById(R.id.ab_).performClick();
        assertFalse(WifiSpeedMonitorPrefs.isMonitorOpen());
    }

    @Test
    @Config(application = JunkBatteryWifiTestSupport.MainApp.class)
    public void featureDonePageWithoutAnAdPromotesTheMonitorWhileItIsOff() {
        // Offline no ad takes the page, and the charging report (weighted above) is already on.
        ContentTestSupport.setNetwork(false);
        CallAssistantManager.setChargingReportOpen(RuntimeEnvironment.getApplication(), true);
        Activity feature = ContentTestSupport.host();
        PromoteUtil.startPromoteActivity(feature, "JunkClean", "Junk", "120 MB", "cleaned");
        Intent page = ContentTestSupport.nextStarted(feature);
        assertEquals(WifiSpeedMonitorDoneActivity.class.getName(), page.getComponent().getClassName());
        Robolectric.buildActivity(WifiSpeedMonitorDoneActivity.class, page).setup().get().findViewById(R.id.ru).performClick();
        assertTrue(WifiSpeedMonitorPrefs.isMonitorOpen());
    }

    @Test
    public void donePageButtonTurnsTheMonitorOn() {
        WifiSpeedMonitorDoneActivity done = Robolectric.buildActivity(WifiSpeedMonitorDoneActivity.class).setup().get();
        done.findViewById(R.id.ru).performClick();
        assertTrue(WifiSpeedMonitorPrefs.isMonitorOpen());
        assertTrue(done.isFinishing());
    }
}
