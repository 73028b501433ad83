/*
 * A RelativeLayout implementation of NativeAdView, inflated from a card layout; it exposes image
 * views, a media slot, text setters and the action button for an ad binder to fill. animateIn
 * waits 280 ms and then, over 200 ms, slides and fades the card in, scales the primary image up
 * from 0.3, and fades the badge in. When the animation ends, every animated property is set to its
 * end value and the action button starts flashing with a repeat count of 10. stopAnimation sets a
 * flag that blocks animateIn and that end step, and it turns off button flashing.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public final class NativeAdCardView extends RelativeLayout implements NativeAdView {
    private View cardView;
    private View primaryContainer;
    private View badgeView;
    private AppCompatImageView primaryImage;
    private AppCompatImageView iconImage;
    private TextView titleView;
    private TextView bodyView;
    private FlashButton actionButton;
    private FrameLayout mediaContainer;
    private View actionArea;
    /**
     * Set only through setContentListener.
     */
    private ContentListener contentListener;

    /**
     * This is a one-way flag; once set, animateIn returns at once and any running animation skips
     * its end step.
     */
    private boolean stopped;

    public NativeAdCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ko, this, true);

        cardView = findViewById(R.id.a9k);
        primaryContainer = findViewById(R.id.a9m);
        badgeView = findViewById(R.id.a9h);
        primaryImage = (AppCompatImageView)findViewById(R.id.a7i);
        iconImage = (AppCompatImageView)findViewById(R.id.xs);
        titleView = (TextView)findViewById(R.id.a9s);
        bodyView = (TextView)findViewById(R.id.a9j);
        actionButton = (FlashButton)findViewById(R.id.a9i);
        mediaContainer = (FrameLayout)findViewById(R.id.a7j);
        actionArea = findViewById(R.id.a9r);

        // API 21 and above get the medium sans-serif family; older versions fall back to plain
        // sans serif.
        if (Build.VERSION.SDK_INT >= 21) {
            actionButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            actionButton.setTypeface(Typeface.SANS_SERIF);
        }
    }

    @Override
    public final View getContentView() {
        return this;
    }

    @Override
    public final AppCompatImageView getPrimaryView() {
        return primaryImage;
    }

    @Override
    public final AppCompatImageView getIconView() {
        return iconImage;
    }

    @Override
    public final void addMediaView(View view) {
        // Each media view fills the container in both directions, and addView appends without
        // removing earlier children.
        mediaContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void setContentTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public final void setContentBody(CharSequence content) {
        bodyView.setText(content);
    }

    @Override
    public final void setContentAction(CharSequence action) {
        actionButton.setText(action);
    }

    @Override
    public final void setActiveClickListener(View.OnClickListener clickListener) {
        actionButton.setOnClickListener(clickListener);
    }

    @Override
    public final void hideActionArea() {
        actionArea.setVisibility(View.GONE);
    }

    public final void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    public final void animateIn() {
        if (stopped) {
            return;
        }

        // The card rises from 90 px below its rest position.
        ObjectAnimator animateCard = ObjectAnimator.ofFloat(cardView, "translationY", new float[]{90.0F, 0.0F});
        ObjectAnimator alphaCard = ObjectAnimator.ofFloat(cardView, "alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator scaleImageX = ObjectAnimator.ofFloat(primaryContainer, "scaleX", new float[]{0.3F, 1.0F});
        ObjectAnimator scaleImageY = ObjectAnimator.ofFloat(primaryContainer, "scaleY", new float[]{0.3F, 1.0F});
        ObjectAnimator alphaImage = ObjectAnimator.ofFloat(primaryContainer, "alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator alphaBadge = ObjectAnimator.ofFloat(badgeView, "alpha", new float[]{0.0F, 1.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolatorCompat());
        animatorSet.setDuration(200L);
        animatorSet.playTogether(
                animateCard,
                alphaCard,
                scaleImageX,
                scaleImageY,
                alphaImage,
                alphaBadge
        );
        // The set starts 280 ms after the call and ends at about 480 ms.
        animatorSet.setStartDelay(280L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // If a stop happened during the animation, the end values are not forced and the
                // flash is not started.
                if (stopped) {
                    return;
                }

                // Sets each animated property to its exact end value, so the card rests fully
                // opaque, unscaled and in place.
                cardView.setTranslationY(0.0F);
                cardView.setAlpha(1.0F);

                primaryContainer.setScaleX(1.0F);
                primaryContainer.setScaleY(1.0F);
                primaryContainer.setAlpha(1.0F);

                badgeView.setAlpha(1.0F);

                // The repeat count must be set before startFlash is called.
                actionButton.setRepeatCount(10);
                actionButton.startFlash();

                if (contentListener != null) {
                    ContentListener listener = contentListener;
                }
            }
        });
        animatorSet.start();
    }
    @Override
    public final void stopAnimation() {
        stopped = true;
        // Turning off flashEnabled stops the button flash; the AnimatorSet itself is not
        // cancelled.
        actionButton.flashEnabled = false;
    }
}
