/*
 * Hosts rotating express ads inside a RelativeLayout. A refresh request first passes shouldSwitch,
 * then refreshAd either reuses an unexpired pending ad or starts an ExpressAdLoader, and when
 * loading finishes switchAdView builds the ad's view, wraps it in a container, adds it and plays a
 * SwitchStyle animation handed a ShowSuccessTask, which releases the previous ad and calls
 * resetSwitchState to clear the switching flag and rearm the timer. Requests come from the app
 * (requestSwitch, setSwitchCallback), from a DelayedTask timer rearmed through restartAutoSwitch,
 * from visibility changes reported by ViewVisibilityChecker, and from an AdController preemption
 * callback that may swap in a higher-CPM ad once the current one's minimum show time is over.
 * Remote config changes reload the placement config on the main handler. After destroy,
 * shouldSwitch refuses every switch and requestSwitch and setSwitchCallback return at once.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.appcloudbox.canary.Canary;

/**
 * 展示Express广告的View，支持自动切换和按需切换广告。
 */
public final class ExpressAdView extends RelativeLayout implements ViewVisibilityChecker.Listener, AdController.PreemptionListener {
    /**
     * Who asked for a refresh. refreshAd keeps the highest-priority source seen until the switch
     * runs, and clearLoadingAd(false) will not cancel a load while that source is App.
     */
    enum RefreshSource {
        None(0), Auto(1), App(2);

        private int priority;

        RefreshSource(int priority) {
            this.priority = priority;
        }

        /**
         * The comparison is strict, so a request of equal priority never replaces the stored
         * pending value.
         */
        final boolean isHigherThan(RefreshSource refreshSource) {
            return this.priority > refreshSource.priority;
        }
    }

    /**
     * Why a refresh was asked for, ordered None < AutoSwitch < VisibilityChange <
     * InitiativeSwitch. shouldSwitch lets reasons above AutoSwitch replace a shown ad before its
     * minimum show time unless strictInterval is set.
     */
    enum RefreshReason {
        None(0), AutoSwitch(1), VisibilityChange(2), InitiativeSwitch(3);

        private int priority;

        RefreshReason(int priority) {
            this.priority = priority;
        }

        final boolean isHigherThan(RefreshReason refreshReason) {
            return this.priority > refreshReason.priority;
        }
    }

    /**
     * {@link ExpressAdView}自身的一些事件的监听器。
     */
    public interface ExpressAdViewListener {
        /**
         * 当广告展示成功后，被调用。
         */
        void onAdShown();

        /**
         * 当展示中的广告回调{@link ExpressAd.Listener#onAdClosed()}时，被调用。
         */
        void onAdClosed();
    }

    /**
     * 请求切换广告（{@link ExpressAdView#requestSwitch()}）或者设置切换回调后，通知广告加载的结果。
     */
    public interface SwitchCallback {
        /**
         * 有待展示的广告时被调用。
         *
         * @param expressAdView 请求了切换的ExpressAdView。
         */
        void onSwitchReady(ExpressAdView expressAdView);

        /**
         * 没有待展示的广告时被调用。
         *
         * @param expressAdView 请求了切换的ExpressAdView。
         * @param error         广告加载的结果。
         */
        void onSwitchFailed(ExpressAdView expressAdView, AdError error);
    }

    /**
     * Pairs an ad with the container view that holds it on screen. shownTime stays -1 until
     * switchAdView stamps it, and AdShownCallback sets manuallyShown when the ad is closed.
     */
    final class ShownAd {
        ExpressAd ad;
        long shownTime;
        View view;
        boolean manuallyShown = false;

        private ShownAd(ExpressAd expressAd, View view) {
            this.ad = expressAd;
            this.view = view;
            this.shownTime = -1;
        }

        /**
         * An ad not yet stamped is never expired. Otherwise it expires once closed or after its
         * vendor's minimum show seconds; e.g. with a 10 s minimum, an ad shown 5000 ms ago is not
         * expired until 10000 ms have passed.
         */
        final boolean isExpired() {
            if (shownTime == -1) {
                return false;
            }
            return manuallyShown
                    || (System.currentTimeMillis() - shownTime) >= ad.getVendor().getMinShowSeconds() * 1000;
        }
    }

    /**
     * Placeholder that the animation starts from whenever there is no previous ShownAd, as on the
     * first switch.
     */
    View defaultView = null;
    ShownAd shownAd;
    ExpressAdViewListener adViewListener;

