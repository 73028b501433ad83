/*
 * Cancels the JobScheduler job with id 1, the id that SdcardMonitor.start schedules;
 * SdcardMonitor.stop posts this to its background handler on Lollipop and later.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

final class CancelJobRunnable implements Runnable {

  final SdcardMonitor monitor;

  CancelJobRunnable(SdcardMonitor sdcardMonitor) {
    this.monitor = sdcardMonitor;
  }

  @Override public final void run() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        JobScheduler jobScheduler = (JobScheduler) AppContext.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Exceptions are printed and swallowed, so a failed cancel does not kill the shared
        // handler thread.
        jobScheduler.cancel(1);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
