package com.dalvevan.cleaner.fast.power;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J8: the junk list page appends a banner row to its list once the banner ad is ready; the
 * row's banner then shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AdsBannerListTest {

    @Test
    public void detailPageAppendsBannerRow() {
        JunkCleanDetailActivity page = Robolectric.buildActivity(JunkCleanDetailActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.aay);
        ItemAdapter adapter = (ItemAdapter) list.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int last = adapter.items.size() - 1;
        assertTrue(adapter.items.get(last) instanceof BannerAdItem);

        // The row's banner shows its ad at the next refresh (30 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(last).itemView;
        ExpressAdView banner = (ExpressAdView) row.getChildAt(0);
        assertTrue(banner.shownAd != null);
    }
}
