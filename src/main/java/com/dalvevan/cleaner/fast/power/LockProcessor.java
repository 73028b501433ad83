/*
 * Routes app-lock requests to one of two lock surfaces, chosen once by useActivityLock: a
 * full-screen lock activity, or an overlay lock view managed by a float-window processor.
 * performToLockApp stores the locked app's label, package and type, then either asks the
 * float-window processor to show its lock view or starts the lock activity. Ad display,
 * recommended content, clearing, showing-state queries and top-app changes all branch on the same
 * flag and act on whichever surface reference is set. Those references are assigned from outside,
 * so each branch checks them for null and does nothing when they are unset. Unlock events go back
 * out through LockListener.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockContentRevealListener;
import com.bridazo.test.module.appprotect.lockscreen.LockScreenAdClickLogger;
import com.bridazo.test.module.appprotect.view.AppLockFullValueView;
import com.bridazo.test.view.FlashButton;

import java.util.concurrent.atomic.AtomicBoolean;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class LockProcessor {
    /**
     * Created lazily by getInstance; the private constructor leaves getInstance as the only way to
     * get an instance.
     */
    private static LockProcessor instance;

    public static LockProcessor getInstance() {
        // The first check skips the lock once the instance exists; the second check, made under
        // the lock, lets only one of two threads racing on first access create the instance.
        if (instance == null) {
            synchronized (LockProcessor.class) {
                if (instance == null) {
                    instance = new LockProcessor();
                }
            }
        }
        return instance;
    }

    private LockProcessor() {
    }

    /**
     * Set by initDisguisedFunction and never cleared in this class; until then, performToLockApp
     * treats no app as disguised, whatever the per-app setting says.
     */
    private AtomicBoolean disguiseReady = new AtomicBoolean();
    /**
     * Evaluated once, when the singleton is created. It is true on two specific device brands, or
     * when overlay permission is missing at that moment. A later grant of the permission therefore
     * does not move this instance onto the overlay path.
     */
    public boolean useActivityLock = "vivo".equalsIgnoreCase(Build.BRAND) || "oppo".equalsIgnoreCase(Build.BRAND) || !OverlayPermissionChecker.isOverlayPermissionGranted();


    /**
     * Receives unlock callbacks. notifyAppUnlocked and ProcessorCallback call it without a null
     * check, so it must be set before any unlock is reported.
     */
    public LockListener listener;
    /**
     * Lock activity used on the activity path; it is assigned from outside and may be null, which
     * turns the activity branches below into no-ops.
     */
    public AppLockActivity2 activity;
    /**
     * Owner of the overlay lock view on the overlay path; when it is null, the overlay branches
     * below do nothing.
     */
    public FloatWindowProcessor floatWindowProcessor;

    public Runnable pendingRunnable;

    /**
     * These four fields hold the most recent lock request and are overwritten by each
     * performToLockApp call.
     */
    public String packageName;
    String appLabel;
    boolean shouldDisguise;
    int lockType;

    public interface LockListener{
        void onAppUnlocked(String pkgName);
        void onDisguiseAppUnlocked(String disguisedPkgName);
    }

    final void notifyAppUnlocked(String pkgName) {
        listener.onAppUnlocked(pkgName);
    }

    /**
     * Reacts to a new foreground package, or to the screen-off action string passed in its place.
     * It returns true only on the activity path when the new top package is this app's own
     * package; every other case returns false.
     */
    public final boolean dispatchTopChanged(String packageName) {
        Logger.debug("LockLog.LockProcessor", "dispatchTopChangedEvent() packageName = " + packageName);
        boolean result;
        if (useActivityLock) {
            if (TextUtils.equals(packageName, AppContext.getContext().getPackageName())) {
                result = true;
            } else if (TextUtils.equals(packageName, Intent.ACTION_SCREEN_OFF)) {
                result = false;
            } else {
                if (activity != null) {
                    try {
                        // Any other package coming to the front sends the lock activity's task to
                        // the back, so the lock page does not stay over that app.
                        activity.moveTaskToBack(true);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                result = false;
            }
        } else {
            if (floatWindowProcessor != null) {
                // On the overlay path, every top-app change hides all overlay views, whichever
                // package it names.
                floatWindowProcessor.hideAllViews();
            }
            result = false;
        }
        return result;
    }

    public final void performToLockApp(String appLabel, String packageName, int type) {
        this.appLabel = appLabel;
        this.packageName = packageName;
        this.lockType = type;
        // Disguise applies only when initDisguisedFunction has already run and the per-app setting
        // agrees. For example, before initialization this is false even for an app marked for
        // disguise.
        this.shouldDisguise = disguiseReady.get() && AppSettingsLauncher.shouldDisguise(packageName);
        Logger.debug("LockLog.LockProcessor", "performToLockApp() " +
                "appLabel = " + appLabel + " packageName = " + packageName + " shouldDisguiseThisApp = " + shouldDisguise);

        boolean canShowFloatWindow = false;
        // Overlay permission is checked again on each call. On the overlay path, a missing
        // permission therefore falls back to starting the activity.
        if (!useActivityLock) {
            PermissionUtils.getInstance();
            canShowFloatWindow = PermissionUtils.hasOverlayPermission(AppContext.getContext());
        }
        if (canShowFloatWindow) {
            // If the float-window processor is unset, nothing is shown on this branch.
            if (floatWindowProcessor != null) {
                floatWindowProcessor.showLockAppView(appLabel, packageName, type);
                if (shouldDisguise) {
                    // The disguise view is requested only after the lock view has been set up for
                    // the same app.
                    floatWindowProcessor.showDisguiseAppView(appLabel);
                }
            }
        } else {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity. No extras are attached, so the
            // stored fields above are the only record of the request.
            AppContext.getContext().startActivity(new Intent(AppContext.getContext(), AppLockActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // The ad opportunity is recorded only for locks that are not disguised, on either path.
        if(!shouldDisguise) {
            AppLockPlacement.getInstance().showOpportunity();
        }
    }

    /**
     * Synchronized so that concurrent calls set the flag and forward to the overlay processor one
     * at a time. On the activity path, only the flag is set.
     */
    public final synchronized void initDisguisedFunction() {
        Logger.debug("LockLog.LockProcessor", "initDisguisedFunction()");
        disguiseReady.set(true);
        if (!useActivityLock && floatWindowProcessor != null) {
            floatWindowProcessor.initDisguisedFunction();
        }
    }

    /**
     * Reads the started flag of the lock activity or the locked flag of the overlay lock view; it
     * is false when the relevant surface is unset.
     */
    public final boolean isLockPageShowing() {
        Logger.debug("LockLog.LockProcessor", "isLockPageShowing()");
        boolean result;
        if (useActivityLock) {
            result = activity!=null && activity.isStarted.get();
        } else {
            result = floatWindowProcessor != null && floatWindowProcessor.lockAppView.isLocked.get();
        }
        return result;
    }

    /**
     * Forwards to the presentation panel listener of whichever surface is active, and does nothing
     * when that surface is unset.
     */
    public final void clearAdAndContentDelay() {
        Logger.debug("LockLog.LockProcessor", "clearAdAndContentDelay()");
        if (useActivityLock) {
            if (activity!=null) {
                activity.presentationPanel.listener.clearAdAndContentDelay();
            }
        } else {
            if (floatWindowProcessor != null) {
                floatWindowProcessor.lockAppView.presentationPanel.listener.clearAdAndContentDelay();
            }
        }
    }

    /**
     * Both branches build the same ad page. Each inflates the full-value layout, gives it the
     * surface's background colour, ad and locked-app label, and wraps it in a NativeAdView2 fed
     * with the layout's primary, icon, title, body, choice and action views. It then binds the ad
     * and replaces the surface's ad container contents. The branches differ only in context,
     * listeners and container; a null or expired ad is logged and skipped.
     */
    public final void showFullScreenAd(NativeAd nativeAd) {
        Logger.debug("LockLog.LockProcessor", "showFullScreenAd()");
        if (useActivityLock) {
            if (activity!=null) {
                AppLockActivity2 lockActivity = activity;
                Logger.debug("LockLog.LockAppActivity", "LockAppActivity showFullScreenAd()");
                if (nativeAd != null && !nativeAd.isExpired()) {
                    lockActivity.fullValueView = (AppLockFullValueView) View.inflate(lockActivity, R.layout.hl, null);
                    lockActivity.fullValueView.setBackgroundColor(new ColorDrawable(lockActivity.backgroundColor));
                    lockActivity.fullValueView.setAcbNativeAd(nativeAd);
                    lockActivity.fullValueView.setProtectedAppLabel(lockActivity.appLabel);
                    lockActivity.fullValueView.setAnimatorPlayListener(new FullValueViewListener(lockActivity));
                    AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) lockActivity.fullValueView.findViewById(R.id.b5);
                    AcbNativeAdIconView iconView = (AcbNativeAdIconView) lockActivity.fullValueView.findViewById(R.id.av);
                    TextView titleView = (TextView) lockActivity.fullValueView.findViewById(R.id.b_);
                    TextView bodyView = (TextView) lockActivity.fullValueView.findViewById(R.id.ac);
                    ViewGroup choiceView = (ViewGroup) lockActivity.fullValueView.findViewById(R.id.ah);
                    FlashButton actionButton = (FlashButton) lockActivity.fullValueView.findViewById(R.id.af);
                    // FIT_XY stretches the primary image to fill its view without keeping the
                    // aspect ratio.
                    primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                    NativeAdView2 nativeAdView = new NativeAdView2(lockActivity);
                    nativeAdView.setContentView(lockActivity.fullValueView);
                    nativeAdView.setAdPrimaryView(primaryView);
                    nativeAdView.setAdIconView(iconView);
                    nativeAdView.setAdTitleView(titleView);
                    nativeAdView.setAdBodyView(bodyView);
                    nativeAdView.setAdChoiceView(choiceView);
                    nativeAdView.setAdActionView(actionButton);
                    // This assignment replaces any click listener already set on this ad, such as
                    // the one the panel adapter installs.
                    nativeAd.clickListener = new FullScreenAdClickListener(lockActivity);
                    nativeAdView.bindNativeAd(nativeAd);
                    // Clearing the container before adding means it holds exactly one full-screen
                    // ad page once this branch finishes.
                    lockActivity.adContainer.removeAllViews();
                    lockActivity.adContainer.addView(nativeAdView);
                    // The display time is stored under the same preference file and key on both
                    // branches.
                    PreferenceStore.getInstance(lockActivity, "optimizer_app_lock")
                            .putLong("PREF_KEY_FULL_SCREEN_AD_LAST_DISPLAY_TIME", System.currentTimeMillis());
                    Analytics.logEvent("AppLock_PageUnlock_Ads_Viewed");
                    Analytics2.logEvent("topic-1539681986042-761", "card_ad_view");
                    AlertEventTracker.logTopicSubtype("applock_pageunlock_ads_viewed");
                    Analytics.logEvent("AppLock_PageUnlock_FullScreenAds_Viewed");
                    // This extra event is logged only while the controller's screenOn flag is set.
                    if (AppLockController.getInstance().screenOn) {
                        Analytics.logEvent("AppLock_ScreenOn_First_Lock_Ads_Viewed");
                    }
                    Logger.debug("LockLog.LockAppActivity", "LockAppActivity showFullScreenAd() The FullScreenAd is Viewed");
                } else {
                    Logger.debug("LockLog.LockAppActivity", "LockAppActivity showFullScreenAd() nativeAd is null, Return");
                }
            }
        } else {
            if (floatWindowProcessor != null) {
                LockAppView lockAppView = floatWindowProcessor.lockAppView;
                Logger.debug("LockLog.LockAppView", "LockAppView showFullScreenAd()");
                if (nativeAd != null && !nativeAd.isExpired()) {
                    // The overlay branch inflates with the application context because there is no
                    // activity on this path.
                    lockAppView.fullValueView = (AppLockFullValueView) View.inflate(AppContext.getContext(), R.layout.hl, null);
                    lockAppView.fullValueView.setBackgroundColor(new ColorDrawable(lockAppView.backgroundColor));
                    lockAppView.fullValueView.setAcbNativeAd(nativeAd);
                    lockAppView.fullValueView.setProtectedAppLabel(lockAppView.lockedAppName);
                    lockAppView.fullValueView.setAnimatorPlayListener(new LockContentRevealListener(lockAppView));
                    AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) lockAppView.fullValueView.findViewById(R.id.b5);
                    AcbNativeAdIconView iconView = (AcbNativeAdIconView) lockAppView.fullValueView.findViewById(R.id.av);
                    TextView titleView = (TextView) lockAppView.fullValueView.findViewById(R.id.b_);
                    TextView bodyView = (TextView) lockAppView.fullValueView.findViewById(R.id.ac);
                    ViewGroup choiceView = (ViewGroup) lockAppView.fullValueView.findViewById(R.id.ah);
                    FlashButton actionButton = (FlashButton) lockAppView.fullValueView.findViewById(R.id.af);
                    primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                    NativeAdView2 nativeAdView = new NativeAdView2(AppContext.getContext());
                    nativeAdView.setContentView(lockAppView.fullValueView);
                    nativeAdView.setAdPrimaryView(primaryView);
                    nativeAdView.setAdIconView(iconView);
                    nativeAdView.setAdTitleView(titleView);
                    nativeAdView.setAdBodyView(bodyView);
                    nativeAdView.setAdChoiceView(choiceView);
                    nativeAdView.setAdActionView(actionButton);
                    nativeAd.clickListener = new LockScreenAdClickLogger(lockAppView);
                    nativeAdView.bindNativeAd(nativeAd);
                    lockAppView.fullScreenAdContainer.removeAllViews();
                    lockAppView.fullScreenAdContainer.addView(nativeAdView);
                    PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock")
                            .putLong("PREF_KEY_FULL_SCREEN_AD_LAST_DISPLAY_TIME", System.currentTimeMillis());
                    Analytics.logEvent("AppLock_PageUnlock_Ads_Viewed");
                    Analytics2.logEvent("topic-1539681986042-761", "card_ad_view");
                    AlertEventTracker.logTopicSubtype("applock_pageunlock_ads_viewed");
                    Analytics.logEvent("AppLock_PageUnlock_FullScreenAds_Viewed");
                    if (AppLockController.getInstance().screenOn) {
                        Analytics.logEvent("AppLock_ScreenOn_First_Lock_Ads_Viewed");
                    }
                    Logger.debug("LockLog.LockAppView", "LockAppView showFullScreenAd() The FullScreenAd is Viewed");
                } else {
                    Logger.debug("LockLog.LockAppView", "LockAppView showFullScreenAd() nativeAd is null, Return");
                }
            }
        }
    }

    /**
     * Hands the ad to the active surface's presentation panel without the null or expiry check
     * that showFullScreenAd makes.
     */
    public final void showNormalAd(NativeAd nativeAd) {
        if (useActivityLock) {
            if (activity!=null) {
                AppLockActivity2 lockActivity = activity;
                Logger.debug("LockLog.LockAppActivity", "LockAppActivity showNormalAd()");
                lockActivity.presentationPanel.showNativeAd(nativeAd);
            }
        } else {
            if (floatWindowProcessor != null) {
                LockAppView lockAppView = floatWindowProcessor.lockAppView;
                Logger.debug("LockLog.LockAppView", "LockAppView showNormalAd()");
                lockAppView.presentationPanel.showNativeAd(nativeAd);
            }
        }
    }

    /**
     * Stores the content controller on the active surface before showing the view: the activity's
     * lockController on one path, the float-window processor's hideListener on the other. The
     * controller is therefore in place once the content is visible.
     */
    public final void showRecommendContent(View view, String contentName, AppLockContent2 controller) {
        if (useActivityLock) {
            if (activity!=null) {
                AppLockActivity2 lockActivity = activity;
                Logger.debug("LockLog.LockAppActivity",
                        "LockAppActivity showRecommendContent() contentName = " + contentName);
                lockActivity.lockController = controller;
                lockActivity.presentationPanel.showContent(view);
            }
        } else {
            if (floatWindowProcessor !=null) {
                FloatWindowProcessor processor = floatWindowProcessor;
                Logger.debug("LockLog.FloatWindowProcessor", "showRecommendContent() contentName = " + contentName);
                processor.hideListener = controller;
                LockAppView lockAppView = processor.lockAppView;
                Logger.debug("LockLog.LockAppView", "LockAppView showRecommendContent() contentName = " + contentName);
                lockAppView.presentationPanel.showContent(view);
            }
        }
    }
}
