/*
 * Drives the scanning ring of DisguiseHintView from an animated float treated as a timeline: 0–900
 * sweeps the ticks outward, 900–1400 pauses with the arc hidden, and past 1400 a second sweep runs
 * with the arc shown. Each frame redraws the ticks into the view's bitmap buffer, which ringPaint
 * samples through the BitmapShader. It then sets startRadius and endRadius, so onDraw paints the
 * ring band over that region.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dalvevan.cleaner.fast.power.AnimatorDefaults;

public final class ArcProgressUpdateListener  implements ValueAnimator.AnimatorUpdateListener {

    final DisguiseHintView hintView;
    
    private AccelerateInterpolator accelerateInterpolator;
    private AnimatorDefaults easeInterpolator;
    private DecelerateInterpolator decelerateInterpolator;

    public ArcProgressUpdateListener(DisguiseHintView hintView) {
        this.hintView = hintView;
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        easeInterpolator = new AnimatorDefaults();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator has to produce Float values, for example from ofFloat; anything else fails
        // at this cast.
        float progress = (Float) animation.getAnimatedValue();
        float interpolation;
        // Both sweeps map to 0..1. For example, 450 gives 0.5, and 1850 gives (1850 - 1400) / 900
        // = 0.5.
        if (progress <= 900) {
            interpolation = progress / 900;
        } else if (progress > 900 && progress <= 1400) {
            if (progress <= 950) {
                hintView.arcVisible = false;
            }
            // During the pause the buffer and radii are not touched, so they keep the values of
            // the last sweep frame.
            return;
        } else {
            if (progress <= 1450) {
                hintView.arcVisible = true;
            }
            interpolation = (progress - 1400) / 900;
        }

        interpolation = easeInterpolator.getInterpolation(interpolation);
        if (hintView.bufferCanvas != null) {
            // clearPaint uses CLEAR, so this wipes the previous frame's ticks before new ones are
            // drawn.
            hintView.bufferCanvas.drawPaint(hintView.clearPaint);
            // Tick x positions are measured from the left edge along the horizontal centre line.
            // At 0 the dash group ends at centerRadius; at 1 it starts at centerRadius +
            // tickLength - 2.
            float tickStartX = hintView.centerRadius - (hintView.dashLong + hintView.gap + hintView.dashShort) * (1 - interpolation) + interpolation * (hintView.tickLength - 2);
            float tickStopX = tickStartX + hintView.dashLong;

            float dashStartX = tickStopX + hintView.gap;
            float dashStopX = dashStartX + hintView.dashShort;

            float tickY = hintView.getHeight() / 2f;

            // Twelve copies rotated by 30 degrees each (12 × 30 = 360) place the dash group all
            // round the centre.
            for (int i = 0; i < 12; i++) {
                hintView.bufferCanvas.save();
                hintView.bufferCanvas.rotate(i * 30, hintView.getWidth() / 2f, hintView.getHeight() / 2f);
                hintView.bufferCanvas.drawLine(tickStartX, tickY, tickStopX, tickY, hintView.tickPaint);
                hintView.bufferCanvas.drawLine(dashStartX, tickY, dashStopX, tickY, hintView.tickPaint);


                // A second, fixed tick is tilted by 15 degrees (PI / 12) within each rotated copy.
                // It starts just outside the dash group and runs tickLength further out, and it
                // does not move with interpolation.
                float startX = (hintView.centerRadius + hintView.dashLong + hintView.gap + hintView.dashShort - hintView.getWidth() / 2f) * hintView.cosAngle + hintView.getWidth() / 2f;
                float startY = hintView.getHeight() / 2f - (hintView.centerRadius + hintView.dashLong + hintView.gap + hintView.dashShort - hintView.getWidth() / 2f) * hintView.sinAngle;
                float endX = (hintView.centerRadius + hintView.dashLong + hintView.gap + hintView.dashShort + hintView.tickLength - hintView.getWidth() / 2f) * hintView.cosAngle + hintView.getWidth() / 2f;
                float endY = hintView.getHeight() / 2f - (hintView.centerRadius + hintView.dashLong + hintView.gap + hintView.dashShort + hintView.tickLength - hintView.getWidth() / 2f) * hintView.sinAngle;

                hintView.bufferCanvas.drawLine(startX, startY, endX, endY, hintView.tickPaint);
                hintView.bufferCanvas.restore();
            }
            hintView.ringPaint.setShader(hintView.shader);
        }

        final float dash = hintView.gap + hintView.dashLong + hintView.dashShort;
        final float deltaDash = dash + hintView.tickLength;
        // The inner edge stays put until 0.75 and then catches up with acceleration over the last
        // quarter; for example, 0.875 feeds 4 × 0.125 = 0.5 into the accelerator. Subtracting
        // viewWidth / 2 turns the left-edge x of centerRadius into a distance from the view
        // centre.
        if (interpolation < 0.75f) {
            hintView.startRadius = hintView.centerRadius - hintView.viewWidth / 2f;
        } else {
            hintView.startRadius = hintView.centerRadius + accelerateInterpolator.getInterpolation(4 * (interpolation - 0.75f)) * deltaDash - hintView.viewWidth / 2f;
        }
        // The outer edge moves out with deceleration, by up to deltaDash, so at 1 the band spans
        // one dash group plus one tick.
        hintView.endRadius = hintView.centerRadius + decelerateInterpolator.getInterpolation(interpolation) * deltaDash - hintView.viewWidth / 2f;

        hintView.invalidate();
    }
}
