package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.bridazo.test.main.function.MainFunctionGenerator;

/**
 * core J7-J10: the function grid, the main button, the status card and red dots, the side bar and
 * the jumps into the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class CoreMainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction()
                : next.getComponent().getClassName().substring(next.getComponent().getClassName().lastIndexOf('.'));
    }

    @Test
    public void eachGridCellOpensItsFeatureAndSecurityOpensTheScanLikeTheMainButton() {
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        nextStarted();
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.a2p);
        String[] opened = new String[grid.getChildCount()];
        for (int i = 0; i < opened.length; i++) {
            grid.getChildAt(i).performClick();
            opened[i] = nextStarted();
        }
        assertEquals("[.CpuScanActivity, .StorageAccessActivity, .MemoryBoostActivity, .SecurityScanActivity, "
                + ".BatterySaverLoadingActivity]", java.util.Arrays.toString(opened));
        assertEquals(main.getString(R.string.sv), ((TextView) grid.getChildAt(4).findViewById(R.id.ajn)).getText().toString());

        main.findViewById(R.id.c0).performClick();
        assertEquals(".SecurityScanActivity", nextStarted());
    }

    @Test
    public void statusCardFollowsTheLastScanAndTheKeptHighlightGetsItsRedDot() {
        SecurityProvider.setHasEverScanned(app);
        SecurityProvider.setLastScanTime(app, System.currentTimeMillis());
        ActivityController<MainActivity> controller = launch(new Intent(Intent.ACTION_MAIN));
        MainActivity main = controller.get();
        assertEquals(main.getString(R.string.a79), ((TextView) main.findViewById(R.id.adr)).getText().toString());

        MainFunctionGenerator generator = (MainFunctionGenerator) main.findViewById(R.id.c0);
        // The first resume flashes the main button and keeps security as the highlight.
        assertEquals("PREF_KEY_SECURITY", generator.prefKey);
        generator.prefKey = "PREF_KEY_BATTERY";
        controller.pause().resume();
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.a2p);
        TextView batteryDot = (TextView) grid.findViewWithTag("BatterySaver").findViewById(R.id.ab3);
        assertEquals(View.VISIBLE, batteryDot.getVisibility());
        assertEquals("Draining", batteryDot.getText().toString());
        assertEquals(View.GONE, grid.findViewWithTag("Security").findViewById(R.id.ab3).getVisibility());
    }

    @Test
    public void eachSideBarRowOpensItsFeatureWhenTheDrawerHasClosed() {
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN)).get();
        ShadowLooper.idleMainLooper();
        nextStarted();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.rr);
        ListView list = (ListView) main.findViewById(R.id.a1o);
        Map<String, String> opened = new LinkedHashMap<>();
        for (int position = 1; position < list.getAdapter().getCount(); position++) {
            drawer.openDrawer(GravityCompat.START, false);
            list.performItemClick(null, position, list.getItemIdAtPosition(position));
            assertNull(shadowOf(app).peekNextStartedActivity());
            // The drawer's close animation ends on the next frame after its time has passed.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            drawer.computeScroll();
            ShadowLooper.idleMainLooper();
            opened.put(((FunctionAdapter.Item) list.getItemAtPosition(position)).label, nextStarted());
        }
        assertEquals("{App Locker=.EntranceActivity, Notification Organizer=.NotificationOrganizerGuideActivity, Scan Files=.DonePageActivity2, "
                + "Game Boost=.GameBoostActivity, Data Monitor=.FirstBillingSetActivity, Who Steals My Data=.WhoStealDataActivity, "
                + "Feedback=android.intent.action.VIEW, Settings=.ToolsListActivity, About=.AboutActivity}", opened.toString());
    }

    @Test
    public void jumpExtraOpensTheNamedPageOnceOnCreateAndOnNewIntent() {
        Intent jump = new Intent(app, MainActivity.class).putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
        ActivityController<MainActivity> controller = launch(jump);
        assertEquals(".BatterySaverLoadingActivity", nextStarted());
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU"));
        assertEquals(".CpuScanActivity", nextStarted());
        controller.pause().stop().restart().start().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
