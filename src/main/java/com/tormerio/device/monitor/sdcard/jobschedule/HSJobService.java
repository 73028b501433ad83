package com.tormerio.device.monitor.sdcard.jobschedule;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dalvevan.cleaner.fast.power.SdcardMonitor;

/**
 * The periodic job SdcardMonitor schedules (charging and idle): it runs the SD card monitor again,
 * which re-scans the card once its 5 hours have passed.
 */
public class HSJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        SdcardMonitor.InstanceHolder.getInstance().start();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
