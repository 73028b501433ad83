/*
 * Fills and animates the main-screen status card from the current security state. setProgress
 * picks a title and a detail line by state and paints four views in the matching colour, while
 * resetState swaps the visibility of two views. playFlash runs a scan animation in two stages, a 6
 * s spin with marker flashes followed by a staggered pulse. The isAnimating flag is set when
 * playFlash starts and cleared only 200 ms after the last pulse ends, so calls made in between do
 * nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.main.function.MainFunctionGenerator;

/**
 * Holds no state beyond the host activity and the animation flag; every view is looked up again on
 * each call.
 */
public final class MainStatusCard implements MainFunctionGenerator.ViewHelper {
    private MainActivity host;
    boolean isAnimating;

    public MainStatusCard(MainActivity mainActivity) {
        this.host = mainActivity;
    }

    /**
     * jw goes GONE, so it stops taking layout space, and a2o becomes visible; setProgress touches
     * neither view.
     */
    @Override
    public final void resetState() {
        this.host.findViewById(R.id.jw).setVisibility(View.GONE);
        this.host.findViewById(R.id.a2o).setVisibility(View.VISIBLE);
    }

    /**
     * The argument is ignored in states 0 and 10 and by the default branch, overwritten by the
     * risk count in state 20, and shown as a count only in state 100.
     */
    @Override
    public final void setProgress(int i) {
        CharSequence charSequence;
        String toString;
        // The state is read once and drives both switches, so the text and the colour always come
        // from the same state.
        int securityState = SecurityUtils.getSecurityState();
        switch (securityState) {
            // In state 0 the detail depends on install age: after 48 hours it shows days since
            // install, otherwise the a78 text plus time since the last scan.
            case 0:
                toString = this.host.getString(R.string.a79);
                charSequence = "";
                try {
                    PackageInfo packageInfo = this.host.getPackageManager().getPackageInfo(this.host.getPackageName(), 0);
                    long currentTimeMillis = System.currentTimeMillis() - packageInfo.firstInstallTime;
                    if (currentTimeMillis > 172800000) {
                        // Day count is whole days plus one: 3.5 days is 302400000 ms, which
                        // divides down to 3 and shows 4.
                        charSequence = Html.fromHtml(this.host.getString(R.string.rr, new Object[]{Integer.valueOf(((int) ((((currentTimeMillis / 24) / 3600) / 1000) + 1)))}));
                        break;
                    }
                    CharSequence toString2;
                    Context context = this.host;
                    StringBuilder append = new StringBuilder().append(context.getString(R.string.a78));
                    long currentTimeMillis2 = System.currentTimeMillis() - SecurityProvider.getLastScanTime(AppContext.get());
                    // A last-scan time at or after now gives zero or negative age; clamping to 1
                    // ms puts it in the first bucket.
                    currentTimeMillis = currentTimeMillis2 <= 0 ? 1 : currentTimeMillis2;
                    // Buckets are: up to 1 s, under 1 min, 1 to 2 min, under 1 h, 1 to 2 h, under
                    // a day, 1 to 2 days, and longer, each with its own string and unit.
                    if (currentTimeMillis <= 1000) {
                        toString2 = context.getString(R.string.a6z, new Object[]{Long.valueOf(currentTimeMillis / 1000)});
                    } else if (currentTimeMillis < 60000) {
                        toString2 = context.getString(R.string.a70, new Object[]{Long.valueOf(currentTimeMillis / 1000)});
                    } else if (currentTimeMillis < 120000) {
                        // For example 90000 ms falls here and shows 1 minute, while 150000 ms
                        // falls to the next branch and shows 2.
                        toString2 = context.getString(R.string.a6x, new Object[]{Long.valueOf((currentTimeMillis / 60) / 1000)});
                    } else if (currentTimeMillis < 3600000) {
                        toString2 = context.getString(R.string.a6y, new Object[]{Long.valueOf((currentTimeMillis / 60) / 1000)});
                    } else if (currentTimeMillis < 7200000) {
                        toString2 = context.getString(R.string.a6v, new Object[]{Long.valueOf(((currentTimeMillis / 3600) / 1000))});
                    } else if (currentTimeMillis < 86400000) {
                        toString2 = context.getString(R.string.a6w, new Object[]{Long.valueOf(((currentTimeMillis / 3600) / 1000))});
                    } else if (currentTimeMillis < 172800000) {
                        // Here 100000000 ms shows 1 day; beyond 172800000 ms the last branch is
                        // used, though it is only reachable past the install-age check.
                        toString2 = context.getString(R.string.a6t, new Object[]{Long.valueOf((((currentTimeMillis / 24) / 3600) / 1000))});
                    } else {
                        toString2 = context.getString(R.string.a6u, new Object[]{Long.valueOf((((currentTimeMillis / 24) / 3600) / 1000))});
                    }
                    charSequence = append.append(toString2).toString();
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    break;
                }
            // After more than 72 hours since the last scan the day count is shown via a71, rounded
            // as in state 0: 4.2 days gives 4 + 1 = 5; otherwise a72 is shown with no number.
            case 10:
                toString = this.host.getString(R.string.a82);
                Context context = this.host;
                long currentTimeMillis = System.currentTimeMillis() - SecurityProvider.getLastScanTime(context);
                if (currentTimeMillis > 259200000) {
                    charSequence = context.getString(R.string.a71, new Object[]{Long.valueOf((((currentTimeMillis / 24) / 3600) / 1000) + 1)});
                    break;
                } else {
                    charSequence = context.getString(R.string.a72);
                    break;
                }
            // Exactly one risk uses rp; any other count, zero included, is formatted into rq.
            case 20:
                i = SecurityUtils.getRiskCount();
                toString = this.host.getString(R.string.ro);
                if (i != 1) {
                    charSequence = this.host.getString(R.string.rq, new Object[]{Integer.valueOf(i)});
                    break;
                }
                charSequence = this.host.getString(R.string.rp);
                break;
            // Uses the caller's value: zero shows a73 and any other value is formatted into rq.
            case 100:
                toString = this.host.getString(R.string.ro);
                if (i != 0) {
                    charSequence = this.host.getString(R.string.rq, new Object[]{Integer.valueOf(i)});
                    break;
                }
                charSequence = this.host.getString(R.string.a73);
                break;
            // Every other state shows title ro and detail a73, the same text as state 100 with a
            // zero count.
            default:
                toString = this.host.getString(R.string.ro);
                charSequence = this.host.getString(R.string.a73);
                break;
        }
        RelativeLayout relativeLayout = (RelativeLayout) this.host.findViewById(R.id.a2u);
        View findViewById = this.host.findViewById(R.id.a2j);
        TextView textView = (TextView) this.host.findViewById(R.id.aed);
        TextView textView2 = (TextView) this.host.findViewById(R.id.aey);
        // Colours are ARGB ints; state 100 and every unlisted state fall to the default branch,
        // which uses the same colour as state 20.
        switch (securityState) {
            case 0:
                // Each state paints the same four views in one colour: the card background, the
                // a2j view that hideAd slides back in, and two text views.
                relativeLayout.setBackgroundColor(-13531657);
                findViewById.setBackgroundColor(-13531657);
                textView.setTextColor(-13531657);
                textView2.setTextColor(-13531657);
                break;
            case 10:
                relativeLayout.setBackgroundColor(-491231);
                findViewById.setBackgroundColor(-491231);
                textView.setTextColor(-491231);
                textView2.setTextColor(-491231);
                break;
            case 20:
                relativeLayout.setBackgroundColor(-1558204);
                findViewById.setBackgroundColor(-1558204);
                textView.setTextColor(-1558204);
                textView2.setTextColor(-1558204);
                break;
            default:
                relativeLayout.setBackgroundColor(-1558204);
                findViewById.setBackgroundColor(-1558204);
                textView.setTextColor(-1558204);
                textView2.setTextColor(-1558204);
                break;
        }
        ((TextView) this.host.findViewById(R.id.adr)).setText(toString);
        ((TextView) this.host.findViewById(R.id.aez)).setText(charSequence);
    }

