/*
 * Sends a boost-button click to several event sinks in turn; topic subtypes go out only while the
 * channel check on the current remote config passes.
 */
package com.dalvevan.cleaner.fast.power;

public final class AlertEventTracker {
    public static void logBoostButtonClicked() {
        AdEventTracker.logEvent("MainPage_Btn_Boost_Clicked");
        logTopicSubtype("button_boost_clicked");
        EventTracker.logTopicEvent("topic-1527043639578-271", "button_boost_clicked");
        PromptThrottle.recordEvent("button_boost_clicked");
        MainAdController.logEvent("btn_boost_clicked");
    }

    public static void logTopicSubtype(String subtype) {
        // When the check fails, the subtype is dropped without any record.
        if (ChannelChecker.isEnabled(RemoteConfig.current)) {
            EventTracker.logTopicEvent("topic-1527649920799-283", subtype);
        }
    }

}
