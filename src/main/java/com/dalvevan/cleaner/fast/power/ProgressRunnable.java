package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Posted progress of two kinds. For AppCacheCleaner, the counts are captured when this is posted,
 * so the listener sees the values of that moment even if processedCount moves on before it runs.
 * For CleanFlowActivity, it drives the header for one scan update: it animates the progress bar and
 * the total size together over 500 ms, and on the final update it leaves for the next page once
 * both animations finish.
 */
final class ProgressRunnable implements Runnable {
    final AppCacheCleaner cleaner;
    final int processed;
    final int total;
    final String packageName;
    final CleanFlowActivity activity;
    final float fraction;
    final long target;
    final boolean finishOnEnd;

    ProgressRunnable(AppCacheCleaner cleaner, int processed, int total, String packageName) {
        this.cleaner = cleaner;
        this.processed = processed;
        this.total = total;
        this.packageName = packageName;
        this.activity = null;
        this.fraction = 0f;
        this.target = 0L;
        this.finishOnEnd = false;
    }

    ProgressRunnable(CleanFlowActivity activity, float fraction, long target, boolean finishOnEnd) {
        this.activity = activity;
        this.fraction = fraction;
        this.target = target;
        this.finishOnEnd = finishOnEnd;
        this.cleaner = null;
        this.processed = 0;
        this.total = 0;
        this.packageName = null;
    }

    @Override
    public final void run() {
        if (activity != null) {
            runHeader();
            return;
        }
        if (cleaner.callback != null) {
            try {
                cleaner.callback.onProgress(processed, total, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void runHeader() {
        // Updates that arrive after the page has begun closing are skipped.
        if (activity.isFinishing()) {
            return;
        }
        // Only one progress animation runs at a time; the new one starts from the percent already
        // shown.
        if (activity.progressAnimator != null) {
            activity.progressAnimator.cancel();
            activity.progressAnimator.removeAllUpdateListeners();
            activity.progressAnimator.removeAllListeners();
        }
        // Any fraction under 0.85 is shown as 85; otherwise it is shown as a truncated percent.
        // For example, 0.40 gives 85, 0.923 gives 92 and 1.0 gives 100.
        final int percentage = fraction < 0.85f ? 85 : (int) (fraction * 100);
        activity.progressAnimator = ValueAnimator.ofInt(activity.progress, percentage);
        activity.progressAnimator.setInterpolator(new LinearInterpolator());
        activity.progressAnimator.setDuration(500).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                activity.progress = (Integer) animation.getAnimatedValue();
                activity.progressBar.setProgress(activity.progress);
            }
        });

        if (activity.sizeAnimator != null) {
            activity.sizeAnimator.removeAllUpdateListeners();
            activity.sizeAnimator.cancel();
        }
        // The start point is raised to the row sum when the rows have counted past the header. For
        // example, rows of 3 MB and 5 MB with the header at 6 MB start the animation from 8 MB.
        activity.displayedTotal = activity.thirdItemSize + activity.firstItemSize + activity.fifthItemSize + activity.secondItemSize + activity.fourthItemSize > activity.displayedTotal ?
                activity.thirdItemSize + activity.firstItemSize + activity.fifthItemSize + activity.secondItemSize + activity.fourthItemSize : activity.displayedTotal;
        activity.sizeAnimator = ValueAnimator.ofFloat(activity.displayedTotal, target);
        activity.sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The float round-trip keeps about 24 bits of precision, so sizes above 16,777,216
                // bytes are shown rounded.
                activity.displayedTotal = (long) (float) (Float) animation.getAnimatedValue();
                FormattedSize size = new FormattedSize(activity.displayedTotal);
                activity.sizeText.setText(size.number);
                activity.unitText.setText(size.unit);

                // First threshold, 10 << 20 = 10,485,760 bytes. Header and progress colors move
                // from the start colors to the first warning colors over 750 ms.
                if (!activity.largeJunkWarned && activity.displayedTotal > (10 << 20)) {
                    activity.largeJunkWarned = true;
                    activity.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), activity.getResources().getColor(R.color.i8), activity.getResources().getColor(R.color.i_));
                    activity.colorAnimator.addUpdateListener(new ToolbarColorUpdater(activity));
                    ValueAnimator progressAnim = ValueAnimator.ofObject(new ArgbEvaluator(), activity.getResources().getColor(R.color.ln), activity.getResources().getColor(R.color.lp));
                    progressAnim.addUpdateListener(new ProgressColorUpdater(activity));
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(activity.colorAnimator, progressAnim);
                    set.setDuration(750);
                    set.start();
                } else if (!activity.hugeJunkWarned && activity.displayedTotal > 70 * (1 << 20)) {
                    activity.hugeJunkWarned = true;
                    if (activity.colorAnimator != null && activity.colorAnimator.isRunning()) {
                        // The first color change is still running; try again on a later update
                        activity.hugeJunkWarned = false;
                    } else {
                        ValueAnimator res = ValueAnimator.ofObject(new ArgbEvaluator(), activity.getResources().getColor(R.color.i_), activity.getResources().getColor(R.color.i9));
                        res.addUpdateListener(new ToolbarResetUpdater(activity));
                        ValueAnimator chargeProgressAnim = ValueAnimator.ofObject(new ArgbEvaluator(), activity.getResources().getColor(R.color.lp), activity.getResources().getColor(R.color.lo));
                        chargeProgressAnim.addUpdateListener(new ProgressResetUpdater(activity));
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(res, chargeProgressAnim);
                        set.setDuration(750);
                        set.start();
                    }
                }
            }
        });
        activity.sizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activity.sizeAnimator.setDuration(500);

        AnimatorSet overAll = new AnimatorSet();
        overAll.playTogether(activity.sizeAnimator, activity.progressAnimator);
        // Only the final update ends the flow.
        if (finishOnEnd) {
            overAll.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AnalyticsReporter.logEvent("Clean_DoneAnimation_Viewed");
                    // If the page is not in front, it is closed instead of opening another screen.
                    if (!activity.visible) {
                        activity.finish();
                    } else if (JunkScanManager.getInstance().result.getSummary().getTotalSize() == 0) {
                        PromoteUtil.startPromoteActivity(
                                activity,
                                "JunkClean",
                                activity.getString(R.string.fz),
                                activity.getString(R.string.us),
                                ""
                        );
                        JunkCleanPrefs.setLastCleanJunkSize(0L);
                        JunkCleanPrefs.setCleanValidInSession(true);
                        JunkCleanPrefs.setRealCleanInSession(true);
                        JunkCleanPrefs.setRealCleanTime();
                    } else {
                        Intent spaceScanIntent = new Intent(activity, JunkCleanDetailActivity.class);
                        activity.startActivity(spaceScanIntent);
                        activity.finish();
                        Analytics.logEventWithParams("Clean_DetailPage_Viewed", "From", "From = CleanPage");
                    }

                }
            });
        }
        overAll.start();
    }
}
