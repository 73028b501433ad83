// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Interstitial ad of the ad SDK, which is not shipped: a placeholder shown on its own screen,
 * InterstitialAdActivity.
 */
public final class InterstitialAd extends RawAd {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    public Listener listener;

    public enum AnimType {
        ANIM_NULL
    }

    public interface Listener {
        void onViewed();

        void onDisplayed();

        void onClicked();

        void onClosed();
    }

    InterstitialAd(String placementName) {
        super(new VendorConfig(Collections.<String, Object>emptyMap(), placementName,
                new AdPlacementConfig.SourceParams("placeholder", null)));
    }

    /**
     * Shows the ad in a new task, for callers without an activity.
     */
    public void show() {
        start(AppContext.getContext(), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Shows the ad over the activity; ANIM_NULL opens it without a transition.
     */
    public void show(Activity activity, AnimType animType) {
        start(activity, animType == AnimType.ANIM_NULL ? Intent.FLAG_ACTIVITY_NO_ANIMATION : 0);
    }

    private void start(Context context, int flags) {
        int id = nextId.getAndIncrement();
        InterstitialAdActivity.register(id, this);
        context.startActivity(new Intent(context, InterstitialAdActivity.class)
                .putExtra(InterstitialAdActivity.EXTRA_AD_ID, id).addFlags(flags));
    }
}
