/*
 * Shows and removes full-screen overlay windows through the system WindowManager: a lock view
 * built in the constructor, a disguise cover built only by initDisguisedFunction, an
 * identity-check view, and two small dialogs. Each view follows one pattern: a show method checks
 * state and, off the main thread, posts the work to handler; an add method calls addView and only
 * on success tells the view to show itself; hide and remove methods mirror this with
 * removeViewImmediate. Outcomes leave through Callback, and several unlock paths then call
 * hideAllViews. Window errors are printed and swallowed, so a failed add or remove returns early
 * and skips the steps after it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bridazo.test.module.appprotect.disguise.DisguiseAppView;
import com.bridazo.test.module.appprotect.disguise.SlideBarView;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;
import com.bridazo.test.module.appprotect.settings.IdentifyView;

public final class FloatWindowProcessor {
    /**
     * Inflated anew for every first-unlock dialog request and set to null only after a successful
     * removal, so a non-null value may be a dialog that never attached; hide checks its showing
     * flag, not just null.
     */
    public LockPageAboveDialogView unlockSuccessDialog;
    /**
     * This class never assigns it; it only shows, removes and clears it, so it has to be set from
     * outside before showLockPageDialog runs.
     */
    public LockPageAboveDialogView lockPageDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this processor; every
     * off-main-thread show and hide is posted here, so construction has to happen on the main
     * thread for those posts to land there.
     */
    public Handler handler = new Handler();
    // Callback to main controller
    Callback callback;
    /**
     * Fetched once from the application context; every overlay is added and removed through it.
     */
    private WindowManager windowManager;
    /**
     * Inflated once in the constructor and reused for every lock; its isLocked flag decides
     * whether show and hide act at all.
     */
    public LockAppView lockAppView;
    /**
     * Full-screen parameters shared by every addition of lockAppView.
     */
    private WindowManager.LayoutParams lockAppLayoutParams;
    /**
     * Released after lockAppView is removed successfully; this class only reads it, and null skips
     * the release.
     */
    AppLockContent2 hideListener;
    /**
     * Built lazily by the first first-unlock dialog request and then reused for both dialogs.
     */
    public WindowManager.LayoutParams dialogLayoutParams;
    /**
     * Stays null until initDisguisedFunction runs; showDisguiseAppView and hideDisguiseAppView do
     * nothing while it is null.
     */
    public DisguiseAppView disguiseAppView;
    private WindowManager.LayoutParams disguiseLayoutParams;
    /**
     * Replaced by a fresh inflation on each showIdentifyView and set to null after a successful
     * removal.
     */
    public IdentifyView identifyView;

    /**
     * Receives each overlay's outcome: an app unlock from the lock view or the first-unlock
     * dialog, a finished slide on the disguise cover, and an unlock confirmed through the lock
     * page dialog and the identity check.
     */
    interface Callback {
        void onAppUnlocked(String packageName);

        void onSlideUnlocked();

        void onDisguiseAppUnlocked(String unlockedPackageName);
    }

    /**
     * Builds the lock window parameters and lock view at once and preloads an interstitial ad; the
     * disguise cover is not built here.
     */
    public FloatWindowProcessor(Callback callback) {
        this.callback = callback;
        // init ui
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Prepare params for AppLock View
        lockAppLayoutParams = new WindowManager.LayoutParams();
        // Above API 25, overlays have to use TYPE_APPLICATION_OVERLAY; older releases get
        // TYPE_PHONE.
        lockAppLayoutParams.type = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? WindowManager
                .LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        lockAppLayoutParams.format = PixelFormat.RGBA_8888;
        // SCREEN_ORIENTATION_BEHIND makes the overlay follow the orientation of whatever activity
        // lies beneath it.
        lockAppLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        // Translucent status and navigation bars are added only on Lollipop and later; in both
        // branches FLAG_NOT_FOCUSABLE keeps the overlay from taking key input focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lockAppLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                    .LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams
                    .FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            lockAppLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                    .LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams
                    .FLAG_HARDWARE_ACCELERATED;

        }
        lockAppLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lockAppLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        lockAppLayoutParams.gravity = Gravity.TOP;

        // The cast requires this layout's root to be a LockAppView; any other root throws
        // ClassCastException here.
        lockAppView = (LockAppView) View.inflate(AppContext.getContext(), R.layout
                .hp, null);
        lockAppView.setOnUnlockSuccessListener(new LockAppView.OnUnlockSuccessListener() {
            @Override
            public void onUnlockSuccess(String unlockedPackageName) {
                Logger.debug("LockLog.FloatWindowProcessor", "FloatWindowProcessor onUnlockSuccess()" +
                        " unlockedPackageName = " + unlockedPackageName);
                // The pending flag is cleared before the type is read, so the dialog path is
                // offered at most once per pending flag. If the type is not 1, the unlock is
                // reported at once as usual. If it is 1, the return skips the callback, and
                // FirstUnlockDialogListener.onConfirm reports it later.
                if (AppSettingsLauncher.isFirstUnlockPending()) {
                    AppSettingsLauncher.clearFirstUnlockPending();
                    int unlockType = AppSettingsLauncher.getUnlockType();
                    if (1 == unlockType) {
                        showFirstUnlockSuccessDialogView(unlockedPackageName);
                        return;
                    }
                }
                callback.onAppUnlocked(unlockedPackageName);
                hideAllViews();
            }

            @Override
            public void onLockRemoved() {
                Logger.debug("LockLog.FloatWindowProcessor", "FloatWindowProcessor onShouldHideMe()");
                hideAllViews();
            }

            @Override
            public void onConfirmUnlock(final Runnable unlockRunnable) {
                Logger.debug("LockLog.FloatWindowProcessor", "FloatWindowProcessor onNeedIdentify()");
                showIdentifyView(unlockRunnable);
            }
        });

        // Preloading here lets an interstitial be ready when addLockAppView first checks
        // shouldShowInterstitial.
        InterstitialAdUtil2.preloadInterstitialAd();
    }

    /**
     * Calls every hide method; each is a no-op when its view is not showing, so it can be called
     * with nothing visible. Off the main thread the removals are posted, so views may still be on
     * screen when this returns.
     */
    void hideAllViews() {
        Logger.debug("LockLog.FloatWindowProcessor", "FloatWindowProcessor hideAllView()");
        hideLockAppView();
        hideDisguiseAppView();
        hideIdentifyView();
        hideFirstUnlockDialog();
        hideLockPageDialog();
    }

    /**
     * Skips when lockAppView already reports isLocked, so a repeat request while locked does not
     * add the same view again; the flag is read on the calling thread.
     */
    void showLockAppView(final String packageName, final String appName, final int unlockType) {
        if (!lockAppView.isLocked.get()) {
            if (ThreadUtils.isOnMainThread()) {
                addLockAppView(packageName, appName, unlockType);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addLockAppView(packageName, appName, unlockType);
                    }
                });
            }
        }
    }

    /**
     * Must run on the main thread. If addView throws, it returns before showLock, ads and
     * analytics, so nothing is recorded for a lock that never appeared.
     */
    void addLockAppView(String packageName, String appName, int unlockType) {
        try {
            windowManager.addView(lockAppView, lockAppLayoutParams);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        lockAppView.showLock(packageName, appName, unlockType);
        // try show interstitial ad
        if (InterstitialAdUtil2.shouldShowInterstitial(System.currentTimeMillis())) {
            InterstitialAdUtil2.showInterstitialAd(null);
            InterstitialAdUtil2.preloadInterstitialAd();
        }

        Analytics2.reportAppLaunch();
        Analytics3.reportStart();
        Analytics.logEvent("App_Started");
        String param = "FloatWindow";
        // The event params go as name/value pairs: Format is always FloatWindow, WithAccessibility
        // and NetworkStatus are Yes or No, and LockedCount is the locked app count as text, for
        // example "3".
        String withAccessibility = PermissionManager.isAccessibilityServiceEnabled() ? "Yes" : "No";
        Analytics.logEventWithParams("AppLock_PageUnlock_OnOtherApps_Viewed",
                "Format", param,
                "WithAccessibility", withAccessibility,
                "NetworkStatus", NetworkUtil.isNetworkAvailable(AppContext.getContext()) ? "Yes" : "No",
                "LockedCount", String.valueOf(AppSettingsLauncher.getLockedAppCount()));
        AlertEventTracker.logTopicSubtype("applock_lockpage_viewed");
        // Only while the controller's screenOn flag is set does this lock also log the
        // first-lock-after-screen-on event and report its interval.
        if (AppLockController.getInstance().screenOn) {
            Analytics.logEvent("AppLock_ScreenOn_First_Lock_Viewed");
            AppLockController.getInstance().reportFirstLockInterval();
        }
    }

    /**
     * Acts only while isLocked is true, mirroring showLockAppView; off the main thread the removal
     * is posted to handler.
     */
    public void hideLockAppView() {
        Logger.debug("LockLog.FloatWindowProcessor", "hideLockAppView()");
        if (lockAppView.isLocked.get()) {
            if (ThreadUtils.isOnMainThread()) {
                removeLockAppView();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeLockAppView();
                    }
                });
            }
        }
    }

    void removeLockAppView() {
        try {
            // removeViewImmediate detaches synchronously, so the cleanup below runs with the
            // window already gone.
            windowManager.removeViewImmediate(lockAppView);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        lockAppView.dismissFullScreenAd();
        // if above operations complete successfully
        if (hideListener != null) {
            hideListener.release();
        }
        if (!ActivityTracker.isAppForeground()) {
            Analytics3.reportScreenOff();
        }
    }

    /**
     * Below is for Disguised App Protect Function
     */
    /**
     * Must initialize disguised function if user intend to use it
     */
    synchronized void initDisguisedFunction() {
        // Each call inflates a new cover and rebuilds its parameters, replacing the previous field
        // values; synchronized keeps two concurrent calls from interleaving these assignments.
        Logger.debug("LockLog.FloatWindowProcessor", "FloatWindowProcessor initDisguisedFunction()");
        // The cast requires this layout's root to be a DisguiseAppView.
        disguiseAppView = (DisguiseAppView) View.inflate(AppContext.getContext(), R.layout.h5, null);
        disguiseAppView.setSlideSuccessfullyListener(new SlideBarView.Listener() {
            @Override
            public void onSlideStart() {
                // do nothing
            }

            // Removes only the disguise cover and then reports the slide; other overlays stay on
            // screen, unlike the unlock paths that call hideAllViews.
            @Override
            public void onSlideSuccess() {
                hideDisguiseAppView();
                callback.onSlideUnlocked();
                Analytics.logEvent("DisguiseLock_PageCover_Unlock_Success");
            }

            @Override
            public void onSlideEnd() {
                // do nothing
            }
        });
        // Prepare Layout Param
        disguiseLayoutParams = new WindowManager.LayoutParams();
        // Same window settings as lockAppLayoutParams, built as a separate object for the disguise
        // cover.
        disguiseLayoutParams.type = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? WindowManager
                .LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        disguiseLayoutParams.format = PixelFormat.RGBA_8888;
        disguiseLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            disguiseLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                    .LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams
                    .FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            disguiseLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                    .LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams
                    .FLAG_HARDWARE_ACCELERATED;

        }
        disguiseLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        disguiseLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        disguiseLayoutParams.gravity = Gravity.TOP;
    }

    /**
     * Does nothing before initDisguisedFunction. An active cover is removed first and then added
     * again with the new label; off the main thread the removal and the add are both posted to the
     * same handler, so they run in that order.
     */
    void showDisguiseAppView(final String appLabel) {
        Logger.debug("LockLog.FloatWindowProcessor", "FloatWindowProcessor showDisguiseAppVew() appLabel = " +
                appLabel);
        if (disguiseAppView != null) {
            if (disguiseAppView.active.get()) {
                hideDisguiseAppView();
            }
            if (ThreadUtils.isOnMainThread()) {
                addDisguiseAppView(appLabel);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addDisguiseAppView(appLabel);
                    }
                });
            }
        }
    }

    /**
     * Must run on the main thread. The label is shown and logged only when addView succeeds, and
     * the last catch takes any other exception from addView, so none reaches the caller.
     */
    void addDisguiseAppView(String appLabel) {
        try {
            windowManager.addView(disguiseAppView, disguiseLayoutParams);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        disguiseAppView.showAppName(appLabel);
        Analytics.logEventWithParams("DisguiseLock_PageCoverOnOtherApps_Viewed",
                "AppName", appLabel);
    }

    /**
     * No-op when the cover was never built or is not active.
     */
    public void hideDisguiseAppView() {
        if (disguiseAppView != null && disguiseAppView.active.get()) {
            if (ThreadUtils.isOnMainThread()) {
                removeDisguiseAppView();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDisguiseAppView();
                    }
                });
            }
        }
    }

    void removeDisguiseAppView() {
        try {
            windowManager.removeViewImmediate(disguiseAppView);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // reset runs only after the window has really been removed.
        disguiseAppView.reset();
    }

    /**
     * Dialog to tell user where he can activate the disguised app protect function
     */
    void showFirstUnlockSuccessDialogView(String unlockedPackageName) {
        // A dialog already showing is removed first. A new view is inflated every time, so its
        // listener carries the latest package name.
        Logger.debug("LockLog.FloatWindowProcessor", "FloatWindowProcessor showFirstUnlockSuccessDialogView() " +
                "unlockedPackageName = " + unlockedPackageName);
        if (unlockSuccessDialog != null && unlockSuccessDialog.showing.get()) {
            hideFirstUnlockDialog();
        }
        unlockSuccessDialog = (LockPageAboveDialogView) View.inflate
                (AppContext.getContext(), R.layout.gx, null);
        // FirstUnlockDialogListener holds this processor and the package name, so a later confirm
        // reports this exact unlock.
        unlockSuccessDialog.setup(AppContext.getContext().getString(R.string.l1),
                AppContext.getContext().getString(R.string.l0),
                AppContext.getContext().getString(android.R.string.ok),
                null,
                new FirstUnlockDialogListener(this, unlockedPackageName));
        // Built once and kept; showLockPageDialog adds its dialog with these same parameters.
        if (dialogLayoutParams == null) {
            // Prepare Layout Param
            dialogLayoutParams = new WindowManager.LayoutParams();
            // Older releases use TYPE_SYSTEM_ALERT here, not TYPE_PHONE as the full-screen views
            // do.
            dialogLayoutParams.type = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? WindowManager
                    .LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            dialogLayoutParams.format = PixelFormat.RGBA_8888;
            dialogLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
            // FLAG_DIM_BEHIND with dimAmount 0.5 darkens the windows behind to half brightness,
            // and WRAP_CONTENT sizes the window to the dialog's content.
            dialogLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams
                    .FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams
                    .FLAG_HARDWARE_ACCELERATED;
            dialogLayoutParams.dimAmount = 0.5f;
            dialogLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // ShowFirstUnlockDialogTask reads unlockSuccessDialog when it runs, so it adds whichever
        // dialog is current at that moment.
        if (ThreadUtils.isOnMainThread()) {
            showFirstUnlockDialog();
        } else {
            handler.post(new ShowFirstUnlockDialogTask(this));
        }
    }

    /**
     * Must run on the main thread; show() is called only once the dialog window is attached.
     */
    void showFirstUnlockDialog() {
        try {
            windowManager.addView(unlockSuccessDialog, dialogLayoutParams);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        unlockSuccessDialog.show();
    }

    /**
     * The showing flag is read on the calling thread; a posted removal reads the field again when
     * it runs.
     */
    public void hideFirstUnlockDialog() {
        if (unlockSuccessDialog != null && unlockSuccessDialog.showing.get()) {
            if (ThreadUtils.isOnMainThread()) {
                removeFirstUnlockDialog();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeFirstUnlockDialog();
                    }
                });
            }
        }
    }

    void removeFirstUnlockDialog() {
        try {
            windowManager.removeViewImmediate(unlockSuccessDialog);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        unlockSuccessDialog.dismiss();
        // Cleared only on success, so a failed removal leaves the view in place for a later hide
        // to retry.
        unlockSuccessDialog = null;
    }

    /**
     * Has no thread check of its own, so it must run on the main thread, either directly or
     * through ShowOverlayDialogTask.
     */
    public void showLockPageDialog() {
        try {
            windowManager.addView(lockPageDialog, dialogLayoutParams);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        lockPageDialog.show();
    }

    /**
     * Same pattern as hideFirstUnlockDialog, applied to lockPageDialog.
     */
    public void hideLockPageDialog() {
        if (lockPageDialog != null && lockPageDialog.showing.get()) {
            if (ThreadUtils.isOnMainThread()) {
                removeLockPageDialog();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeLockPageDialog();
                    }
                });
            }
        }
    }

    void removeLockPageDialog() {
        try {
            windowManager.removeViewImmediate(lockPageDialog);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        lockPageDialog.dismiss();
        // Cleared only after the window is removed, so the next hide sees null and does nothing.
        lockPageDialog = null;
    }

    /**
     * An active identity view is hidden first and a new one is inflated each time. Off the main
     * thread that hide is only posted and the field is replaced before it runs, which is why
     * hideIdentifyView captures the old view.
     */
    void showIdentifyView(final Runnable unlockRunnable) {
        Logger.debug("LockLog.FloatWindowProcessor", "showIdentifyView()");
        if (identifyView != null && identifyView.active.get()) {
            hideIdentifyView();
        }
        identifyView = (IdentifyView) View.inflate(AppContext.getContext(), R.layout
                .hn, null);
        // Fresh parameters for each view, without FLAG_NOT_FOCUSABLE, so this overlay can take
        // input focus, unlike the lock and disguise views.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? WindowManager
                .LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams
                    .FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams
                    .FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;

        // IdentifyListener hides this view on success or cancel and runs unlockRunnable only on
        // success.
        identifyView.setOnIdentitySuccessListener(new IdentifyListener(this, unlockRunnable));

        if (ThreadUtils.isOnMainThread()) {
            addIdentifyView(params);
        } else {
            // The parameters go into the task because they are local and not kept in a field.
            handler.post(new ShowIdentifyViewTask(this, params));
        }
    }

    /**
     * Must run on the main thread. active is set only after addView succeeds; hideIdentifyView
     * relies on it to decide whether there is anything to remove.
     */
    void addIdentifyView(WindowManager.LayoutParams params) {
        try {
            windowManager.addView(identifyView, params);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        identifyView.active.set(true);
        identifyView.show();
    }

    public void hideIdentifyView() {
        if (identifyView != null && identifyView.active.get()) {
            if (ThreadUtils.isOnMainThread()) {
                removeIdentifyView();
            } else {
                // Example: view A is active and showIdentifyView is called off the main thread.
                // This posts the removal of A, then the field becomes the new view B. When the
                // task runs, current is B, the field is set to A, A is removed and the field is
                // nulled, then B is put back before B's own posted add runs. With no replacement,
                // current equals A and the field ends null, or still A if removal failed.
                final IdentifyView view = identifyView;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Remove the view that was showing when this was posted, even if the
                        // field has since been replaced by a newer one.
                        IdentifyView current = identifyView;
                        identifyView = view;
                        removeIdentifyView();
                        if (current != view) {
                            identifyView = current;
                        }
                    }
                });
            }
        }
    }

    /**
     * Works on whatever the field holds at that moment; on success it dismisses and clears it, and
     * on failure it leaves it set.
     */
    void removeIdentifyView() {
        try {
            windowManager.removeViewImmediate(identifyView);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        identifyView.dismiss();
        identifyView = null;
    }
}
