/*
 * Dimmed overlay with an indeterminate spinner centered in it. It starts hidden. showOver adds it
 * to an anchor view's root, sized to that root, and dismiss removes and hides it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mopub.common.Preconditions;
import com.mopub.common.util.Dips;
import com.mopub.common.util.Views;

public final class ProgressOverlay extends ViewGroup {
    private final ProgressBar spinner;
    private int spinnerSize;

    public ProgressOverlay(final Context context) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        setLayoutParams(params);
        setVisibility(View.GONE);
        setBackgroundColor(-16777216);
        // An alpha of 180 out of 255 leaves the background partly see-through.
        getBackground().setAlpha(180);
        this.spinner = new ProgressBar(context);
        // Half the spinner's side, 25 dp converted to pixels.
        this.spinnerSize = Dips.asIntPixels(25.0f, getContext());
        this.spinner.setIndeterminate(true);
        addView(this.spinner);
    }

    @Override
    protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The overlay only relays out when its bounds changed. The spinner box is a square of side
        // 2 × spinnerSize around the center: for bounds 0..1080 by 0..1920 and spinnerSize 75, it
        // spans 465..615 by 885..1035.
        if (changed) {
            int centerX = (l + r) / 2;
            int centerY = (t + b) / 2;
            this.spinner.layout(centerX - this.spinnerSize, centerY - this.spinnerSize, centerX + this.spinnerSize, centerY + this.spinnerSize);
        }
    }

    public final boolean showOver(final View anchorView) {
        Preconditions.checkNotNull(anchorView);
        View rootView = anchorView.getRootView();
        // instanceof is also false for null, so only a ViewGroup root can host the overlay.
        if (rootView == null || !(rootView instanceof ViewGroup)) {
            return false;
        }
        setVisibility(View.VISIBLE);
        // The overlay is sized to the root before being added, and forceLayout then requests a
        // fresh layout pass.
        setMeasuredDimension(rootView.getWidth(), rootView.getHeight());
        ((ViewGroup) rootView).addView(this);
        forceLayout();
        return true;
    }

    public final boolean dismiss() {
        // Always returns true, whether or not the overlay was attached.
        Views.removeFromParent(this);
        setVisibility(View.GONE);
        return true;
    }
}
