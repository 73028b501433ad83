/*
 * Records channel 2 sends and clicks in ExternalControlUtils. A send increments the total send
 * count, stamps both the channel's and the shared last-send time, and then increments today's
 * count. A click increments the total click count.
 */
package com.dalvevan.cleaner.fast.power;

public final class ExternalAlertActions
{
    public static void handleSendAction()
    {
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert handleSendAction()");
        ExternalControlUtils.recordSend(2);
        ExternalControlUtils.recordSendTime(2, System.currentTimeMillis());
        ExternalControlUtils.setTodaySendCount(2,ExternalControlUtils.getTodaySendCount(2) + 1);
    }

    public static void handleClickAction()
    {
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalAlert handleClickAction()");
        ExternalControlUtils.recordClick(2);
    }
}
