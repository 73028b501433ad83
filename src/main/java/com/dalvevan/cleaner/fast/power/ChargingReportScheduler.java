/*
 * Decides when to show the charging report and launches ChargingReportActivity. A single instance,
 * reached through ChargingReportSchedulerHolder, listens to BatteryMonitor charge states and
 * tracks one ChargingSession. reportState is -1 before any state is seen, 1 while a charge is open
 * and 0 otherwise. A finished charge that is long enough is kept as pendingReport. Callers first
 * call prepareNextReport, which picks a report into currentReport, and then scheduleReport, which
 * posts ReportShowTask to start the activity after a configured delay.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Handler;

public final class ChargingReportScheduler {
    private final ChargingSession session = new ChargingSession();

    private int reportState = -1;

    private int chargeEndState = -1;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads the holder class,
     * and the show task runs on that thread.
     */
    private Handler handler = new Handler();
    private ReportShowTask showTask = new ReportShowTask();

    private ChargingStats pendingReport;
    private ChargingStats currentReport;

    private ChargingReportScheduler() {
        BatteryMonitor.BatteryListener batteryListener = new BatteryMonitor.BatteryListener() {
            @Override
            public void onBatteryChanged(float batteryPercent, float temperatureCelsius) {
            }

            @Override
            public void onConnectionChanged() {
            }

            @Override
            public void onChargeStateChanged(int state) {
                ChargingReportScheduler.this.onChargeStateChanged(state);
            }

        };
        BatteryMonitor.getInstance().addListener(batteryListener);
        // The current state is applied at once, so a charge already in progress opens a session.
        onChargeStateChanged(BatteryMonitor.getInstance().getChargeState());
    }

    public boolean prepareNextReport() {
        if (!CallAssistantManager.isChargingReportOpen(AppContext.get())) {
            return false;
        }
        ChargingStats report = null;
        // While charging, a live report up to now is tried first. If it fails the checks, the
        // pending report from the last finished charge is tried instead.
        if (reportState == 1) {
            report = session.createReport(System.currentTimeMillis(), BatteryMonitor.getInstance().currentLevel);
            if (!shouldShowReport(report)) {
                report = null;
            }
        }
        if (report == null) {
            if (!shouldShowReport(pendingReport)) {
                return false;
            }
            report = pendingReport;
        }
        // pendingReport is cleared even when the live report was chosen, so the older finished
        // charge is dropped.
        currentReport = report;
        pendingReport = null;
        return true;
    }

    public void scheduleReport() {
        if (currentReport != null) {
            // A single task is reused, so a newer report replaces any show that has not run yet.
            handler.removeCallbacks(showTask);
            showTask.report = currentReport;
            handler.postDelayed(showTask, ConfigReader.getInt(0, "Application", "Modules", "BatteryMonitor", "Report", "WindowShowDelayMillis"));
            currentReport = null;
        }
    }

    final class ReportShowTask implements Runnable {
        private ChargingStats report;

        @Override
        public void run() {
            if (report != null) {
                // The show time is saved before the launch, so the interval in shouldShowReport
                // counts from this show.
                try {
                    //show report
                    PreferenceStore.get(AppContext.get(), "PREF_FILE_NAME_CHARGING_REPORT")
                            .putLong("PREF_KEY_LAST_SHOW_CHARGING_REPORT_TIME_MILLIS", System.currentTimeMillis());
                    // NEW_TASK is required to start an activity from the application context.
                    // CLEAR_TASK clears that task first, removing any earlier report.
                    AppContext.get().startActivity(new Intent(AppContext.get(), ChargingReportActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("EXTRA_KEY_CHARGING_REPORT", report));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private static long getChargingThresholdMillis() {
        // The config value in seconds is truncated before scaling, so 300.7 becomes 300 and then
        // 300000 ms.
        return (long) RemoteConfig.getDouble("topic-1523342656474-160", "chargingtime", 5 * 60.0) * 1000L;
    }

    private static long getIntervalMillis() {
        return (long) RemoteConfig.getDouble("topic-1523342656474-160", "timeinterval", 30 * 60.0) * 1000L;
    }

    /**
     * STOPPED opens a session if none is open, then records the end time once.
     */
    final void onChargeStateChanged(int newState) {
        if (newState == BatteryMonitor.ChargeState.WIRELESS
                || newState == BatteryMonitor.ChargeState.FULL
                || newState == BatteryMonitor.ChargeState.CHARGING) {
            recordChargeStart();
        } else if (newState == BatteryMonitor.ChargeState.DISCHARGING) {
            finishSession();
        } else if (newState == BatteryMonitor.ChargeState.STOPPED) {
            recordChargeStart();
            recordChargeEnd();
        }
    }

    private static boolean shouldShowReport(ChargingStats report) {
        if (report == null) {
            return false;
        }
        // Both checks must hold. First, at least getIntervalMillis() has passed since the last
        // show; a missing time reads as -1, so the first show passes. Second, the charge lasted at
        // least getChargingThresholdMillis().
        return System.currentTimeMillis() - PreferenceStore.get(AppContext.get(), "PREF_FILE_NAME_CHARGING_REPORT")
                .getLong("PREF_KEY_LAST_SHOW_CHARGING_REPORT_TIME_MILLIS", -1L) >= getIntervalMillis()
                && report.getChargingDuration() >= getChargingThresholdMillis();
    }

    private void recordChargeEnd() {
        // Only the first STOPPED in an open session sets endTime; finishSession resets
        // chargeEndState.
        if (reportState == 1 && chargeEndState != 1) {
            chargeEndState = 1;
            session.endTime = System.currentTimeMillis();
        }
    }

    private void recordChargeStart() {
        switch (reportState) {
            // Repeated charging states within a session keep the first start time and level.
            case -1:
            case 0:
                session.startTime = System.currentTimeMillis();
                session.startLevel = BatteryMonitor.getInstance().currentLevel;
                reportState = 1;
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    private void finishSession() {
        switch (reportState) {
            // A discharging state seen first only marks the scheduler idle, since there is no
            // session to report.
            case -1:
                reportState = 0;
                break;
            case 1:
                final ChargingStats report = session.createReport(System.currentTimeMillis(), BatteryMonitor.getInstance().currentLevel);
                // The threshold is strict here, while shouldShowReport accepts a duration equal to
                // it.
                if (report.getChargingDuration() > getChargingThresholdMillis()) {
                    pendingReport = report;
                }
                session.reset();
                reportState = 0;
                chargeEndState = 0;
                break;
            default:
                break;
        }
    }

    public static final class ChargingReportSchedulerHolder {

        /**
         * The instance is built when the holder class is first loaded, that is, on the first
         * getInstance call.
         */
        private static final ChargingReportScheduler INSTANCE = new ChargingReportScheduler();

        public static ChargingReportScheduler getInstance() {
            return INSTANCE;
        }

    }

}
