package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class BoostGameFolderTest {
    private ActivityController<GameBoostActivity> screen;

    @After
    public void closeTheScreen() {
        // Closing it drops its memory-scan listener, which would otherwise boost games in later tests.
        screen.pause().stop().destroy();
    }

    @Test
    public void tappingAGameInTheFolderLaunchesItAndCountsTheLaunch() {
        BoostTestSupport.install("com.example.racing", 0, ApplicationInfo.CATEGORY_GAME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.racing";
        launcher.activityInfo.name = "com.example.racing.Main";
        shadowOf(AppContext.getContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.racing"), launcher);
        ETagStore.saveGames(Collections.singletonList("com.example.racing"));
        ETagStore.markInitialized();

        screen = Robolectric.buildActivity(GameBoostActivity.class).setup();
        GameBoostActivity activity = screen.get();
        View tile = firstTile(activity);
        assertEquals("com.example.racing", ((TextView) tile.findViewById(R.id.uz)).getText().toString());
        tile.findViewById(R.id.uy).performClick();

        assertEquals("com.example.racing", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, GameBoostManager.getGameItems().get(0).launchCount);
    }

    @Test
    public void aLaunchedGameIsListedBeforeOneNeverLaunched() {
        BoostTestSupport.install("com.example.arcade", 0, ApplicationInfo.CATEGORY_GAME);
        BoostTestSupport.install("com.example.racing", 0, ApplicationInfo.CATEGORY_GAME);
        ETagStore.saveGames(Arrays.asList("com.example.arcade", "com.example.racing"));
        ETagStore.markInitialized();
        ETagStore.markLaunching("com.example.racing");
        ETagStore.markLaunched("com.example.racing");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        screen = Robolectric.buildActivity(GameBoostActivity.class).setup();
        View tile = firstTile(screen.get());
        assertEquals("com.example.racing", ((TextView) tile.findViewById(R.id.uz)).getText().toString());
    }

    private static View firstTile(GameBoostActivity activity) {
        RecyclerView games = (RecyclerView) activity.findViewById(R.id.v5);
        games.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        games.layout(0, 0, 1080, 1920);
        return games.getChildAt(0);
    }
}
