/*
 * Records channel 3 sends and clicks in ExternalControlUtils. A send increments the total send
 * count, stamps the channel's and the shared last-send time, and then raises today's count. A
 * click increments the click total.
 */
package com.dalvevan.cleaner.fast.power;

public final class ExternalBannerActions
{
    public static void handleSendAction()
    {
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner handleSendAction()");
        ExternalControlUtils.recordSend(3);
        ExternalControlUtils.recordSendTime(3, System.currentTimeMillis());
        ExternalControlUtils.setTodaySendCount(3,ExternalControlUtils.getTodaySendCount(3) + 1);
    }

    public static void handleClickAction()
    {
        Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBanner handleClickAction()");
        ExternalControlUtils.recordClick(3);
    }
}
