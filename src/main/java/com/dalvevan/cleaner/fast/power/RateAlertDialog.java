/*
 * A five-star rating dialog. After a 160 ms pause its content grows and fades in, the stars pop in
 * one after another, and three focus circles pulse in rounds. A star tap fills that star and all
 * stars below it in sequence, records that the user has rated, and disables further star taps. It
 * then posts OpenStoreRunnable for five stars or DismissRunnable for fewer. The home key closes
 * the dialog. The back key only shakes the content until it is pressed a second time.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.ratealert.dialog.FocusCircleView;

public final class RateAlertDialog extends AlertDialog2 implements View.OnClickListener {
    /**
     * Text shown as the dialog title
     */
    private String title;
    /**
     * Package-visible so EntranceEndListener can pass each star to animateStarIn; onClick tells
     * them apart by view id.
     */
    ImageView oneStarView;
    ImageView twoStarView;
    ImageView threeStarView;
    ImageView fourStarView;
    ImageView fiveStarView;
    /**
     * Glow images behind each star; animateStarFill makes them visible and grows them when that
     * star fills.
     */
    private ImageView oneStarGlow;
    private ImageView twoStarGlow;
    private ImageView threeStarGlow;
    private ImageView fourStarGlow;
    private ImageView fiveStarGlow;
    private FocusCircleView focusCircleOne;
    private FocusCircleView focusCircleTwo;
    private FocusCircleView focusCircleThree;
    /**
     * Set by stopFocusCircles and cleared when the first star appears; pulseFocusCircles reads it
     * before starting another round.
     */
    private boolean animationStopped;
    /**
     * All star, fill, pulse and result delays are posted here.
     */
    private Handler handler = new Handler();
    /**
     * Replaced by the constructor and logged as the entrance or feature name in the analytics
     * events.
     */
    String featureName = "Other";
    /**
     * Dismisses the dialog when the system closes dialogs for the home key; other reasons are
     * ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS", intent.getAction())) {
                String str = intent.getStringExtra("reason");
                if (str != null && str.equals("homekey")) {
                    RateAlertDialog.this.dismiss();
                }
            }
        }
    };
    /**
     * Counts back presses; the second one closes the dialog.
     */
    private int backPressCount = 0;

    public RateAlertDialog(ToolbarActivity activity, String title, String feature) {
        super(activity);
        this.title = title;
        this.featureName = feature;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kq);
        // With the dialog not cancelable, dismissal happens only through the close view, a rating,
        // the home key or the second back press.
        setCancelable(false);    // Not cancelable by touch or back key
        Analytics.logEventWithParam("RateAlert_Viewed", "entrance", featureName);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        RelativeLayout layout = findViewById(R.id.and);
        // The entrance starts 160 ms after creation; the star views are looked up below before
        // that delay runs out.
        layout.postDelayed(new EntranceAnimationRunnable(this, layout), 160);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Unregistered in onStop, which keeps the registration paired with this dialog's life.
        getContext().registerReceiver(homeKeyReceiver, intentFilter);
        oneStarView = findViewById(R.id.sw);
        twoStarView = findViewById(R.id.adb);
        threeStarView = findViewById(R.id.al7);
        fourStarView = findViewById(R.id.tx);
        fiveStarView = findViewById(R.id.sh);
        oneStarView.setOnClickListener(this);
        twoStarView.setOnClickListener(this);
        threeStarView.setOnClickListener(this);
        fourStarView.setOnClickListener(this);
        fiveStarView.setOnClickListener(this);
        oneStarGlow = findViewById(R.id.sv);
        twoStarGlow = findViewById(R.id.ada);
        threeStarGlow = findViewById(R.id.al6);
        fourStarGlow = findViewById(R.id.tw);
        fiveStarGlow = findViewById(R.id.sg);
        TextView tv = findViewById(R.id.aae);
        tv.setText(title);
        View close = findViewById(R.id.aad);
        close.setOnClickListener(this);

        focusCircleOne = findViewById(R.id.jq);
        focusCircleTwo = findViewById(R.id.jr);
        focusCircleThree = findViewById(R.id.js);

        // Shift up by 11 dp
        findViewById(R.id.tq).setTranslationY(-NetworkUtils.dpToPx(11));
    }

    @Override
    public final void onStop() {
        super.onStop();
        getContext().unregisterReceiver(this.homeKeyReceiver);
    }

    /**
     * Pops one star in: it rises from 10 px below through 20 px above to its place, grows from 20%
     * to full size, fades from half to full opacity and turns from -60° to 0°, over 320 ms. The
     * animator is built now but started only after the delay. The star becomes visible when its
     * animation starts.
     */
    void animateStarIn(final ImageView view, long delay) {
        PropertyValuesHolder moveUp =
                PropertyValuesHolder.ofFloat("translationY", 10, -20, 0);
        PropertyValuesHolder scaleXUp =
                PropertyValuesHolder.ofFloat("scaleX", .2f, 1.0f);
        PropertyValuesHolder scaleYUp =
                PropertyValuesHolder.ofFloat("scaleY", .2f, 1.0f);
        PropertyValuesHolder fadeIn =
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f);
        final ObjectAnimator starAnimator =
                ObjectAnimator.ofPropertyValuesHolder(
                        view,
                        moveUp,
                        fadeIn,
                        scaleXUp,
                        scaleYUp,
                        PropertyValuesHolder.ofFloat("rotation", -60, 0));
        starAnimator.setDuration(320);
        starAnimator.setInterpolator(new DecelerateInterpolator());

        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                starAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animator) {
                        // The first star's start restarts the pulse loop: three rounds begin 800
                        // ms later, then a final one.
                        if (view == oneStarView) {
                            animationStopped = false;
                            pulseFocusCircles(3, 800);
                        }

                        view.setVisibility(View.VISIBLE);
                    }
                });
                starAnimator.start();
            }
        }, delay);
    }

    /**
     * Pulses the three focus circles 160 ms apart, starting at startTime. At startTime + 680 ms it
     * schedules the next round with starIndex reduced by one, unless the loop was stopped. For
     * example, starIndex 3 with startTime 800 pulses at 800, 960 and 1120 ms and recurses at 1480
     * ms. The rounds run for 3, 2, 1 and 0, which makes four rounds. Delays are relative to each
     * post, so every round repeats the same offsets.
     */
    private void pulseFocusCircles(final int starIndex, final long startTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                focusCircleOne.pulse();
            }
        }, startTime);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                focusCircleTwo.pulse();
            }
        }, 160 + startTime);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                focusCircleThree.pulse();
            }
        }, 160 * 2 + startTime);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The flag is read only here, so stopping prevents the next round but not pulses
                // of the current round that are already posted.
                if (!animationStopped) {
                    if (starIndex != 0) {
                        pulseFocusCircles(starIndex - 1, startTime);
                    }
                }
            }
        }, 160 * 2 + 360 + startTime);
    }

    /**
     * Fills one star. Over 120 ms the star grows to 120% and fades out. Over 560 ms its glow fades
     * in and scales through the listener below. Everything is built now and started together after
     * the delay.
     */
    private void animateStarFill(final ImageView view, final ImageView viewGlow, long delay) {
        PropertyValuesHolder enlargeX =
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
        PropertyValuesHolder enlargeY =
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
        PropertyValuesHolder fadeOut =
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        final ObjectAnimator starAnimator =
                ObjectAnimator.ofPropertyValuesHolder(
                        view,
                        enlargeX,
                        enlargeY,
                        fadeOut);
        starAnimator.setDuration(120);
        starAnimator.setInterpolator(new DecelerateInterpolator());

        // The value spans 0–560 under ease-in-out timing; the listener maps it to the glow's
        // scale.
        final ValueAnimator glowAnimator = ValueAnimator.ofFloat(0, 560);
        glowAnimator.setDuration(560);
        glowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        glowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                float scale;
                // The glow grows from 0 to 130% up to a value of 240, then shrinks back to 100% at
                // 560. For example, 120 gives 0.65 and 400 gives 1.3 - (160/320) × 0.3 = 1.15.
                if (animatedValue <= 240) {
                    scale = (animatedValue / 240) * 1.3f;
                } else {
                    scale = 1.3F - ((animatedValue - 240) / 320) * 0.3f;
                }
                viewGlow.setScaleX(scale);
                viewGlow.setScaleY(scale);
            }
        });

        final ObjectAnimator glowFade = ObjectAnimator.ofPropertyValuesHolder(
                viewGlow,
                PropertyValuesHolder.ofFloat("alpha", 0, 1));
        glowFade.setDuration(560);
        glowFade.setInterpolator(new AccelerateDecelerateInterpolator());

        // Start the fill after the given delay so the stars light up one after another.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                viewGlow.setVisibility(View.VISIBLE);
                starAnimator.start();
                glowFade.start();
                glowAnimator.start();

                if (view == fiveStarView) {
                    view.setVisibility(View.VISIBLE);
                }

            }
        }, delay);
    }

    /**
     * Maps the tapped star's id to a rating and fills every star up to it, 120 ms apart, logging a
     * per-count event. The close view dismisses the dialog without recording anything. Any other
     * id leaves stars at 0, and nothing further happens.
     */
    @Override
    public final void onClick(View view) {
        int stars = 0;
        switch (view.getId()) {
            case R.id.sh:
                stars = 5;
                animateStarFill(oneStarView, oneStarGlow, 0);
                animateStarFill(twoStarView, twoStarGlow, 120);
                animateStarFill(threeStarView, threeStarGlow, 240);
                animateStarFill(fourStarView, fourStarGlow, 360);
                animateStarFill(fiveStarView, fiveStarGlow, 480);

                Analytics.logEvent("five_stars_clicked", null);
                break;

            case R.id.sw:
                animateStarFill(oneStarView, oneStarGlow, 0);
                stars = 1;

                Analytics.logEvent("one_star_clicked", null);
                break;

            case R.id.adb:
                stars = 2;
                animateStarFill(oneStarView, oneStarGlow, 0);
                animateStarFill(twoStarView, twoStarGlow, 120);

                Analytics.logEvent("two_stars_clicked", null);
                break;

            case R.id.al7:
                stars = 3;
                animateStarFill(oneStarView, oneStarGlow, 0);
                animateStarFill(twoStarView, twoStarGlow, 120);
                animateStarFill(threeStarView, threeStarGlow, 240);

                Analytics.logEvent("three_stars_clicked", null);
                break;

            case R.id.tx:
                stars = 4;
                animateStarFill(oneStarView, oneStarGlow, 0);
                animateStarFill(twoStarView, twoStarGlow, 120);
                animateStarFill(threeStarView, threeStarGlow, 240);
                animateStarFill(fourStarView, fourStarGlow, 360);

                Analytics.logEvent("four_stars_clicked", null);
                break;

            case R.id.aad:
                dismiss();
                break;
        }

        // Only a star tap reaches this block. The rated flag it stores makes
        // RateAlertHelper.shouldShowRateAlert return false from then on.
        if (stars != 0) {
            PreferenceStore preferenceStore = PreferenceStore.open(AppContext.getContext(), "optimizer_rate_alert");
            preferenceStore.putBoolean("PREF_KEY_USER_HAVE_RATED", true);
            if (stars == 5) {
                // Waits until the last fill ends: the fifth star starts at 480 ms and its 560 ms
                // glow ends at 1040 ms.
                handler.postDelayed(new OpenStoreRunnable(this), 560 + 360 + 120);
            } else {
                // The last fill's glow ends at 560 + 120 × (stars - 1) ms, and the dialog stays
                // one more second. For example, 3 stars gives 560 + 240 + 1000 = 1800 ms.
                handler.postDelayed(new DismissRunnable(this), 560 + 120 * (stars - 1) + 1000);
                Analytics.logEventWithParam("RateAlert_1to4_Clicked", "StarNumber", String.valueOf(stars));
            }

            stopFocusCircles();

            // Clearing the star listeners ignores further star taps, so the result runnable is
            // posted only once; the close view keeps its listener.
            oneStarView.setOnClickListener(null);
            twoStarView.setOnClickListener(null);
            threeStarView.setOnClickListener(null);
            fourStarView.setOnClickListener(null);
            fiveStarView.setOnClickListener(null);
        }
    }

    /**
     * Ends the pulse loop after its current round and stops each circle's own pulse.
     */
    private void stopFocusCircles() {
        animationStopped = true;
        focusCircleOne.stopPulse();
        focusCircleTwo.stopPulse();
        focusCircleThree.stopPulse();
    }

    /**
     * The first press only plays the content animation. The second press and any later one stop
     * the pulsing and dismiss, and the animation is still started on that press.
     */
    @Override
    public final void onBackPressed() {
        this.backPressCount++;
        if (this.backPressCount >= 2) {
            stopFocusCircles();
            dismiss();
        }

        // Play the content animation on back press
        Animation v = AnimationUtils.loadAnimation(getContext(), R.anim.t);
        View ll = findViewById(R.id.and);
        ll.startAnimation(v);
    }
}
