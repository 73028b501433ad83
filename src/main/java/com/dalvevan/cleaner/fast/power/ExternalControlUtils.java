/*
 * Chooses the next outreach channel (1 notification, 2 alert, 3 banner) and stores each channel's
 * counters in its own preference file, named by getPrefFileName, plus one last-send time shared by
 * all channels. fetchValidExternalWay builds a list of the channels that pass their checks and
 * returns -1 when the list is empty. Otherwise it returns the channel with the highest click rate,
 * with ties going to the higher priority. While checking, a channel's daily limit can be moved up
 * or down once per day from its click rate. The per-channel action classes call the record helpers
 * when a send or click happens.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public final class ExternalControlUtils {

    /**
     * 获得一种合适的推荐方式
     */
    public static int fetchValidExternalWay(){
        // Each candidate carries its id, its current click rate and a fixed priority (notification
        // 3, alert 2, banner 1). These values drive the sort below.
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalControlUtils fetchValidExternalWay()");
        int externalWay;

        ArrayList<ExternalWay> externalWays = new ArrayList<>();
        // Compares two string constants, so which branch runs is fixed by these literals and not
        // by any input.
        if ("all".equalsIgnoreCase("push")) {
            // Push是常规方式，在Push有效的前提下，才加入数据源
            if (ExternalNotificationActions.isValid()) {
                externalWays.add(new ExternalWay(1, getClickRate(1, 3), 3));
            }

            // 在Alert有效的前提下，才加入数据源
            boolean isAlertValid;
            // The alert checks run in order: remote switch, the channel's own 30-minute gap, the
            // gap since any channel last sent, then the daily limit. The first check that fails
            // logs and excludes the alert.
            if (!RemoteConfig.getBoolean("topic-1523342615701-158", "alert_switch", false)) {
                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert isValid() Because of Alert Switch,Return false!");
                isAlertValid = false;
            } else {
                long lastSendTime = getLastSendTime(2);
                // 1800000 ms is 30 minutes since this channel's own last send.
                if (System.currentTimeMillis() - lastSendTime < 1800000L) {
                    Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert isValid() Because of SelfIntervalTime,Return false!");
                    isAlertValid = false;
                } else {
                    long anyoneIntervalTime = System.currentTimeMillis() - getAnyoneLastSendTime();
                    if (anyoneIntervalTime < getAnyoneIntervalTime()) {
                        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert isValid() The timeInterval of current and anyoneLastSend is " + anyoneIntervalTime);
                        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert isValid() Because of AnyoneIntervalTime,Return false!");
                        isAlertValid = false;
                    } else {
                        int sendCountOfToday = getTodaySendCount(2);
                        // With no stored limit the alert may send once per day.
                        if (sendCountOfToday >= getDaySendLimit(2, 1)) {
                            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert isValid() The SendCountOfToday is greater than DaySendLimit,Return false!");
                            isAlertValid = false;
                        } else {
                            // The limit is adjusted only when nothing has been sent today, the
                            // last send falls on or after the start of yesterday, and no update
                            // has happened today. The update time is stamped first, so a second
                            // check on the same day skips this block.
                            if (sendCountOfToday == 0 && isSinceYesterday(lastSendTime)
                                    && !TimeUtils.isToday(getDaySendLimitUpdateTime(2))) {
                                // 新的一天，根据clickRate更新每日上限
                                setDaySendLimitUpdateTime(2, System.currentTimeMillis());
                                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert updateDaySendLimit() Start Update.");
                                int daySendLimit = getDaySendLimit(2, 1);
                                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert updateDaySendLimit() The Old DaySendLimit is " + daySendLimit);
                                // The default send count of 4 makes an alert with no history rate
                                // 1 / 4 = 0.25, which lies between 0.15 and 0.3, so its limit
                                // stays unchanged.
                                float clickRate = getClickRate(2, 4);
                                int limitTop = (int) RemoteConfig.getDouble("topic-1523342615701-158", "alert_limit", 2.0);
                                // The int cast truncates the remote value, so 2.9 becomes 2.
                                // Example with the default top of 2: limit 1 and rate 0.4 store 2,
                                // and a later day with rate 0.1 drops it back to 1.
                                if (clickRate > 0.3F && daySendLimit < limitTop) {
                                    ++daySendLimit;
                                    daySendLimit = (daySendLimit > limitTop) ? limitTop : daySendLimit;
                                    setDaySendLimit(2, daySendLimit);
                                } else if (clickRate < 0.15F && daySendLimit > 1) {
                                    --daySendLimit;
                                    setDaySendLimit(2, daySendLimit);
                                }
                                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert updateDaySendLimit() The New DaySendLimit is " + daySendLimit);
                            }
                            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert isValid() The Result is True.");
                            isAlertValid = true;
                        }
                    }
                }
            }
            if (isAlertValid) {
                externalWays.add(new ExternalWay(2, getClickRate(2, 4), 2));
            }

            // 在Banner有效的前提下，才加入数据源
            boolean isBannerValid;
            if (!RemoteConfig.getBoolean("topic-1523342615701-158", "banner_switch", false)) {
                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner isValid() Because of Banner Switch,Return false!");
                isBannerValid = false;
            } else if (!OverlayPermissionChecker.isOverlayPermissionGranted()) {
                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner isValid() Because of Float Window is not valid,Return false!");
                isBannerValid = false;
            } else {
                // The banner uses the same checks as the alert, plus the overlay permission that
                // BannerWindowController needs to show anything.
                long lastSendTime = getLastSendTime(3);
                if (System.currentTimeMillis() - lastSendTime < 1800000L) {
                    Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner isValid() Because of SelfIntervalTime,Return false!");
                    isBannerValid = false;
                } else {
                    long anyoneIntervalTime = System.currentTimeMillis() - getAnyoneLastSendTime();
                    if (anyoneIntervalTime < getAnyoneIntervalTime()) {
                        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner isValid() The timeInterval of current and anyoneLastSend is " + anyoneIntervalTime);
                        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner isValid() Because of AnyoneIntervalTime,Return false!");
                        isBannerValid = false;
                    } else {
                        int sendCountOfToday = getTodaySendCount(3);
                        if (sendCountOfToday >= getDaySendLimit(3, 1)) {
                            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner isValid() The SendCountOfToday is greater than DaySendLimit,Return false!");
                            isBannerValid = false;
                        } else {
                            if (sendCountOfToday == 0 && isSinceYesterday(lastSendTime)
                                    && !TimeUtils.isToday(getDaySendLimitUpdateTime(3))) {
                                // 新的一天，根据clickRate更新每日上限
                                setDaySendLimitUpdateTime(3, System.currentTimeMillis());
                                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner updateDaySendLimit() Start Update.");
                                int daySendLimit = getDaySendLimit(3, 1);
                                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner updateDaySendLimit() The Old DaySendLimit is " + daySendLimit);
                                float clickRate = getClickRate(3, 4);
                                // With the default banner_limit of 1, the test daySendLimit <
                                // limitTop is 1 < 1, so the banner limit cannot rise unless remote
                                // config raises the top.
                                int limitTop = (int) RemoteConfig.getDouble("topic-1523342615701-158", "banner_limit", 1.0);
                                if (clickRate > 0.3F && daySendLimit < limitTop) {
                                    ++daySendLimit;
                                    daySendLimit = (daySendLimit > limitTop) ? limitTop : daySendLimit;
                                    setDaySendLimit(3, daySendLimit);
                                } else if (clickRate < 0.15F && daySendLimit > 1) {
                                    --daySendLimit;
                                    setDaySendLimit(3, daySendLimit);
                                }
                                Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner updateDaySendLimit() The New DaySendLimit is " + daySendLimit);
                            }
                            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner isValid() The Result is True.");
                            isBannerValid = true;
                        }
                    }
                }
            }
            if (isBannerValid) {
                externalWays.add(new ExternalWay(3, getClickRate(3, 4), 1));
            }
        } else if ("push".equalsIgnoreCase("push")) {
            // Push是常规方式，在Push有效的前提下，才加入数据源
            if (ExternalNotificationActions.isValid()) {
                externalWays.add(new ExternalWay(1, getClickRate(1, 3), 3));
            }
        }

        if (externalWays.isEmpty()) {
            externalWay = -1; // ExternalWay为-1，代表不需要推荐
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalControlUtils fetchValidExternalWay() The ExternalWays is Empty. The Result ExternalWay is " + externalWay);
        } else if (externalWays.size() == 1) {
            externalWay = externalWays.remove(0).way;
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalControlUtils fetchValidExternalWay() The ExternalWays's size is 1. The Result ExternalWay is " + externalWay);
        } else {
            // 按照优先级（1.点击率; 2.排位）将externalWays进行排序，按照从高到低排列
            Collections.sort(externalWays, new Comparator<ExternalWay>() {
                @Override
                public int compare(ExternalWay o1, ExternalWay o2) {
                    if (o1.clickRate > o2.clickRate) {
                        // 比较点击率
                        return -1;
                    } else if (o1.clickRate < o2.clickRate) {
                        // 比较点击率
                        return 1;
                    } else if (o1.priority > o2.priority) {
                        // 点击率一样则比较排位
                        return -1;
                    } else if (o1.priority < o2.priority) {
                        // 点击率一样则比较排位
                        return 1;
                    } else {
                        // 排位和点击率都一样
                        return 0;
                    }
                }
            });
            externalWay = externalWays.remove(0).way;
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalControlUtils fetchValidExternalWay() The Result ExternalWay is " + externalWay);
        }

        return externalWay;
    }

    /******************** 记录数据衣 ********************/

    static void recordSend(int externalWay) {
        // Every channel uses the same key names and only the file differs. The total starts from a
        // default of 2, so the first recorded send stores 3.
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.get(), getPrefFileName(externalWay));
        preferenceStore.putInt("PREF_KEY_ALERT_SEND_TOTAL_COUNT", preferenceStore.getInt("PREF_KEY_ALERT_SEND_TOTAL_COUNT", 2) + 1);
    }

    static void recordClick(int externalWay) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.get(), getPrefFileName(externalWay));
        // Clicks start from a default of 1, so the first recorded click stores 2.
        preferenceStore.putInt("PREF_KEY_ALERT_CLICK_TOTAL_COUNT", preferenceStore.getInt("PREF_KEY_ALERT_CLICK_TOTAL_COUNT", 1) + 1);
    }

    /**
     * The send default passed in applies only until the first send is recorded. For example, an
     * alert with no history gives 1 / 4 = 0.25, and after one send the stored 3 gives 1 / 3 ≈
     * 0.33.
     */
    static float getClickRate(int externalWay, int defClickTotalCount) {
        int clickTotalCount = PreferenceStore.getInstance(AppContext.get(),
                getPrefFileName(externalWay)).getInt(
                "PREF_KEY_ALERT_CLICK_TOTAL_COUNT", 1);
        int sendTotalCount = PreferenceStore.getInstance(AppContext.get(),
                getPrefFileName(externalWay)).getInt(
                "PREF_KEY_ALERT_SEND_TOTAL_COUNT", defClickTotalCount);
        // 1.0f forces float division, so the rate keeps its fraction. A zero send count would give
        // Infinity or NaN here rather than throwing.
        float clickRate = (1.0f * clickTotalCount) / sendTotalCount;
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalControlUtils getClickRate() externalWay = " + externalWay
                + " clickCount = " + clickTotalCount + " sendCount = " + sendTotalCount
                + " clickRate = " + clickRate);
        return clickRate;
    }

    static void setDaySendLimit(int externalWay, int daySendLimit) {
        PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).putInt(
                "PREF_KEY_ALERT_DAY_SEND_LIMIT", daySendLimit);
    }

    static int getDaySendLimit(int externalWay, int defaultLimit) {
        return PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).getInt(
                "PREF_KEY_ALERT_DAY_SEND_LIMIT", defaultLimit);
    }

    static void setDaySendLimitUpdateTime(int externalWay, long daySendLimitUpdateTime) {
        PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).putLong(
                "PREF_KEY_ALERT_DAY_SEND_LIMIT_UPDATE_TIME", daySendLimitUpdateTime);
    }

    static long getDaySendLimitUpdateTime(int externalWay) {
        return PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).getLong(
                "PREF_KEY_ALERT_DAY_SEND_LIMIT_UPDATE_TIME");
    }

    /**
     * Writes the channel's own time first, then the shared time that every channel's gap check
     * reads.
     */
    static void recordSendTime(int externalWay, long time) {
        // 记录自身的发送时间
        PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).putLong(
                "PREF_KEY_ALERT_LAST_SEND_TIME", time);
        // 记录Anyone的发送时间
        setAnyoneLastSendTime(time);
    }

    static long getLastSendTime(int externalWay) {
        return PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).getLong(
                "PREF_KEY_ALERT_LAST_SEND_TIME");
    }

    static void setTodaySendCount(int externalWay, int todaySendCount) {
        PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).putInt(
                "PREF_KEY_ALERT_TODAY_SEND_COUNT", todaySendCount);
    }

    /**
     * Reading has a side effect: when the channel's last send was not today, the stored count is
     * reset to 0. For example, a count of 2 left from an earlier day reads as 0 and is saved as 0.
     */
    static int getTodaySendCount(int externalWay) {
        int todaySendCount;
        if (TimeUtils.isToday(getLastSendTime(externalWay))) {
            todaySendCount = PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).getInt(
                    "PREF_KEY_ALERT_TODAY_SEND_COUNT", 0);
        } else {
            // 新的一天，设置当天发送次数为0，并返回
            PreferenceStore.getInstance(AppContext.get(),
                    getPrefFileName(externalWay)).putInt(
                    "PREF_KEY_ALERT_TODAY_SEND_COUNT", 0);
            todaySendCount = 0;
        }
        return todaySendCount;
    }

    /**
     * The cutoff is 00:00:00 at the start of the previous calendar day in the default time zone.
     * The millisecond field keeps its value from the current time. Example: at 10:00 on day D the
     * cutoff is the start of D-1, so a send at 23:00 on D-2 gives false.
     */
    static boolean isSinceYesterday(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis() - 86400000L);
        Calendar yesterday = Calendar.getInstance();
        yesterday.set(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        return time >= yesterday.getTimeInMillis();
    }

    /**
     * The shared time goes into a file separate from the channel files, so every channel reads the
     * same value.
     */
    private static void setAnyoneLastSendTime(long time) {
        PreferenceStore.getInstance(AppContext.get(),
                "optimizer_external_control_multi_process").putLong(
                "PREF_KEY_ANYONE_LAST_SEND_TIME", time);
    }

    static long getAnyoneLastSendTime() {
        return PreferenceStore.getInstance(AppContext.get(),
                "optimizer_external_control_multi_process").getLong(
                "PREF_KEY_ANYONE_LAST_SEND_TIME");
    }

    static long getAnyoneIntervalTime() {
        // 配置的间隔以分钟为单位
        double intervals = RemoteConfig.getDouble("topic-1523342615701-158", "intervals", 60.0);
        // Converts minutes to milliseconds, so the default of 60 gives 3,600,000 ms.
        return (long)(intervals * 60.0 * 1000.0);
    }

    /**
     * Only ids 1 to 3 map to a named file.
     */
    private static String getPrefFileName(int externalWay) {
        String prefFileName = "";
        switch (externalWay) {
            case 1:
                prefFileName = "optimizer_external_notification_multi_process";
                break;
            case 2:
                prefFileName = "optimizer_external_alert_multi_process";
                break;
            case 3:
                prefFileName = "optimizer_external_banner_multi_process";
                break;
        }
        return prefFileName;
    }

    /**
     * Holds one candidate channel for the sort in fetchValidExternalWay.
     */
    static final class ExternalWay{
        int way;
        float clickRate;
        int priority;

        ExternalWay(int externalWay, float clickRate, int priority) {
            this.way = externalWay;
            this.clickRate = clickRate;
            this.priority = priority;
        }
    }

}