    private ViewVisibilityChecker visibilityChecker;
    private final String placementName;
    /**
     * Error from the most recent load, handed to SwitchCallback.onSwitchFailed when no pending ad
     * is available.
     */
    private AdError loadedResult;
    /**
     * Ad that was loaded or fetched for preemption but is not yet on screen; switchAdView moves it
     * into shownAd and clears this field.
     */
    private ExpressAd pendingAd;
    /**
     * Non-null only while a load is running. refreshAd starts a load only when this is null, and
     * showPreemption does nothing while it is set.
     */
    private ExpressAdLoader adLoader;
    private String customAssetsPath;
    private FlashAdConfig adConfig;
    private boolean destroyed;
    /**
     * Set after the first ad container is added; from then on setDefaultView only stores the view
     * and does not add it.
     */
    private boolean hasShown;
    private DelayedTask autoSwitchTimer;
    /**
     * Scheduled preemption attempt; while it is non-null, showPreemption ignores further
     * callbacks.
     */
    private DelayedTask delayTask = null;

    /**
     * Layouts keyed by lowercase vendor name, with "default" as the fallback key that
     * setCustomLayout fills.
     */
    private Map<String, AdLayoutConfig> customLayouts = new HashMap<>();
    private int gravity = Gravity.CENTER;

    private RefreshReason pendingRefreshReason = RefreshReason.None;
    private RefreshSource pendingRefreshSource = RefreshSource.None;
    /**
     * True from the start of switchAdView until resetSwitchState, so a second switch request
     * during the animation is ignored.
     */
    private boolean switching = false;

    /**
     * Zero makes shouldSwitch accept only InitiativeSwitch requests and makes releaseController
     * skip releasing the controller.
     */
    private int autoSwitchMode = 0;
    private SwitchCallback switchCallback = null;

