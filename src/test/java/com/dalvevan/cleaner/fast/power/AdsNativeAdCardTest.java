package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J10: the call assistant's native ad card loads a "ManyInOne" ad on its first bind and a
 * new one after each click.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsNativeAdCardTest {

    @Test
    public void cardShowsAdAndReloadsOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdCardItem item = new NativeAdCardItem(activity);
        ItemAdapter adapter = new ItemAdapter(new ArrayList());
        RecyclerView.ViewHolder holder = item.createViewHolder(adapter, LayoutInflater.from(activity),
                new FrameLayout(activity));
        item.bindViewHolder(adapter, holder, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = (ViewGroup) holder.itemView.findViewById(R.id.u5);
        assertEquals(View.VISIBLE, container.getVisibility());
        View adView = container.getChildAt(0);
        assertEquals("Sponsored", ((TextView) adView.findViewById(R.id.u4)).getText().toString());

        adView.findViewById(R.id.u0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, item.ads.size());
        assertEquals(1, container.getChildCount());
        assertNotSame(adView, container.getChildAt(0));
    }
}
