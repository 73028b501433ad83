package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J1-J3: a finished feature opens the full-screen native ad done page; its "Wire"
 * interstitial shows between the entrance and the exit animation, then the ad slides in. The card
 * list done page holds an ad card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AdsDonePageTest {

    @Test
    public void featureDoneOpensAdPageWithInterstitialThenNativeAd() {
        Activity feature = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PromoteUtil.startPromoteActivity(feature, "Boost", "Boost", "Done", "Memory freed");
        Intent next = shadowOf(feature).getNextStartedActivity();
        assertEquals(DonePageActivity2.class.getName(), next.getComponent().getClassName());

        DonePageActivity2 page = Robolectric.buildActivity(DonePageActivity2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ViewGroup adContainer = (ViewGroup) page.findViewById(R.id.ld);
        assertEquals(0, adContainer.getChildCount());

        AdsInterstitialTest.close(AdsInterstitialTest.shownAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(adContainer.getChildAt(0) instanceof NativeAdView2);
        assertEquals("Sponsored", ((TextView) adContainer.findViewById(R.id.a8f)).getText().toString());
    }

    @Test
    public void cardListHoldsAnAdCardThatSwapsItsAdOnClick() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonePageActivity3.class)
                .putExtra("EXTRA_KEY_MODULE_NAME", "BatterySaver");
        DonePageActivity3 page = Robolectric.buildActivity(DonePageActivity3.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rp);
        DonePageAdapter adapter = (DonePageAdapter) list.getAdapter();
        int position = 0;
        while (!(adapter.items.get(position) instanceof AdListItem)) {
            position++;
        }
        AdListItem item = (AdListItem) adapter.items.get(position);
        NativeAd first = item.nativeAd;
        AdCardViewHolder card = (AdCardViewHolder) list.findViewHolderForAdapterPosition(position);
        assertEquals("Sponsored", ((TextView) card.itemView.findViewById(R.id.a_a)).getText().toString());

        card.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.released);
        assertTrue(item.nativeAd != null && item.nativeAd != first);
    }

    @Test
    public void exitAnimationRunsAfterTheLoadingTimeoutWithoutAnInterstitial() {
        final int[] exits = new int[1];
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new InterstitialAdHelper(page, "Boost", "FullAds").displayAd(new Runnable() {
            @Override
            public void run() {
                exits[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, exits[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, exits[0]);
    }
}
