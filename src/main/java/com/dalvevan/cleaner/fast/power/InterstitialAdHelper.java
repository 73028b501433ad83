/*
 * Loads an interstitial ad for the "Wire" placement and shows it on the given activity, running a
 * completion callback at most once: when the ad closes, when loading fails, or when no ad arrives
 * before a configured timeout. loadAd starts the load. displayAd then either shows an ad that is
 * already loaded, or sets showPending so that the load listener shows the ad when it arrives,
 * while a delayed timeout gives up if nothing comes. Every path checks and sets the shared
 * callbackInvoked flag, so only the first path to finish runs a callback. cancel stops the
 * timeout, the load and the ad, but does not run the callback itself.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import java.util.List;

public final class InterstitialAdHelper {

    BaseActivity context;

    InterstitialAd interstitialAd;
    /**
     * True while a display has been requested but no ad was ready; the load listener shows an
     * arriving ad only while this is set.
     */
    boolean showPending;
    /**
     * Set by the ad's onViewed and reset by onDisplayed; cancel reads it to report a load that
     * ended unused.
     */
    public boolean adViewed;
    /**
     * Set when loadAd starts a load. Failure, timeout and cancel clear it, but a successful load
     * leaves it set, so loadAd starts no new load until one of those happens.
     */
    InterstitialAdLoader interstitialAdLoader;

    /**
     * Checked and set around every callback run, so the completion callback fires at most once per
     * helper.
     */
    boolean callbackInvoked;
    /**
     * Assigned right after an ad is shown. It is cleared when it runs, when the ad closes, or on
     * cancel.
     */
    public Runnable closeCallback;
    /**
     * Once cancel sets this, a late load releases its ads and the pending timeout does nothing.
     */
    boolean cancelled;

    /**
     * Sent with the viewed and clicked analytics events, together with content.
     */
    String entrance;
    String content;

    /**
     * Set when a load fails while no ad is held; displayAd then runs the callback at once instead
     * of waiting.
     */
    boolean loadFailed;

    private Handler handler;

    {
        // Handler() binds to the constructing thread's Looper, so the helper must be created on a
        // Looper thread, and the timeout runs there.
        handler = new Handler();
    }

    public InterstitialAdHelper(BaseActivity context, String entrance, String content) {
        this.context = context;
        this.entrance = entrance;
        this.content = content;
    }

    public final void displayAd(final Runnable callback) {
        Logger.log("DISPLAY_INTERSTITIAL_HELPER",
                "displayInterstitialAd(), start, interstitialAdLoadFail = " + loadFailed);
        // A failed load means no ad will come, so the flow finishes at once.
        if (loadFailed) {
            if (!callbackInvoked) {
                callback.run();
                callbackInvoked = true;
            }
        } else {
            showPending = true;
            // An ad is already loaded: show it now and clear the pending flag, so the load
            // listener will not show it again.
            if (interstitialAd != null) {
                interstitialAd.show(context, InterstitialAd.AnimType.ANIM_NULL);
                // Wraps the callback given to displayAd. onClosed runs the one given to loadAd,
                // and callbackInvoked keeps both from running.
                closeCallback = new Runnable() {
                    @Override
                    public void run() {
                        if (!callbackInvoked) {
                            callback.run();
                            callbackInvoked = true;
                        }
                        closeCallback = null;
                    }
                };
                showPending = false;
                Logger.log("DISPLAY_INTERSTITIAL_HELPER",
                        "displayInterstitialAd(), show interstitial ad");
            } else {
                // No ad yet: wait for loadAd to deliver one, for the configured time (1000 ms by
                // default).
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("DISPLAY_INTERSTITIAL_HELPER", "displayInterstitialAd(), the end");
                        if (!cancelled) {
                            // The ad arrived during the wait, and the load listener already showed
                            // it because showPending was set, so only the flag is cleared.
                            if (interstitialAd != null) {
                                showPending = false;
                            } else {
                                // Timed out: cancel the load, clear it so a later loadAd can start
                                // again, and record the timeout.
                                if (interstitialAdLoader != null) {
                                    interstitialAdLoader.cancel();
                                    interstitialAdLoader = null;
                                    AnalyticsReporter.logEventWithParams("InterstitialAd_Loader_State",
                                            "State",
                                            "MainTimeout");
                                    EventLogger.getInstance().track(new Event("VC2_InterstitialAd_Loader_State")
                                            .put("UserSegment", SegmentHelper.getSegment("NormalUser", "SegmentName"))
                                            .put("State", "MainTimeout"));
                                }

                                if (!callbackInvoked) {
                                    callback.run();
                                    callbackInvoked = true;
                                }
                                showPending = false;
                            }
                        }
                    }
                }, ConfigReader.getValue(1000,
                        "Application", "Modules", "Promote", "InterstitialAdLoadingTimeInMillisecond"));
            }
        }
    }

    /**
     * The callback runs when the ad closes, or on a failed load if a display is waiting.
     */
    public final void loadAd(final Runnable callback) {
        if (interstitialAdLoader == null) {
            Logger.log("DISPLAY_INTERSTITIAL_HELPER", "loadInterstitialAd(), start");
            interstitialAdLoader = AdManager.create("Wire");
            interstitialAdLoader.load(new InterstitialAdLoader.LoadListener() {
                @Override
                public void onAdLoaded(List<InterstitialAd> ads) {
                    // A null or empty result changes neither loadFailed nor the callback, so a
                    // waiting display then ends only through its timeout.
                    if (ads != null && !ads.isEmpty()) {
                        Logger.log("DISPLAY_INTERSTITIAL_HELPER", "loadInterstitialAd(), onAdReceived()");
                        AnalyticsReporter.logEventWithParams("InterstitialAd_Loader_State", "State", "MainSuccess");
                        EventLogger.getInstance().track(new Event("VC2_InterstitialAd_Loader_State")
                                .put("UserSegment", SegmentHelper.getSegment("NormalUser", "SegmentName"))
                                .put("State", "MainSuccess"));

                        // Cancelled meanwhile: every received ad is released instead of kept.
                        if (cancelled) {
                            for (InterstitialAd interstitialAd : ads) {
                                interstitialAd.release();
                            }
                        } else {
                            // Any earlier ad is released first, and only the first received ad is
                            // kept.
                            if (interstitialAd != null) {
                                interstitialAd.release();
                                interstitialAd = null;
                            }
                            interstitialAd = ads.get(0);
                            interstitialAd.listener = new InterstitialAd.Listener() {
                                @Override
                                public void onViewed() {
                                    // Stamps the viewed time that InterstitialAdUtil.canShowAd
                                    // uses to space ads at least 5000 ms apart, then reports the
                                    // view.
                                    adViewed = true;
                                    InterstitialAdUtil.recordInterstitialViewed();
                                    AnalyticsReporter.logEventWithParams("InterstitialAdViewed_DonePage",
                                            "Entrance", entrance,
                                            "Content", content,
                                            "Process", "main",
                                            "Placement", "Wire");
                                    EventLogger.getInstance().track(new Event("VC2_InterstitialAdViewed_DonePage")
                                            .put("UserSegment", SegmentHelper.getSegment("NormalUser", "SegmentName"))
                                            .put("Entrance", entrance)
                                            .put("Content", content)
                                            .put("Process", "main"));
                                    EventLogger.getInstance().track(new Event("VC2_InterstitialAdWireViewed").put("OpenWireFast", "False"));
                                    EventTracker.track("interstitial_ad_viewed_donepage");
                                    Logger.log("DISPLAY_INTERSTITIAL_HELPER", "loadInterstitialAd(), main, onAdDisplayed()");
                                }

                                @Override
                                public void onDisplayed() {
                                    // A fresh display clears the viewed flag until onViewed fires
                                    // again.
                                    adViewed = false;
                                }

                                @Override
                                public void onClicked() {
                                    AnalyticsReporter.logEventWithParams("InterstitialAdClicked_DonePage",
                                            "Entrance", entrance,
                                            "Content", content,
                                            "Process", "main",
                                            "Placement", "Wire");
                                    EventLogger.getInstance().track(new Event("VC2_InterstitialAdClicked_DonePage")
                                            .put("UserSegment", SegmentHelper.getSegment("NormalUser", "SegmentName"))
                                            .put("Entrance", entrance)
                                            .put("Content", content)
                                            .put("Process", "main"));
                                    EventTracker.track("topic-1526458270563-262", "interstitialadclicked_donepage");
                                    Logger.log("DISPLAY_INTERSTITIAL_HELPER", "loadInterstitialAd(), main, onAdClicked()");
                                }

                                @Override
                                public void onClosed() {
                                    // Release the closed ad and finish the flow, unless another
                                    // path already ran the callback.
                                    if (interstitialAd != null) {
                                        interstitialAd.release();
                                        interstitialAd = null;
                                    }
                                    if (!callbackInvoked) {
                                        callback.run();
                                        callbackInvoked = true;
                                    }
                                    closeCallback = null;
                                    Logger.log("DISPLAY_INTERSTITIAL_HELPER", "loadInterstitialAd(), main, onAdClosed()");
                                }
                            };

                            // displayAd was called before the ad arrived and its timeout has not
                            // yet fired, so the ad is shown now.
                            if (showPending) {
                                showPending = false;
                                interstitialAd.show(context, InterstitialAd.AnimType.ANIM_NULL);
                                // Unlike the runnable in displayAd, this one wraps the callback
                                // given to loadAd.
                                closeCallback = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!callbackInvoked) {
                                            callback.run();
                                            callbackInvoked = true;
                                        }
                                        closeCallback = null;
                                    }
                                };
                                Logger.log("DISPLAY_INTERSTITIAL_HELPER",
                                        "loadInterstitialAd(), show interstitial ad");
                            }
                        }
                    }
                }

                @Override
                public void onAdFailed(AdError error) {
                    // Clearing the loader lets a later loadAd call retry.
                    interstitialAdLoader = null;
                    // An ad that is already held stays usable, so a failed reload does not mark
                    // the helper as failed.
                    if (interstitialAd == null) {
                        loadFailed = true;
                        // Finish early only if a display is waiting; otherwise the next displayAd
                        // sees loadFailed and finishes then.
                        if (showPending && !callbackInvoked) {
                            callback.run();
                            callbackInvoked = true;
                        }
                    }
                    // Failure analytics are sent only when an error object is supplied.
                    if (error != null) {
                        AnalyticsReporter.logEventWithParams("InterstitialAd_Loader_State",
                                "State", "MainFail");
                        EventLogger.getInstance().track(new Event("VC2_InterstitialAd_Loader_State")
                                .put("UserSegment", SegmentHelper.getSegment("NormalUser", "SegmentName"))
                                .put("State", "MainFail"));
                    }
                    Logger.log("DISPLAY_INTERSTITIAL_HELPER",
                            "loadInterstitialAd(), onAdFinished(), hsError = " + error);
                }
            });
        }
    }

    public final void cancel() {
        // Repeated calls do nothing.
        if (!cancelled) {
            cancelled = true;
            closeCallback = null;
            // Drops the pending timeout so it cannot run the callback after cancelling.
            handler.removeCallbacksAndMessages(null);
            if (interstitialAd != null) {
                interstitialAd.release();
                interstitialAd = null;
            }
            if (interstitialAdLoader != null) {
                interstitialAdLoader.cancel();
                interstitialAdLoader = null;
                // A loader still set at cancel counts as unused unless the ad was viewed, and the
                // state is also logged as a timeout.
                if (!adViewed) {
                    AnalyticsReporter.logEvent("InterstitialAd_CancelButNoUse");
                }
                AnalyticsReporter.logEventWithParams("InterstitialAd_Loader_State",
                        "State", "MainTimeout");
                EventLogger.getInstance().track(new Event("VC2_InterstitialAd_Loader_State")
                        .put("UserSegment", SegmentHelper.getSegment("NormalUser", "SegmentName"))
                        .put("State", "MainTimeout"));
            }
        }
    }
}
