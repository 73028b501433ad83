/*
 * Records channel 1 sends and clicks and decides whether a notification may be sent now. isValid
 * applies the same gaps as the other channels (its own 30 minutes and the shared remote interval),
 * with a default daily limit of 3. On the first check of a new day, updateDaySendLimit may raise
 * the limit by 2, up to 10, or lower it by 1, down to 1. fetchValidExternalWay calls isValid when
 * it builds its list of candidates.
 */
package com.dalvevan.cleaner.fast.power;

public final class ExternalNotificationActions {

    public static void handleSendAction() {
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification handleSendAction()");
        ExternalControlUtils.recordSend(1);
        ExternalControlUtils.recordSendTime(1, System.currentTimeMillis());
        ExternalControlUtils.setTodaySendCount(1, ExternalControlUtils.getTodaySendCount(1) + 1);
    }

    public static void handleClickAction() {
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification handleClickAction()");
        ExternalControlUtils.recordClick(1);
    }

    /**
     * Each failing check logs and returns false at once. Later checks, including the day-limit
     * update, run only after the earlier ones pass.
     */
    static boolean isValid() {
        boolean isValid = false;

        long lastSendTime = ExternalControlUtils.getLastSendTime(1);
        long timeInterval = System.currentTimeMillis() - lastSendTime;
        // 1800000 ms is 30 minutes since the last notification.
        if (timeInterval < 1800000L) {
            // 与上次发送的时间间隔不符合要求，直接返回false
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification isValid() Because of SelfIntervalTime,Return false!");
            return isValid;
        }

        long anyoneLastSendTime = ExternalControlUtils.getAnyoneLastSendTime();
        long anyoneIntervalTime = System.currentTimeMillis() - anyoneLastSendTime;
        if (anyoneIntervalTime < ExternalControlUtils.getAnyoneIntervalTime()) {
            // 与上次发送的时间间隔不符合要求，直接返回false
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification isValid() The timeInterval of current and anyoneLastSend is " + anyoneIntervalTime);
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification isValid() Because of AnyoneIntervalTime,Return false!");
            return isValid;
        }

        int sendCountOfToday = ExternalControlUtils.getTodaySendCount(1);
        // getTodaySendCount may also reset a stale count to 0 here, which is what allows the
        // day-limit update below.
        if (sendCountOfToday >= ExternalControlUtils.getDaySendLimit(1, 3)) {
            // 今天发送的次数达到每日发送上限，直接返回false
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification isValid() The SendCountOfToday is greater than DaySendLimit,Return false!");
            return isValid;
        }

        // Runs only on the first check of a day whose previous send was on or after the start of
        // yesterday. updateDaySendLimit also skips if it has already run today.
        if (sendCountOfToday == 0 && ExternalControlUtils.isSinceYesterday(lastSendTime)) {
            updateDaySendLimit();
        }

        // 满足条件，返回true;
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification isValid() The Result is True.");
        isValid = true;
        return isValid;
    }

    /**
     * 针对Notification更新每日发送上限
     */
    private static void updateDaySendLimit() {
        // Stamping the update time first keeps this to one adjustment per calendar day.
        if (!TimeUtils.isToday(ExternalControlUtils.getDaySendLimitUpdateTime(1))) {
            // 新的一天，记录本次更新时间
            ExternalControlUtils.setDaySendLimitUpdateTime(1, System.currentTimeMillis());
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification updateDaySendLimit() Start Update.");
            // 开始根据clickRate更新每日上限
            int daySendLimit = ExternalControlUtils.getDaySendLimit(1, 3);
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification updateDaySendLimit() The Old DaySendLimit is " + daySendLimit);
            // With no history the rate is 1 / 3 ≈ 0.33, above 0.3, so a new install's limit grows
            // at its first update.
            float clickRate = ExternalControlUtils.getClickRate(1, 3);
            // Example: limit 3 at rate 0.33 becomes 5, and limit 9 becomes 11, which is clamped to
            // 10. Limit 3 at rate 0.1 becomes 2, and the limit never drops below 1 this way.
            if (clickRate > 0.3F && daySendLimit < 10) {
                // 大于0.3且小于上限，则+2/天
                daySendLimit += 2;
                daySendLimit = (daySendLimit > 10) ? 10 : daySendLimit;
                ExternalControlUtils.setDaySendLimit(1, daySendLimit);
            } else if (clickRate < 0.15F && daySendLimit > 1) {
                // 小于0.15且大于下限，则-1/天
                --daySendLimit;
                ExternalControlUtils.setDaySendLimit(1, daySendLimit);
            }
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalNotification updateDaySendLimit() The New DaySendLimit is " + daySendLimit);
        }
    }

}