    /**
     * Reloads the placement config on the main handler whenever remote config changes, so adConfig
     * and the preemption registration follow the new values.
     */
    private ConfigObserver visibilityListener = new ConfigObserver() {
        @Override
        public final void onConfigChanged() {
            AdThreads.Holder.get().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    loadConfig(placementName);
                }
            });
        }
    };

    /**
     * @param context       上下文，内部使用其ApplicationContext。
     * @param placementName 广告位名称。
     */
    public ExpressAdView(Context context, String placementName) {
        // The view is built on the application context, not on the context the caller passes in.
        super(context.getApplicationContext());
        setLayoutParams(new LayoutParams(-1, -1));
        setGravity(Gravity.CENTER);

        this.placementName = placementName;
        // Loading the config here also registers this view with the placement's controller when
        // the config enables preemption.
        loadConfig(this.placementName);

        this.autoSwitchMode = 0;
        // The checker watches this view and reports to this view's onVisibilityChanged.
        this.visibilityChecker = new ViewVisibilityChecker(this, this);
        // destroy removes this observer again.
        RemoteConfig.addObserver(visibilityListener);
        AdLog.debug("AcbExpressAdView", "new AcbExpressAdView");
    }

    /**
     * 和窗口解绑时，移除可见性检测的PreDraw监听。
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        visibilityChecker.view.getViewTreeObserver().removeOnPreDrawListener(visibilityChecker.preDrawListener);
    }

    /**
     * 和窗口绑定时，刷新当前的可见状态。
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the flag is updated; no listener is called, so attaching by itself triggers no
        // switch.
        visibilityChecker.visible = ViewVisibilityChecker.isShownOnScreen(visibilityChecker.view);
    }

    /**
     * 设置自动切换广告模式。
     * <br>
     * 标志位1表示定时自动切换；标志位2表示可见性变化时切换；0表示关闭自动切换。
     *
     * @param autoSwitchFlags 自动切换标志
     */
    public final void setAutoSwitchAd(int autoSwitchFlags) {
        // Nothing happens unless the flags actually change; passing the current value leaves
        // timers and receivers untouched.
        if (autoSwitchMode != autoSwitchFlags) {
            autoSwitchMode = autoSwitchFlags;

            // A load the app started is kept; any other running load is cancelled.
            clearLoadingAd(false);
            if ((autoSwitchMode & 1) == 0) {
                // 不需要自动轮播广告了
                stopAutoSwitchTimer();
            } else {
                startAutoSwitchTimer();
            }

            if (autoSwitchMode == 0) {
                visibilityChecker.stop();
            } else {
                // Each registration is removed before it is added again, so calling with different
                // nonzero flags several times does not stack duplicate PreDraw listeners,
                // receivers or lifecycle callbacks.
                visibilityChecker.view.getViewTreeObserver().removeOnPreDrawListener(visibilityChecker.preDrawListener);
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered, as on the first enable.
                    visibilityChecker.view.getContext().unregisterReceiver(visibilityChecker.screenStateReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                visibilityChecker.view.getViewTreeObserver().addOnPreDrawListener(visibilityChecker.preDrawListener);
                VisibilityTracker.getInstance().register(visibilityChecker);

                // The checker's receiver is registered for device unlock and system-dialog-close
                // broadcasts.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                try {
                    visibilityChecker.view.getContext().registerReceiver(visibilityChecker.screenStateReceiver, intentFilter);
                } catch (Throwable err) {
                }
                ((Application) visibilityChecker.view.getContext().getApplicationContext())
                        .unregisterActivityLifecycleCallbacks(visibilityChecker.lifecycleCallbacks);
                ((Application) visibilityChecker.view.getContext().getApplicationContext())
                        .registerActivityLifecycleCallbacks(visibilityChecker.lifecycleCallbacks);
            }
        }
    }

    /**
     * 销毁当前View。
     */
    public final void destroy() {
        removeAllViews();

        stopAutoSwitchTimer();
        // Force-clearing cancels even a load the app started.
        clearLoadingAd(true);
        visibilityChecker.stop();
        visibilityChecker.release();
        cancelPreemption();
        // The shown and pending ads are both released, and clearing the animator listener stops a
        // running switch animation from calling back into this view.
        if (shownAd != null) {
            shownAd.ad.release();
            shownAd.view.animate().setListener(null);
        }
        if (pendingAd != null) {
            pendingAd.release();
        }

        adViewListener = null;
        RemoteConfig.removeObserver(visibilityListener);

        AdController controller = AdManager.getInstance().getController(getContext(), placementName);
        if (controller != null) {
            controller.removePreemptionListener(this);
        }

        try {
            // This destroyed view is passed to Canary's watcher, and any failure there is ignored.
            Canary.refWatcher.watch(this);
        } catch (Throwable throwable) {
        }

        // shouldSwitch, requestSwitch, setSwitchCallback and showPreemption all check this flag.
        destroyed = true;
    }

    /**
     * Starts only when the config enables an interval and flag 1 is set. Any earlier timer is
     * cancelled first, so only one is pending at a time.
     */
    private void startAutoSwitchTimer() {
        if (adConfig != null && adConfig.intervalConfig.enabled
                && (autoSwitchMode & 1) != 0) {
            stopAutoSwitchTimer();

            autoSwitchTimer = new DelayedTask();
            autoSwitchTimer.start(new Runnable() {
                @Override
                public final void run() {
                    // Flag 1 is checked again when the timer fires, so clearing it after the timer
                    // was scheduled prevents the switch.
                    if ((autoSwitchMode & 1) != 0) {
                        doSwitch(RefreshSource.Auto, RefreshReason.AutoSwitch);
                    }
                }
            }, getRefreshIntervalInMs());
        }
    }

    private int getRefreshIntervalInMs() {
        // For example, interval 30 gives 30000 ms. With no config the result is 0.
        return adConfig == null ? 0 : adConfig.intervalConfig.interval * 1000;
    }

    /**
     * Debug-only trace of the vendor and CPM of the on-screen ad and the pending ad.
     */
    private void logShownAd() {
        if (AdLog.isDebugEnabled()) {
            if (shownAd != null) {
                AdLog.debug(getClass().getName(), String.format("Showing ad : (vendor = %s, CPM = %f)", shownAd.ad.getVendor().name, shownAd.ad.cpm));
            } else {
                AdLog.debug(getClass().getName(), "Showing ad : ");
            }

            if (pendingAd != null) {
                AdLog.debug(getClass().getName(), String.format("toShow ad : (vendor = %s, CPM = %f)", pendingAd.getVendor().name, pendingAd.cpm));
            } else {
                AdLog.debug(getClass().getName(), "toShow ad : ");
            }
        }
    }

    /**
     * 如果此次不应该更新广告，则返回false。
     *
     * @return 如果此次不应该更新广告，则返回false。
     */
    private boolean shouldSwitch(RefreshReason refreshReason) {
        // Destroyed views never switch. In auto mode an invisible view switches only for
        // InitiativeSwitch; in manual mode only InitiativeSwitch passes. In both modes an empty
        // view switches, and a shown ad is replaced when it is expired, or when the reason is
        // above AutoSwitch and strictInterval is off; e.g. VisibilityChange replaces an ad shown 2
        // s ago even with a 10 s minimum.
        if (destroyed) {
            AdLog.debug("ExpressShouldSwitchCheck", "Already Destroyed, should NOT.");
            return false;
        } else if (autoSwitchMode != 0) {
            // 只有在自动广告切换模式下，才需要检测vibility
            // 不可见&&不是手动触发刷新，不能刷新，直接返回
            if (!visibilityChecker.isVisible()
                    && refreshReason != RefreshReason.InitiativeSwitch) {
                AdLog.debug("ExpressShouldSwitchCheck", "Not visible, should NOT.");
                return false;
            }
            if (shownAd == null) {
                AdLog.debug("ExpressShouldSwitchCheck", "No Ads showing, should SWITCH.");
                return true;
            }
            // && binds tighter than ||, so this reads (config present and not strict and reason
            // above AutoSwitch) or expired.
            if (adConfig != null && !adConfig.strictInterval && refreshReason.isHigherThan(RefreshReason.AutoSwitch)
                    || shownAd.isExpired()) {
                AdLog.debug("ExpressShouldSwitchCheck", "ShownLongEnough, should SWITCH.");
                return true;
            } else {
                AdLog.debug("ExpressShouldSwitchCheck", "Not ShownLongEnough, should NOT.");
                return false;
            }
        } else if (refreshReason != RefreshReason.InitiativeSwitch) {
            AdLog.debug("ExpressShouldSwitchCheck", "Not InitiativeRefreshAd, should NOT.");
            return false;
        } else {
            // 手动广告切换模式，只检测是否已切换时间足够
            if (shownAd == null) {
                AdLog.debug("ExpressShouldSwitchCheck", "No Ads showing, should SWITCH.");
                return true;
            }
            if (adConfig != null && !adConfig.strictInterval && refreshReason.isHigherThan(RefreshReason.AutoSwitch)
                    || shownAd.isExpired()) {
                AdLog.debug("ExpressShouldSwitchCheck", "ShownLongEnough, should SWITCH.");
                return true;
            } else {
                AdLog.debug("ExpressShouldSwitchCheck", "Not ShownLongEnough, should NOT.");
                return false;
            }
        }
    }


    @Override
    public final void showPreemption() {
        if (adLoader != null) {
            AdLog.debug(getClass().getName(), "is loading ad，so not showPreemption");
        } else if (destroyed) {
            AdLog.debug(getClass().getName(), "The expressAdView is destroyed, so not showPreemption");
        } else if (delayTask != null) {
            AdLog.debug(getClass().getName(), "already delay showPreemption");
        } else {
            // The delay is what remains of the shown ad's minimum show time; e.g. a 15 s minimum
            // with the ad shown 4 s ago gives 11000 ms. An absent or expired ad gives 0, and an
            // unstamped one waits the full minimum.
            int shownAdDelayTime = 0;
            if (shownAd != null && !shownAd.isExpired()) {
                ShownAd currentAd = shownAd;
                if (currentAd.shownTime == -1) {
                    shownAdDelayTime = currentAd.ad.getVendor().getMinShowSeconds() * 1000;
                } else {
                    shownAdDelayTime = (int) (currentAd.ad.getVendor().getMinShowSeconds() * 1000
                            - (System.currentTimeMillis() - currentAd.shownTime));
                }
            }
            AdLog.debug(getClass().getName(), "delay " + shownAdDelayTime + "ms to preemptShow");
            delayTask = new DelayedTask();
            delayTask.start(new Runnable() {
                @Override
                public final void run() {
                    // Preemption config is checked again when the task runs, so a config change
                    // during the delay takes effect.
                    if (!isPreemptEnabled()) {
                        AdLog.debug(getClass().getName(), "ShowPreemptionConfig is not enabled");
                        return;
                    }
                    AdLog.debug(getClass().getName(), "try showPreemption");
                    // Clearing here lets the controller schedule a new attempt even if this one
                    // gives up below.
                    delayTask = null;
                    // With AutoSwitch as the reason, preemption needs a nonzero auto mode, a
                    // visible view, and a shown ad that is absent or expired.
                    if (adLoader != null || !shouldSwitch(RefreshReason.AutoSwitch)) {
                        return;
                    }

                    AdController topController = AdManager.getInstance().getController(getContext(), placementName);
                    // The controller's top CPM is tested first, so no ad is taken from the pool
                    // when even the best one cannot outbid the shown ad.
                    float shownAdCpm = topController == null ? 0 : topController.getTopCpm();
                    if (canPreempt(shownAdCpm)) {
                        final AdController controller = AdManager.getInstance().getController(getContext(), placementName);
                        List<RawAd> l = controller == null ? null
                                : controller.fetchAds(1, false, placementName);
                        if (l == null || l.isEmpty()) {
                            return;
                        }

                        ExpressAd ad = ExpressAdLoader.createExpressAd(l.get(0), (FlashAdConfig) controller.config);
                        AdLog.debug(getClass().getName(), "Fetch Ad from controller and try showPreemption");
                        // The fetched ad is tested again; if it loses, the whole fetched list goes
                        // back to the controller.
                        if (canPreempt(ad.cpm)) {
                            AdLog.debug(getClass().getName(), "Do showPreemption");
                            // An unexpired pending ad is returned to the controller rather than
                            // dropped; an expired one is released.
                            if (pendingAd != null) {
                                if (pendingAd.isExpired()) {
                                    pendingAd.release();
                                } else {
                                    controller.putBackAds(Collections.singletonList(pendingAd));
                                }
                            }
                            pendingAd = ad;

                            logShownAd();

                            // switchAdView runs shouldSwitch again and does nothing while another
                            // switch is still animating.
                            switchAdView(RefreshReason.AutoSwitch);
                        } else {
                            AdLog.debug(getClass().getName(), "Put ad back into pool");
                            controller.putBackAds(l);
                        }
                    }
                }
            }, shownAdDelayTime);
        }
    }

    /**
     * Every early exit calls resetSwitchState so the switching flag and the timer recover. A
     * successful path leaves switching true until ShowSuccessTask resets it.
     */
    private void switchAdView(RefreshReason refreshReason) {
        if (!switching) {
            // 当前没有切换过程
            switching = true;

            if (pendingAd == null) {
                resetSwitchState();
            } else if (!shouldSwitch(refreshReason)) {
                resetSwitchState();
            } else {
                // View初始化
                if (adConfig != null
                        && adConfig.compressImage
                        && pendingAd instanceof FlashNativeAdView) {
                    FlashNativeAdView flashNativeAdView = (FlashNativeAdView) pendingAd;
                    flashNativeAdView.bitmapConfig = Bitmap.Config.RGB_565;
                    DisplayMetrics displayMeasure = getResources().getDisplayMetrics();
                    int deviceWidth = displayMeasure.widthPixels;

                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int iconOriginalWidth = 80;
                    flashNativeAdView.iconWidth = (int) (dm.density * iconOriginalWidth);
                    flashNativeAdView.iconHeight = (int) (dm.density * iconOriginalWidth);
                    // width/IMAGE_DEFAULT_RATIO
                    double IMAGE_DEFAULT_RATIO = 1.9;
                    flashNativeAdView.primaryWidth = deviceWidth;
                    flashNativeAdView.primaryHeight = (int) (deviceWidth / IMAGE_DEFAULT_RATIO);
                }

                View adView;
                // The layout is looked up by lowercase vendor name, then by "default". If neither
                // exists, the ad builds its own container from customAssetsPath.
                if (pendingAd instanceof FlashNativeAdView) {
                    AdLayoutConfig customLayout = customLayouts.get(pendingAd.getVendor().name
                            .toLowerCase(Locale.ENGLISH));
                    if (customLayout == null) {
                        customLayout = customLayouts.get("default");
                    }
                    if (customLayout == null) {
                        adView = ((FlashNativeAdView) pendingAd).obtainContainerView(
                                getContext(), customAssetsPath);
                    } else {
                        FlashNativeAdView nativeAdView = (FlashNativeAdView) pendingAd;
                        Context context = getContext();
                        // A container built once is reused, so a custom layout is inflated only
                        // the first time this ad is shown.
                        if (nativeAdView.containerView == null) {
                            if (nativeAdView.nativeAd == null) {
                                AdLog.debug(nativeAdView.getClass().getName(), "nativeAd is null");
                                adView = null;
                            } else {
                                NativeAdView2 contentLayout = new NativeAdView2(context);
                                // contentLayout supplies the layout params but the view is not
                                // attached to it; bindViews receives both.
                                View contentView = LayoutInflater.from(context).inflate(customLayout.layoutId, contentLayout, false);
                                if (contentView == null) {
                                    AdLog.debug(nativeAdView.getClass().getName(), "create contentView fail");
                                    adView = null;
                                } else {
                                    FlashNativeAdView.ViewHolder viewHolder = new FlashNativeAdView.ViewHolder();
                                    // Any id missing from the layout leaves that holder field
                                    // null.
                                    viewHolder.actionView = contentView.findViewById(customLayout.actionViewId);
                                    viewHolder.fallbackView = contentView.findViewById(customLayout.fallbackViewId);
                                    viewHolder.iconView = contentView.findViewById(customLayout.iconViewId);
                                    viewHolder.primaryView = contentView.findViewById(customLayout.primaryViewId);
                                    viewHolder.titleView = contentView.findViewById(customLayout.titleViewId);
                                    viewHolder.choiceView = contentView.findViewById(customLayout.choiceViewId);
                                    nativeAdView.bindViews(contentLayout, contentView, viewHolder, nativeAdView.nativeAd);
                                    nativeAdView.containerView = contentLayout;
                                    adView = nativeAdView.containerView;
                                }
                            }
                        } else {
                            adView = nativeAdView.containerView;
                        }
                    }
                } else {
                    adView = pendingAd.getView(getContext());
                }

                // Without a view, the pending ad is released and this switch attempt ends.
                if (adView == null) {
                    pendingAd.release();
                    resetSwitchState();
                } else {
                    // 2. 把广告添加到视图树上
                    RelativeLayout container = AdManager.getInstance().debugContainer
                            ? new DebugAdContainer(getContext(), pendingAd.getVendorConfig())
                            : new RelativeLayout(getContext());
                    container.setLayoutParams(new LayoutParams(-1, -1));
                    container.setGravity(gravity);
                    container.addView(adView);
                    addView(container);

                    // The previous ShownAd is kept so the animation can start from its view and
                    // ShowSuccessTask can release it afterwards.
                    ShownAd animatingAd = shownAd;
                    shownAd = new ShownAd(pendingAd, container);
                    // Every shown ad gets an AdShownCallback, so closing it marks it expired and
                    // notifies adViewListener.
                    shownAd.ad.listener = new AdShownCallback(ExpressAdView.this);
                    pendingAd = null;

                    logShownAd();

                    if (AdLog.isDebugEnabled()) {
                        Toast.makeText(getContext(),
                                "ExpressAd Switching:[" + placementName + "]",
                                Toast.LENGTH_SHORT).show();
                    }

                    // =========================================
                    // 3.记录广告被展示
                    // =========================================
                    String vendor = shownAd.ad.getVendor().name.toLowerCase(Locale.ENGLISH);
                    if (!TextUtils.isEmpty(vendor)
                            && (vendor.endsWith("express") || vendor.endsWith("banner"))) {
                        Map<String, Object> adIdMap = new HashMap<>();
                        adIdMap.put(shownAd.ad.getVendorConfig().placementName, "");
                        PlacementStatusRecorder.record("lib_2",
                                adIdMap);
                        PlacementStatusRecorder.record("lib_2",
                                (Map<String, Object>) null);
                    }

                    // The time is stamped only once, so the minimum show time counts from the
                    // first display.
                    if (shownAd.shownTime == -1) {
                        shownAd.shownTime = System.currentTimeMillis();
                    }

                    hasShown = true;

                    final ShowSuccessTask showSuccessTask =
                            new ShowSuccessTask(ExpressAdView.this, animatingAd);

                    // 4. 选定切换样式，并播放切换动画
                    SwitchStyle switchStyle = SwitchStyle.fromValue(
                            adConfig != null ? adConfig.switchStyle : null);
                    // The animation needs a measured size. Before the first layout it is handed to
                    // LayoutReadyListener, which plays it on the next global layout.
                    if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
                        switchStyle.play(ExpressAdView.this,
                                animatingAd == null ? defaultView : animatingAd.view,
                                shownAd.view, showSuccessTask);
                    } else {
                        getViewTreeObserver().addOnGlobalLayoutListener(
                                new LayoutReadyListener(ExpressAdView.this, switchStyle,
                                        animatingAd, showSuccessTask));
                    }
                }
            }
        }
    }

    /**
     * Any candidate may preempt an empty view. Otherwise the new CPM must exceed the shown CPM and
     * reach it times the vendor's preemptMultiple; e.g. with shown CPM 2.0 and multiple 1.5, 3.0
     * passes and 2.5 fails. A shown ad whose vendor config is not an ExpressVendorConfig cannot be
     * preempted.
     */
    private boolean canPreempt(float cpm) {
        if (shownAd == null) {
            return true;
        }

        if (shownAd.ad.cpm < cpm) {
            VendorConfig vendorConfig = shownAd.ad.getVendorConfig();
            if (AdLog.isDebugEnabled()
                    && !(vendorConfig instanceof ExpressVendorConfig)) {
                throw new AssertionError("this ad's vendorConfig should be instance of AcbExpressVendorConfig");
            }
            if (vendorConfig instanceof ExpressVendorConfig) {
                ExpressVendorConfig expressVendorConfig = (ExpressVendorConfig) vendorConfig;
                float preemptMultiple = 1f;
                preemptMultiple = expressVendorConfig.preemptMultiple;
                if (shownAd.ad.cpm * preemptMultiple <= cpm) {
                    return true;
                }
            }
        }
        AdLog.debug(getClass().getName(), "Can not preempt show because CPM is not high enough");
        return false;
    }

    /**
     * Preemption needs a loaded config whose presenter, cast to FlashPresenter, is non-null and
     * has preemption enabled.
     */
    private boolean isPreemptEnabled() {
        if (adConfig == null) {
            return false;
        }
        FlashAdConfig.FlashPresenter flashPresenter = (FlashAdConfig.FlashPresenter) adConfig.presenter;
        return flashPresenter != null
                && flashPresenter.preemption.enabled;
    }

    private void cancelPreemption() {
        if (delayTask != null) {
            delayTask.cancel();
            delayTask = null;
        }
    }

    /**
     * ShowSuccessTask and each failed switch attempt call this; it lets switchAdView run again and
     * rearms the timer.
     */
    final void resetSwitchState() {
        switching = false;
        restartAutoSwitch();
    }

    private void stopAutoSwitchTimer() {
        // The timer is cancelled but its reference is kept; startAutoSwitchTimer replaces it.
        if (autoSwitchTimer != null) {
            autoSwitchTimer.cancel();
        }
    }

    private void restartAutoSwitch() {
        releaseController();
        startAutoSwitchTimer();
    }

    /**
     * A refused switch still rearms the timer, so a timed switch blocked by visibility or minimum
     * show time is tried again after the next interval.
     */
    private void doSwitch(RefreshSource refreshSource, RefreshReason refreshReason) {
        if (!shouldSwitch(refreshReason)) {
            restartAutoSwitch();
            return;
        }

        InfoLogger.log("AcbAds_Info_ExpressAdViewRefresh",
                "refresh", placementName + "$&" + refreshReason.toString());
        AdLog.debug(getClass().getName(), "start switchAd");
        refreshAd(refreshSource, refreshReason);
    }

    private void releaseController() {
        // Only views in an auto-switch mode release the placement's controller.
        if (autoSwitchMode != 0) {
            AdManager.releaseController(placementName);
        }
    }

    /**
     * With forceClear false, a load whose highest pending source is App survives, e.g. a
     * requestSwitch still loading when the view becomes invisible. Cancelling a load also releases
     * the controller.
     */
    private void clearLoadingAd(boolean forceClear) {
        if (!forceClear && pendingRefreshSource == RefreshSource.App) {
            // App主动调用的，不能清除
        } else {
            if (adLoader != null) {
                adLoader.cancel();
                adLoader = null;
                releaseController();
            }
        }
    }

    private void refreshAd(RefreshSource refreshSource, RefreshReason refreshReason) {
        // Requests are merged into the pending reason and source; e.g. AutoSwitch followed by
        // InitiativeSwitch before the load ends makes the switch use InitiativeSwitch. Both reset
        // to None after the switch runs.
        if (refreshReason.isHigherThan(pendingRefreshReason)) {
            pendingRefreshReason = refreshReason;
        }
        if (refreshSource.isHigherThan(pendingRefreshSource)) {
            pendingRefreshSource = refreshSource;
        }

        // Completion step shared by both paths: it answers the one-shot callback, tries the switch
        // with the merged reason, then resets the pending state.
        final Runnable switchAdViewModule = new Runnable() {
            @Override
            public void run() {
                if (switchCallback != null) {
                    if (pendingAd != null) {
                        switchCallback.onSwitchReady(ExpressAdView.this);
                    } else {
                        switchCallback.onSwitchFailed(ExpressAdView.this, loadedResult);
                    }
                    switchCallback = null;
                }
                switchAdView(pendingRefreshReason);

                pendingRefreshReason = RefreshReason.None;
                pendingRefreshSource = RefreshSource.None;
            }
        };

        // An unexpired pending ad is switched in without loading, posted to the looper of the
        // calling thread.
        if (pendingAd != null && !pendingAd.isExpired()) {
            new Handler().post(switchAdViewModule);
        } else {
            if (pendingAd != null && pendingAd.isExpired()) {
                pendingAd.release();
                pendingAd = null;
            }

            // If a load is already running, this request only raises the pending reason and
            // source, which that load's completion will use.
            if (adLoader == null) {
                adLoader = new ExpressAdLoader(placementName);
                AdLog.debug(getClass().getName(), "start load ad");
                adLoader.load(new ExpressAdLoader.Listener() {
                    // Collects ads from every onAdsReceived call; onLoadFinished uses only the
                    // first.
                    private List<ExpressAd> pendingAds = new ArrayList<>();

                    @Override
                    public void onAdsReceived(List<ExpressAd> l) {
                        if (l != null) {
                            pendingAds.addAll(l);
                        }
                    }

                    @Override
                    public void onLoadFinished(AdError error) {
                        AdLog.debug(getClass().getName(), "load ad finished : " + error);
                        loadedResult = error;
                        adLoader = null;
                        reportPlacement();

                        if (!pendingAds.isEmpty()) {
                            if (AdLog.isDebugEnabled() && pendingAd != null) {
                                throw new AssertionError("toShowExpressAd should be null");
                            }
                            pendingAd = pendingAds.get(0);
                            logShownAd();
                        }
                        switchAdViewModule.run();
                    }
                });
            }
        }
    }

    /**
     * 供外部app调用，请求此次展示广告。
     */
    public final void requestSwitch() {
        if (!destroyed) {
            // Highest source and reason: this passes shouldSwitch in manual mode and while
            // invisible, but with strictInterval on it still waits for an unexpired shown ad.
            doSwitch(RefreshSource.App, RefreshReason.InitiativeSwitch);
        }
    }

    /**
     * 外部app调用，设置一次性的切换回调并开始加载广告，回调后即被清除。
     */
    public final void setSwitchCallback(SwitchCallback switchCallback) {
        if (!destroyed) {
            this.switchCallback = switchCallback;
            // With reason None, the loaded ad is often only staged in pendingAd. Manual mode
            // refuses the switch, and auto mode shows the ad only when the view is visible and
            // nothing, or an expired ad, is on screen.
            refreshAd(RefreshSource.App, RefreshReason.None);
        }
    }

    @Override
    public final void onVisibilityChanged() {
        // Becoming visible switches at once under flag 2. Under flag 1 it rearms the timer and
        // switches immediately if nothing is shown. Becoming invisible stops the timer, cancels
        // loads the app did not start and drops any scheduled preemption.
        if (visibilityChecker.isVisible()) {
            // visible
            if ((autoSwitchMode & 2) == 2) {
                doSwitch(RefreshSource.Auto, RefreshReason.VisibilityChange);
            }

            if ((autoSwitchMode & 1) == 1) {
                startAutoSwitchTimer();

                if (shownAd == null) {
                    doSwitch(RefreshSource.Auto, RefreshReason.AutoSwitch);
                }
            }
        } else {
            // invisible
            stopAutoSwitchTimer();
            clearLoadingAd(false);
            cancelPreemption();
        }
    }

    /**
     * 设置默认的自定义广告布局。
     *
     * @param customLayout 自定义布局。
     */
    public final void setCustomLayout(AdLayoutConfig customLayout) {
        customLayouts.put("default", customLayout);
    }

    /**
     * 设置新的默认展示界面。
     * 还没有展示过广告时，defaultView会立即被添加到当前View中。
     */
    public final void setDefaultView(View defaultView) {
        this.defaultView = defaultView;

        if (!hasShown) {
            defaultView.setLayoutParams(new LayoutParams(-1, -1));
            addView(defaultView);
        }
    }

    /**
     * 设置自定义UI资源的路径。
     */
    @Deprecated
    public final void setCustomUiAssetsPath(String filePath) {
        // The path is resolved through UiUrlConfig and preloaded on the worker handler. An empty
        // result skips the preload but is still stored.
        customAssetsPath = new UiUrlConfig(filePath).getUrl(getContext());
        UiAssetsManager assetsManager = UiAssetsManager.getInstance();
        String assetsPath = customAssetsPath;
        if (!TextUtils.isEmpty(assetsPath)) {
            AdThreads.Holder.get().workHandler.post(new UiAssetsManager.LoadTask(assetsManager, assetsPath));
        }
    }

    /**
     * 设定{@link ExpressAdView}自身的一些事件的监听器。
     *
     * @param listener 监听器。
     */
    public final void setExpressAdViewListener(ExpressAdViewListener listener) {
        this.adViewListener = listener;
    }


    void loadConfig(String placementName) {
        // Runs at construction and on every remote config change. The preemption registration is
        // added or removed to match the new config, and a disabled config also cancels any
        // scheduled attempt.
        adConfig = FlashAdConfig.create("expressad", placementName,
                RemoteConfig.getMap(new String[]{"expressAds", placementName}));
        reportPlacement();

        AdController controller = AdManager.getInstance().getController(getContext(), this.placementName);
        if (isPreemptEnabled()) {
            if (controller != null) {
                controller.addPreemptionListener(this);
            }
        } else {
            if (controller != null) {
                controller.removePreemptionListener(this);
            }
            cancelPreemption();
        }
    }

    private void reportPlacement() {
        // Registers the placement with UiAssetsManager; runs on each config load and after each
        // finished load.
        UiAssetsManager.getInstance().register(placementName);
    }

    @Override
    public final void setGravity(int gravity) {
        super.setGravity(gravity);
        // The value is stored because switchAdView applies it to each new ad container.
        this.gravity = gravity;
    }
}
