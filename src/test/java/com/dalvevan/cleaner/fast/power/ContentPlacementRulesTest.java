package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the placements rest on: weight order with validity, the per-session show limit and
 * the session broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPlacementRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void heaviestValidContentWinsAndUnweightedOnesAreNeverOffered() throws Exception {
        AppLaunchDispatcher dispatcher = ContentTestSupport.fresh(AppLaunchDispatcher.class);
        SecurityPromoteAlert security = new SecurityPromoteAlert();
        dispatcher.register(new UsageAccessContent());
        dispatcher.register(security);
        assertSame(security, dispatcher.ruleDispatcher.getNormalContent());
        assertNull(dispatcher.ruleDispatcher.getUnconditionalContent());

        // Shown as often as DisplayCountLimit allows: the lighter content is not valid either.
        PreferenceStore.of(app, "optimizer_security_promote_alert").putInt("PREF_KEY_ALERT_SHOWN_COUNT", 3);
        assertNull(dispatcher.ruleDispatcher.getNormalContent());
    }

    @Test
    public void oneUnexpectedPlacementPerSessionUntilSessionEnds() throws Exception {
        PlacementLimiter limiter = ContentTestSupport.fresh(PlacementLimiter.class);
        assertTrue(limiter.isPlacementAvailable());
        limiter.recordShown();
        assertFalse(limiter.isPlacementAvailable());

        app.sendBroadcast(new Intent("hs.app.session.SESSION_END"));
        ContentTestSupport.idle();
        assertTrue(limiter.isPlacementAvailable());
        limiter.recordShown();
        app.sendBroadcast(new Intent("hs.app.session.SESSION_END"));
        ContentTestSupport.idle();
        // Two shows today reach the daily limit.
        assertFalse(limiter.isPlacementAvailable());
    }

    @Test
    public void sessionStartClearsThePerSessionScanFlags() {
        SecurityProvider.setHasScannedAppInSession(app, true);
        app.sendBroadcast(new Intent("hs.app.session.SESSION_START").setPackage(app.getPackageName()));
        ContentTestSupport.idle();
        assertFalse(SecurityProvider.hasScannedAppInSession(app));
    }
}
