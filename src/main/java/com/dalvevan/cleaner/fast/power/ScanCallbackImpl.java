/*
 * Turns scan progress and the final result from JunkScanManager into posts on the activity's row
 * and size handlers. Each row has its own done flag. While a category is below 25, its new size is
 * posted with a 500 ms delay; when it reaches 25, pending posts for that row are dropped and a
 * final update, with the checkbox shown, is posted with no delay. After that, later progress for
 * the row is ignored. onResultChanged marks the scan finished, finalizes any row still open using
 * the summary sizes, posts a full progress bar, and stops the description loop.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

final class ScanCallbackImpl implements JunkScanManager.ScanListener {
    final CleanFlowActivity activity;

    /**
     * Once a flag is true, its row gets no more progress posts, and onResultChanged skips it too.
     */
    private boolean firstItemDone;
    private boolean secondItemDone;
    private boolean thirdItemDone;
    private boolean fourthItemDone;
    private boolean fifthItemDone;

    ScanCallbackImpl(CleanFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(JunkScanManager.ScanProgress progress) {
        if (!firstItemDone) {
            // Example: systemProgress 10 keeps the flag false and posts the size with a 500 ms
            // delay, leaving earlier posts queued. systemProgress 25 clears the queue and posts a
            // final update with no delay.
            boolean finished = progress.systemProgress == 25;
            firstItemDone = finished;
            // Intermediate posts are not cleared, so several can queue up; each one cancels the
            // previous run's animator and animates on from the value shown.
            final long delay = firstItemDone ? 0 : 500;
            if (finished) {
                activity.firstItemHandler.removeCallbacksAndMessages(null);
            }
            activity.firstItemHandler.postDelayed(new FirstItemRunnable(activity, progress.systemJunkSize, finished), delay);
        }

        if (!thirdItemDone) {
            boolean finished = progress.appJunkProgress == 25;
            thirdItemDone = finished;
            final long delay = thirdItemDone ? 0 : 500;
            if (finished) {
                activity.thirdItemHandler.removeCallbacksAndMessages(null);
            }
            activity.thirdItemHandler.postDelayed(new ThirdItemRunnable(activity,  progress.residualJunkSize, finished), delay);
        }
        if (!fifthItemDone) {
            boolean finished = progress.memoryProgress == 25;
            fifthItemDone = finished;
            final long delay = fifthItemDone ? 0 : 500;
            if (finished) {
                activity.fifthItemHandler.removeCallbacksAndMessages(null);
            }
            activity.fifthItemHandler.postDelayed(new FifthItemRunnable(activity, progress.memoryJunkSize, finished), delay);
        }
        if (!secondItemDone) {
            // The second row uses appJunkProgress, like the third, so both rows finish on the same
            // update.
            boolean finished = progress.appJunkProgress == 25;
            secondItemDone = finished;
            final long delay = secondItemDone ? 0 : 500;
            if (finished) {
                activity.secondItemHandler.removeCallbacksAndMessages(null);
            }
            activity.secondItemHandler.postDelayed(new SecondItemRunnable(activity, progress.cacheJunkSize, finished), delay);
        }
        if (!fourthItemDone) {
            boolean finished = progress.adProgress == 25;
            fourthItemDone = finished;
            final long delay = fourthItemDone ? 0 : 500;
            if (finished) {
                activity.fourthItemHandler.removeCallbacksAndMessages(null);
            }
            activity.fourthItemHandler.postDelayed(new FourthItemRunnable(activity,  progress.adJunkSize, finished), delay);
        }
        // Total progress is treated as a percentage: 40 gives a fraction of 0.4.
        float fraction = progress.getTotalProgress() / 100f;
        // Before the result arrives, size updates lag by 500 ms; after it, each update replaces
        // anything pending and runs at once.
        long delay = activity.scanFinished ? 0 : 500;
        // isEmpty covers both null and empty names, so only real package names reach the
        // description queue.
        if (!TextUtils.isEmpty(progress.packageName)) {
            activity.descriptionQueue.offer(progress.packageName);
        }
        if (activity.scanFinished) {
            activity.sizeHandler.removeCallbacksAndMessages(null);
        }
        activity.sizeHandler.postDelayed(new ProgressRunnable(activity, fraction, progress.getTotalSize(), activity.scanFinished), delay);
    }

    @Override
    public void onResultChanged(ScanCache result) {
        // Set first, so the size post below has no delay and the progress path from now on clears
        // pending size posts.
        activity.scanFinished = true;
        // Rows already finished by progress keep their final value; the rest are finished here
        // with the summary's size for that category.
        if (!fifthItemDone) {
            activity.fifthItemHandler.removeCallbacksAndMessages(null);
            activity.fifthItemHandler.postDelayed(new FifthItemRunnable(activity,  result.getSummary().memoryJunkSize, true), 0);
        }
        if (!firstItemDone) {
            activity.firstItemHandler.removeCallbacksAndMessages(null);
            activity.firstItemHandler.postDelayed(new FirstItemRunnable(activity, result.getSummary().systemJunkSize, true), 0);
        }
        if (!thirdItemDone) {
            activity.thirdItemHandler.removeCallbacksAndMessages(null);
            activity.thirdItemHandler.postDelayed(new ThirdItemRunnable(activity,  result.getSummary().residualJunkSize, true), 0);
        }

        if (!secondItemDone) {
            activity.secondItemHandler.removeCallbacksAndMessages(null);
            activity.secondItemHandler.postDelayed(new SecondItemRunnable(activity, result.getSummary().cacheJunkSize, true), 0);
        }
        if (!fourthItemDone) {
            activity.fourthItemHandler.removeCallbacksAndMessages(null);
            activity.fourthItemHandler.postDelayed(new FourthItemRunnable(activity,  result.getSummary().adJunkSize, true), 0);
        }
        // scanFinished was just set, so the delay is always 0 and pending size posts are always
        // cleared.
        long delay = activity.scanFinished ? 0 : 500;
        if (activity.scanFinished) {
            activity.sizeHandler.removeCallbacksAndMessages(null);
        }
        // A fraction of 1f fills the progress bar whatever the last reported percentage was.
        activity.sizeHandler.postDelayed(new ProgressRunnable(activity,  1f, result.getSummary().getTotalSize(), activity.scanFinished), delay);
        // Stops the description loop; any names still queued are not shown.
        activity.descriptionHandler.removeMessages(1000);

    }
}
