package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class BoostMemoryBoostTest {

    @Test
    public void scanPageFillsTheBoostListAndOpensTheListPage() throws Exception {
        BoostTestSupport.install("com.example.chat", 0, -1);
        BoostTestSupport.running("com.example.chat");

        final MemoryBoostActivity activity = Robolectric.buildActivity(MemoryBoostActivity.class).setup().get();
        BoostTestSupport.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());

        assertTrue(activity.isFinishing());
        assertEquals(1, MemoryBoostManager.getInstance().getAppList().size());
        assertEquals("com.example.chat", MemoryBoostManager.getInstance().getAppList().get(0).getPackageName());
    }

    @Test
    public void boostingKillsTheChosenAppsAndMarksTheClean() throws Exception {
        BoostTestSupport.install("com.example.chat", 0, -1);
        ActivityManager am = BoostTestSupport.running("com.example.chat");
        HSAppMemory chat = new HSAppMemory("com.example.chat");
        chat.setSize(80L * 1024 * 1024);
        ArrayList<HSAppMemory> chosen = new ArrayList<>();
        chosen.add(chat);
        Intent intent = new Intent(AppContext.getContext(), BoostingActivity.class)
                .putParcelableArrayListExtra("EXTRA_KEY_SELECTED_APP_LIST", chosen);

        ActivityController<BoostingActivity> controller = Robolectric.buildActivity(BoostingActivity.class, intent).setup();
        BoostTestSupport.waitFor(() -> LastDisplayTracker.isShownInSession());

        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        assertTrue(LastDisplayTracker.isShownRecently());
        assertTrue(MemoryBoostManager.getInstance().getAppList().isEmpty());
        controller.destroy();
    }

    @Test
    public void listPageSendsTheCheckedAppsToBoost() {
        BoostTestSupport.install("com.example.chat", 0, -1);
        BoostTestSupport.install("com.example.news", 0, -1);
        ArrayList<HSAppMemory> list = new ArrayList<>();
        for (String pkg : new String[]{"com.example.chat", "com.example.news"}) {
            HSAppMemory memory = new HSAppMemory(pkg);
            memory.setSize(30L * 1024 * 1024);
            list.add(memory);
        }
        MemoryBoostManager.getInstance().setAppList(list);

        BoostDetailActivity activity = Robolectric.buildActivity(BoostDetailActivity.class).setup().get();
        activity.findViewById(R.id.h8).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getParcelableArrayListExtra("EXTRA_KEY_SELECTED_APP_LIST").size());
        assertEquals(60, Math.round(Float.parseFloat(((TextView) activity.findViewById(R.id.an0)).getText().toString())));
    }

    @Test
    public void freshListOpensTheListPageWithoutANewScan() {
        HSAppMemory chat = new HSAppMemory("com.example.chat");
        chat.setSize(1);
        ArrayList<HSAppMemory> list = new ArrayList<>();
        list.add(chat);
        MemoryBoostManager.getInstance().setAppList(list);
        assertTrue(MemoryBoostManager.getInstance().isCountDownEnabled());

        MemoryBoostManager.getInstance().setAppList(new ArrayList<>());
        assertTrue(!MemoryBoostManager.getInstance().isCountDownEnabled());
    }
}