    /**
     * The first stage spins a0u while a2k to a2n flash in turn; the second scales a0t, a0s and a0r
     * up by 5 percent, twice each.
     */
    @Override
    public final void playFlash() {
        // While a run is active a second call returns at once, so animators are never stacked on
        // the same views.
        if (!this.isAnimating) {
            this.isAnimating = true;
            View findViewById = this.host.findViewById(R.id.a0u);
            View findViewById2 = this.host.findViewById(R.id.a2k);
            View findViewById3 = this.host.findViewById(R.id.a2l);
            View findViewById4 = this.host.findViewById(R.id.a2m);
            View findViewById5 = this.host.findViewById(R.id.a2n);
            View findViewById6 = this.host.findViewById(R.id.a0t);
            View findViewById7 = this.host.findViewById(R.id.a0s);
            View findViewById8 = this.host.findViewById(R.id.a0r);
            // Keyframes 1, 1, 1.05, 1 are equally spaced in the animated fraction, holding full
            // size for the first third before a 5 percent swell; repeatCount 1 plays each 1400 ms
            // pulse twice.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(findViewById6, "scaleX", new float[]{1.0f, 1.0f, 1.05f, 1.0f});
            ofFloat.setDuration(1400);
            ofFloat.setInterpolator(new PulseInterpolator());
            ofFloat.setRepeatCount(1);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(findViewById6, "scaleY", new float[]{1.0f, 1.0f, 1.05f, 1.0f});
            ofFloat2.setDuration(1400);
            ofFloat2.setInterpolator(new PulseInterpolator());
            ofFloat2.setRepeatCount(1);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById7, "scaleX", new float[]{1.0f, 1.0f, 1.05f, 1.0f});
            objectAnimator.setDuration(1400);
            objectAnimator.setInterpolator(new PulseInterpolator());
            objectAnimator.setRepeatCount(1);
            // Start delays of 0, 80 and 160 ms make the pulse run across a0t, a0s and a0r in that
            // order, about 2960 ms in all.
            objectAnimator.setStartDelay(80);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(findViewById7, "scaleY", new float[]{1.0f, 1.0f, 1.05f, 1.0f});
            objectAnimator2.setDuration(1400);
            objectAnimator2.setInterpolator(new PulseInterpolator());
            objectAnimator2.setRepeatCount(1);
            objectAnimator2.setStartDelay(80);
            ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(findViewById8, "scaleX", new float[]{1.0f, 1.0f, 1.05f, 1.0f});
            ofFloat3.setDuration(1400);
            ofFloat3.setInterpolator(new PulseInterpolator());
            ofFloat3.setRepeatCount(1);
            ofFloat3.setStartDelay(160);
            ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(findViewById8, "scaleY", new float[]{1.0f, 1.0f, 1.05f, 1.0f});
            ofFloat4.setDuration(1400);
            ofFloat4.setInterpolator(new PulseInterpolator());
            ofFloat4.setRepeatCount(1);
            ofFloat4.setStartDelay(160);
            // Declared final so the rotation's end listener can start it.
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2, objectAnimator, objectAnimator2, ofFloat3, ofFloat4});
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Runs 200 ms after every pulse has ended: restores full opacity on a0u and
                    // the four markers, which the first stage left at zero, and clears
                    // isAnimating, the only place the flag is reset.
                    findViewById.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            findViewById.setAlpha(1.0f);
                            findViewById2.setAlpha(1.0f);
                            findViewById3.setAlpha(1.0f);
                            findViewById4.setAlpha(1.0f);
                            findViewById5.setAlpha(1.0f);
                            MainStatusCard.this.isAnimating = false;
                        }
                    }, 200);
                }
            });
            // a0u turns 1530 degrees, from -90 to 1440, at constant speed over 6 s; only its end
            // starts the pulse set, so the two stages run back to back.
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(findViewById, "rotation", new float[]{-90.0f, 1440.0f});
            objectAnimator3.setDuration(6000);
            objectAnimator3.setInterpolator(new LinearInterpolator());
            objectAnimator3.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    animatorSet.start();
                }
            });
            objectAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float floatValue = (Float) valueAnimator.getAnimatedValue();
                    // The first and last 90 degrees fade a0u in and out: at -45 alpha is 0.5, at
                    // 1395 alpha is (1440 - 1395) / 90 = 0.5, and between 0 and 1350 alpha is left
                    // unchanged.
                    if (floatValue <= 0.0f) {
                        findViewById.setAlpha((floatValue + 90.0f) / 90.0f);
                    } else if (floatValue >= 1350.0f) {
                        findViewById.setAlpha((1440.0f - floatValue) / 90.0f);
                    }
                }
            });
            // Eighteen equally spaced keyframes over 6 s give 17 steps of about 353 ms; a2k peaks
            // at keyframes 4 and 12, near 1412 ms and 4235 ms. Each later marker peaks one step
            // after the one before, so the four light up in turn, twice. The pulse set already
            // holds the earlier animators, so reusing these variables leaves it unchanged.
            objectAnimator = ObjectAnimator.ofFloat(findViewById2, "alpha", new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
            objectAnimator.setDuration(6000);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator2 = ObjectAnimator.ofFloat(findViewById3, "alpha", new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f});
            objectAnimator2.setDuration(6000);
            objectAnimator2.setInterpolator(new LinearInterpolator());
            ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(findViewById4, "alpha", new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f});
            ofFloat5.setDuration(6000);
            ofFloat5.setInterpolator(new LinearInterpolator());
            ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(findViewById5, "alpha", new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f});
            ofFloat6.setDuration(6000);
            ofFloat6.setInterpolator(new LinearInterpolator());
            // Rotation and marker flashes start together after 50 ms; the pulse set is kept out of
            // this set and started only by the rotation's end listener.
            AnimatorSet flashSet = new AnimatorSet();
            flashSet.playTogether(new Animator[]{objectAnimator3, objectAnimator, objectAnimator2, ofFloat5, ofFloat6});
            flashSet.setStartDelay(50);
            flashSet.start();
        }
    }
}
