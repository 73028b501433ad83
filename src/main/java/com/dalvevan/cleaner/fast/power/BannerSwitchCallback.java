/*
 * When the banner ad view reports it is ready to switch, this moves the activity's shared adBanner
 * out of any current parent and into the container found by id, then makes that container visible.
 * A failed switch leaves the layout as it was.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;
import android.view.ViewGroup;

final class BannerSwitchCallback implements ExpressAdView.SwitchCallback {
    final CleanFlowActivity activity;

    BannerSwitchCallback(CleanFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchReady(ExpressAdView adView) {
        // A view can have only one parent, so it is detached first; addView on a view that already
        // has a parent throws.
        if (activity.adBanner.getParent() != null) {
            ((ViewGroup) activity.adBanner.getParent()).removeView(activity.adBanner);
        }
        ViewGroup adContainer = (ViewGroup) activity.findViewById(R.id.ab);
        adContainer.setVisibility(View.VISIBLE);
        // FILL_PARENT for both dimensions makes the banner fill the whole ad container.
        adContainer.addView(activity.adBanner, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Nothing is hidden or removed here, so whatever the container shows stays in place.
     */
    @Override
    public void onSwitchFailed(ExpressAdView adView, AdError adError) {

    }
}
