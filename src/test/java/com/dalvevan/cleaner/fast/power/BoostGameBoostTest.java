package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostGameBoostTest {

    @Test
    public void boostScansThenClosesTheRunningApps() throws Exception {
        BoostTestSupport.install("com.example.music", 0, -1);
        ActivityManager am = BoostTestSupport.running("com.example.music");

        GameBoostManager.boostGames();
        assertTrue(GameBoostManager.isBoostRunning());
        BoostTestSupport.waitFor(() -> !GameBoostManager.isBoostRunning());

        assertFalse(GameBoostManager.isBoostRunning());
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void onlyGamesJoinTheFolderAndLaunchesAreCounted() {
        BoostTestSupport.install("com.example.racing", 0, ApplicationInfo.CATEGORY_GAME);
        BoostTestSupport.install("com.example.notes", 0, ApplicationInfo.CATEGORY_PRODUCTIVITY);

        ArrayList<String> games = GameDbProvider.filterGameApps(new ArrayList<>(Arrays.asList("com.example.racing", "com.example.notes")));
        ETagStore.saveGames(games);
        ETagStore.markLaunching("com.example.racing");
        ETagStore.markLaunching("com.example.racing");

        List<AppUsageEntry> items = GameBoostManager.getGameItems();
        assertEquals(1, items.size());
        assertEquals("com.example.racing", items.get(0).packageName);
        assertEquals(2, items.get(0).launchCount);

        ETagStore.removeGame("com.example.racing");
        assertTrue(GameBoostManager.getGameItems().isEmpty());
    }
}
