/*
 * Shows one view at a time as a full-width, bottom-aligned overlay window through the
 * WindowManager, and removes it automatically 10 seconds later. A lazily created singleton holds
 * the Handler, the shown view and an isShowing flag. showBanner removes any shown view before
 * adding the new one, and hideBanner removes it on request. When called off the main thread, both
 * post their window work to the handler. Each successful add starts an auto-hide timer, and
 * removals through showBanner or hideBanner clear every pending handler callback.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("StaticFieldLeak")
public class BannerWindowController
{
    @SuppressLint("StaticFieldLeak")
    private static BannerWindowController   instance;
    private View                            bannerView;
    private Handler                         handler;
    private AtomicBoolean                   isShowing;
    private WindowManager                   windowManager;
    private WindowManager.LayoutParams      layoutParams;

    /**
     * The first null check skips locking once the instance exists, and the second check under the
     * class lock stops two racing threads from both constructing it.
     */
    public static BannerWindowController getInstance()
    {
        if (instance == null)
        {
            synchronized (BannerWindowController.class)
            {
                if (instance == null)
                {
                    instance = new BannerWindowController();
                }
            }
        }
        return instance;
    }

    /**
     * new Handler() binds to the looper of the calling thread, so the first getInstance call
     * decides which thread runs posted show, hide and auto-hide work.
     */
    private BannerWindowController()
    {
        handler = new Handler();
        isShowing = new AtomicBoolean();

        windowManager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = -1; // Match_Parent
        layoutParams.height = -2; // Wrap_Content
        layoutParams.format = -3; // TRANSLUCENT
        layoutParams.type = (Build.VERSION.SDK_INT > 25 ? 2038 : 2002); // TYPE_APPLICATION_OVERLAY / TYPE_PHONE
        layoutParams.gravity = 80; // BOTTOM
        // FLAG_NOT_TOUCH_MODAL lets touches outside the banner's area pass to the windows behind
        // it, so the overlay does not block the screen.
        layoutParams.flags |= 32; // FLAG_NOT_TOUCH_MODAL
    }

    /**
     * Only logs and returns when overlay permission is missing, the view is null or the view
     * already has a parent, because WindowManager.addView cannot take a view that is already
     * attached. The lock covers the checks and the posting, not the posted runnable, which runs
     * later without it.
     */
    public final synchronized void showBanner(final View view)
    {
        if (!OverlayPermissionChecker.isOverlayPermissionGranted()) {
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBannerController showBanner() The FloatWindow is not valid,Return!");
        }
        else if (view == null) {
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBannerController showBanner() The view is null,Return!");
        }
        else if (view.getParent() != null) {
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBannerController showBanner() The view have parent,Return!");
        }
        else {
            if (!ThreadHelper.isOnMainThread())
            {
                handler.post(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        // The current banner is removed and its timer cleared before the new view
                        // goes in, so one timer runs for the shown view.
                        if ((isShowing.get()) && (bannerView != null) && (removeBannerView(bannerView))) {
                            isShowing.set(false);
                            bannerView = null;
                            cancelAutoHide();
                        }
                        // State and the 10-second timer change only when the add actually
                        // succeeded.
                        if (addBannerView(view)) {
                            isShowing.set(true);
                            bannerView = view;
                            scheduleAutoHide(view);
                        }
                    }
                });
                return;
            }

            // Same replace-then-add sequence, run inline because the caller is already on the main
            // thread.
            if ((isShowing.get()) && (bannerView != null) && (removeBannerView(bannerView))) {
                isShowing.set(false);
                bannerView = null;
                cancelAutoHide();
            }
            if (addBannerView(view)) {
                isShowing.set(true);
                bannerView = view;
                scheduleAutoHide(view);
            }
        }
    }

    /**
     * Returns early, only logging, when nothing is showing or no view is held, so a second hide
     * call does nothing.
     */
    public final synchronized void hideBanner()
    {
        if (!isShowing.get()) {
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBannerController hideBanner() It is not showing,Return!");
            return;
        }
        if (bannerView == null) {
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBannerController hideBanner() bannerView is null,Return!");
            return;
        }
        if (!ThreadHelper.isOnMainThread()) {
            handler.post(new Runnable()
            {
                @Override
                public final void run()
                {
                    // bannerView is read when the runnable runs, not when it was posted, so it
                    // removes whatever is shown at that moment.
                    if (removeBannerView(bannerView))
                    {
                        isShowing.set(false);
                        bannerView = null;
                        cancelAutoHide();
                    }
                }
            });
            return;
        }
        if (removeBannerView(bannerView)) {
            isShowing.set(false);
            bannerView = null;
            cancelAutoHide();
        }
    }

    /**
     * Turns any WindowManager exception into false, so callers change state only when the window
     * really changed.
     */
    private boolean addBannerView(View view)
    {
        boolean bool;
        try
        {
            windowManager.addView(view, layoutParams);
            bool = true;
        }
        catch (Exception localException)
        {
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBannerController addView() Exception e = " + localException.toString());
            bool = false;
        }
        return bool;
    }

    private boolean removeBannerView(View view)
    {
        boolean bool;
        try
        {
            // removeViewImmediate detaches the view synchronously, so it is free to be added again
            // right after this returns.
            windowManager.removeViewImmediate(view);
            bool = true;
        }
        catch (Exception e)
        {
            Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBannerController removeView() Exception e = " + e.toString());
            bool = false;
        }
        return bool;
    }

    /**
     * Keeps the specific view that was shown, so the timer removes that view even if bannerView
     * has changed by then. This path clears the state but does not call cancelAutoHide.
     */
    private void scheduleAutoHide(View view)
    {
        final View finalView = view;
        handler.postDelayed(new Runnable()
        {
            @Override
            public final void run()
            {
                if (isShowing.get())
                {
                    Logger.debug("EXTERNAL_RR_CONTROLLER", "ExternalBannerController setAutoHide() It has been 10 seconds, to hide the Banner.");

                    if (removeBannerView(finalView))
                    {
                        isShowing.set(false);
                        bannerView = null;
                    }
                }
            }
        }, 10000L);
    }

    private void cancelAutoHide()
    {
        // A null token clears every pending runnable and message on this handler, including posted
        // show or hide work that has not yet run, not only the auto-hide timer.
        handler.removeCallbacksAndMessages(null);
    }
}
