package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * content J1-J3, J9: the page PromoteUtil opens after a feature (full ad, content page or card list).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDonePageTest {

    @After
    public void restoreConfig() {
        ConfigReader.load();
    }

    @Test
    public void heldAdOpensTheFullAdPage() {
        PromoteUtil.preLoadAd("JunkClean");
        ContentTestSupport.idle();
        Activity feature = ContentTestSupport.host();
        PromoteUtil.startPromoteActivity(feature, "JunkClean", "Junk", "120 MB", "cleaned");

        Intent started = ContentTestSupport.nextStarted(feature);
        assertEquals(DonePageActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("JunkClean", started.getStringExtra("EXTRA_KEY_MODULE_NAME"));
        assertTrue(PromoteModuleHolder.getInstance().activated);
    }

    @Test
    public void withoutAdTheCardListShowsTheEntrancesCards() {
        ContentTestSupport.setNetwork(false);
        // The features the done page contents promote are on already.
        CallAssistantManager.setChargingReportOpen(RuntimeEnvironment.getApplication(), true);
        WifiSpeedMonitorPrefs.setMonitorOpen(true, "Test");
        ContentTestSupport.registerDonePage();
        Activity feature = ContentTestSupport.host();
        PromoteUtil.startPromoteActivity(feature, "BatterySaver", "Battery", "5 apps", "hibernated");
        Intent started = ContentTestSupport.nextStarted(feature);
        assertEquals(DonePageActivity3.class.getName(), started.getComponent().getClassName());

        DonePageActivity3 page = Robolectric.buildActivity(DonePageActivity3.class, started).setup().get();
        ContentTestSupport.idle();
        DonePageAdapter adapter = (DonePageAdapter) ((RecyclerView) page.findViewById(R.id.rp)).getAdapter();
        List<String> names = new ArrayList<>();
        for (DonePageItem<?> item : adapter.items) {
            names.add(item.getName());
        }
        // The entrance's cards in config order; without network no ad card is placed.
        List<String> configured = ConfigReader.getList("Application", "Modules", "Promote", "CardStringList", "EntranceString", "BatterySaver");
        assertFalse(names.isEmpty());
        assertFalse(names.contains("Ad"));
        List<String> inOrder = new ArrayList<>(configured);
        inOrder.retainAll(names);
        assertEquals(inOrder, names);
        assertEquals("5 apps", ((TextView) page.findViewById(R.id.a89)).getText().toString());

        // The done page alert placement is asked 2 s later; no alert content exists, so nothing is
        // counted as shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, PreferenceStore.getInstance(page, "optimizer_done_page_alert_placement").getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0));
        assertEquals("", PreferenceStore.getInstance(page, "optimizer_unexpected_placements").getString("PREF_PROMOTE_SHOWN_TIME_LIST", ""));
    }

    @Test
    public void validDonePageContentIsShownInsteadOfTheCardList() throws Exception {
        ContentTestSupport.setConfig(true, "Application", "ContentRecommendRule", "Content", "ChargingReport", "Enable");
        ContentTestSupport.setConfig(1, "Application", "ContentRecommendRule", "Content", "ChargingReport", "DisplayCountLimit");
        ContentTestSupport.setNetwork(false);
        DonePagePlacement.getInstance().registerContentFactory(new ChargingDetailEntry());
        Activity feature = ContentTestSupport.host();
        PromoteUtil.startPromoteActivity(feature, "MemoryBoost", "Boost", "300 MB", "freed");
        Intent started = ContentTestSupport.nextStarted(feature);
        assertEquals(FullChargingReportActivity.class.getName(), started.getComponent().getClassName());

        FullChargingReportActivity page = Robolectric.buildActivity(FullChargingReportActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page.findViewById(R.id.a9i).performClick();
        assertTrue(CallAssistantManager.isChargingReportOpen(page));
        assertTrue(page.isFinishing());
    }
}
