/*
 * Base view for a mock notification card: it inflates a card layout with an icon, a white rounded
 * background and two placeholder bars, and exposes those pieces to subclasses. Subclasses supply
 * createAnimator and may shorten the bars with randomizeBarWidths. createEntranceAnimator lets
 * several cards fade and grow in one after another.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationGroup;

public abstract class AnimatedNotificationItem extends RelativeLayout {
    protected View rootView;
    protected LinearLayout contentLayout;
    public AppCompatImageView iconImage;
    protected View leftBar;
    protected View rightBar;
    protected View cardBackground;

    public abstract Animator createAnimator(int start, int end);

    public AnimatedNotificationItem(Context context, int iconId) {
        super(context);
        initViews(context, iconId);
    }

    public AnimatedNotificationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, 0);
    }

    public AnimatedNotificationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, 0);
    }

    /**
     * Shrinks each bar to a random share of its current layout width: the left keeps between 50
     * and about 90 percent, the right between 30 and about 70 percent. A left bar of 200 pixels
     * with a random draw of 0.5 becomes 140. Each call compounds on the previous result, because
     * it scales the existing width.
     */
    protected final void randomizeBarWidths() {
        float randomLeftBarWidth = (float) ((Math.random() * 0.39999997615814209d) + 0.5d);
        float randomRightBarWidth = (float) ((0.39999997615814209d * Math.random()) + 0.30000001192092896d);
        ViewGroup.LayoutParams leftParams = leftBar.getLayoutParams();
        leftParams.width = (int) (((float) leftParams.width) * randomLeftBarWidth);
        ViewGroup.LayoutParams rightParams = rightBar.getLayoutParams();
        rightParams.width = (int) (((float) rightParams.width) * randomRightBarWidth);
        requestLayout();
    }

    private void initViews(Context context, int iconId) {
        rootView = View.inflate(context, R.layout.fm, null);
        leftBar = rootView.findViewById(R.id.aln);
        rightBar = rootView.findViewById(R.id.nt);
        cardBackground = rootView.findViewById(R.id.a4t);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.alh);
        iconImage = (AppCompatImageView) rootView.findViewById(R.id.cn);
        // An icon id of 0, as the XML constructors pass, falls back to the first id in
        // AnimatedNotificationGroup.ICON_IDS.
        iconImage.setImageResource(iconId == 0 ? AnimatedNotificationGroup.ICON_IDS[0] : iconId);
        // mutate keeps the color and radius change on this card's drawable instead of on drawable
        // state shared with other views inflated from the same resource.
        GradientDrawable background = (GradientDrawable) cardBackground.getBackground().mutate();
        background.setColor(Color.argb(255, 255, 255, 255));
        background.setCornerRadius(getResources().getDimension(R.dimen.c9));
        addView(rootView);
    }

    /**
     * Grows the card background's height from 0 to a fixed dimension while fading the whole item
     * from transparent to opaque over 240 ms. The start delay is order times 60 ms, so the item at
     * order 3 begins 180 ms after the set starts, which staggers the cards into a cascade.
     */
    public final AnimatorSet createEntranceAnimator(int order) {
        int height = getResources().getDimensionPixelSize(R.dimen.bu);
        AnimatorSet entranceAnimator = new AnimatorSet();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, height);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                LayoutParams params = (LayoutParams) cardBackground.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                cardBackground.setLayoutParams(params);
            }
        });
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});
        entranceAnimator.playTogether(heightAnimator, alphaAnimator);
        entranceAnimator.setInterpolator(new AccelerateInterpolator());
        entranceAnimator.setDuration(240);
        entranceAnimator.setStartDelay(((long) order) * 60);
        return entranceAnimator;
    }
}
