/*
 * Full-screen alert view that carries its own overlay window parameters and plays a staged show
 * sequence. getListener returns a one-shot layout listener that does the following: it sizes the
 * card to the base view and hides it, darkens the backdrop, drops the card in from above, and
 * starts an ad load. AlertShowListener, AdLoadCallback and the small listener classes read and
 * write this view's package fields, chiefly slideAnimator, contentReady, adLoader and adItems, to
 * decide when the card expands. dismiss releases the ads, slides the card up and removes the view
 * from the window manager.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotificationOrganizerAlertView extends RelativeLayout {
    ViewGroup adContainer;

    /**
     * Only dismiss clears this flag; it gates both dismiss itself and the ad callback's start of
     * the expansion.
     */
    public boolean visible;
    View cardView;
    View footerView;
    ImageView closeButton;

    public TextView messageText;
    public TextView titleText;

    public ViewGroup buttonBar;

    public ImageView logoImage;

    public ImageView appIcon;
    public ImageView secondaryIcon;
    public ImageView tertiaryIcon;
    public TextView subtitleText;

    public ImageView arrowIcon;

    public Button laterButton;
    public Button readButton;

    /**
     * Built by AlertShowListener when the drop-in ends and null before that, which is why
     * AdLoadCallback checks it before starting.
     */
    ValueAnimator slideAnimator;

    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;

    /**
     * Non-null only while an ad load is in flight. Every load path checks it for null first, and
     * AdLoadCallback clears it on both outcomes, so at most one load runs at a time.
     */
    AdLoader2 adLoader;
    /**
     * All ads received since the last dismiss; dismiss releases and clears them.
     */
    List<NativeAd> adItems = new ArrayList<>();
    public HashMap<String, Integer> eventCounts = new HashMap<>();

    static final int iconSizePx = ConnectionUtils.dpToPx(64);
    static final int iconMarginPx = ConnectionUtils.dpToPx(42);
    /**
     * Set once an ad is bound; together with slideAnimator it decides which of AlertShowListener
     * and AdLoadCallback starts the expansion.
     */
    boolean contentReady;
    private View dimView;
    private View baseView;

    public NotificationOrganizerAlertView(Context context) {
        super(context);

        this.windowManager = (WindowManager) context.getSystemService("window");
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // The window type depends on the platform version, with one value above SDK 25 and another
        // below; the window fills the screen and gets a different flag set from SDK 21 on.
        windowParams.type = Build.VERSION.SDK_INT > 25 ? 2038 : 2002;
        windowParams.format = 1;
        windowParams.width = -1;
        windowParams.height = -1;
        windowParams.gravity = 8388659;
        windowParams.screenOrientation = 1;

        if (Build.VERSION.SDK_INT >= 21) {
            windowParams.flags = 218105376;
        } else {
            windowParams.flags = 16778784;
        }
        this.windowParams = windowParams;

        LayoutInflater.from(context).inflate(R.layout.jy, this);


        this.dimView = this.findViewById(R.id.a51);
        this.baseView = this.findViewById(R.id.a53);
        this.footerView = this.dimView.findViewById(R.id.vh);
        this.cardView = this.findViewById(R.id.a4y);
        this.adContainer = (ViewGroup) this.findViewById(R.id.a4x);
        this.logoImage = (ImageView) this.findViewById(R.id.a3l);
        this.closeButton = (ImageView) this.findViewById(R.id.a4z);
        this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        this.titleText = (TextView) this.findViewById(R.id.a52);
        this.messageText = (TextView) this.findViewById(R.id.lg);
        this.buttonBar = (ViewGroup) this.findViewById(R.id.l6);
        this.appIcon = (ImageView) this.findViewById(R.id.ch);
        this.secondaryIcon = (ImageView) this.findViewById(R.id.ci);
        this.tertiaryIcon = (ImageView) this.findViewById(R.id.cj);
        this.subtitleText = (TextView) this.findViewById(R.id.lh);
        this.arrowIcon = (ImageView) this.findViewById(R.id.aml);
        this.laterButton = (Button) this.findViewById(R.id.h5);
        this.readButton = (Button) this.findViewById(R.id.h9);
    }

    /**
     * Returns a fresh listener on each call; on its first callback it removes itself from both
     * dimView's and cardView's observers, so the show sequence runs once per registration.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener getListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    dimView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    dimView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The card is hidden and set to the base view's height before any animation, so it
                // starts collapsed; AlertShowListener makes it visible when the drop-in starts.
                cardView.setVisibility(View.INVISIBLE);

                ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
                cardParams.height = baseView.getHeight();
                cardView.setLayoutParams(cardParams);

                ValueAnimator dimAnimator = ValueAnimator.ofFloat(0f, 1f);
                dimAnimator.setInterpolator(new LinearInterpolator());
                dimAnimator.setDuration(333);
                dimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        // Backdrop alpha rises linearly to 138 of 255 over 333 ms; adding 0.5
                        // before the int cast rounds instead of truncating, so a fraction of 0.25
                        // gives 34.5 plus 0.5, which casts to 35.
                        int color = Color.argb((int) (0.5f + (alpha * 138.0f)), 0, 0, 0);
                        dimView.setBackgroundColor(color);
                    }
                });
                dimAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // The drop-in starts the card above the screen by the display height minus
                        // the card's y plus its height, then decelerates to 0 over 667 ms; with a
                        // 1920 pixel display and a 600 pixel card at y 400, it starts at -2120.
                        final ValueAnimator translateAnimator = ValueAnimator.ofFloat(
                                -(((float) (((WindowManager) AppContext.getContext().getSystemService("window")).getDefaultDisplay().getHeight()))
                                        - cardView.getY()
                                        + (float) cardView.getHeight()),
                                0);
                        translateAnimator.setInterpolator(new DecelerateInterpolator());
                        translateAnimator.setDuration(667);
                        translateAnimator.addUpdateListener(new TranslationUpdateListener(NotificationOrganizerAlertView.this));
                        translateAnimator.addListener(new AlertShowListener(NotificationOrganizerAlertView.this));
                        translateAnimator.start();
                        // The ad load starts only after the backdrop has fully darkened, and only
                        // if no load is already running.
                        if (adLoader == null) {
                            adLoader = AdLoaderFactory.createLoader("PromoteCard");
                            adLoader.load(new AdLoadCallback(NotificationOrganizerAlertView.this));
                        }
                    }
                });
                if (Build.VERSION.SDK_INT < 16) {
                    cardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                dimAnimator.start();
            }
        };
    }

    /**
     * Does nothing unless visible is set, so a second call during the slide-out is ignored. State
     * is reset first so a later show starts without old ads or a stale slide animator, and the
     * view is removed only after the 300 ms upward slide ends.
     */
    public final void dismiss() {
        if (visible) {
            visible = false;
            eventCounts.clear();

            for (NativeAd nativeAd : adItems) {
                nativeAd.release();
            }
            adItems.clear();
            contentReady = false;
            if (slideAnimator != null) {
                slideAnimator = null;
            }
            ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(cardView, "translationY", new float[]{0f, -(float) getHeight()});
            slideOutAnimator.setDuration(300);
            slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
                    // The card goes back to its collapsed height and the ad area and footer are
                    // hidden, returning the view to its pre-show layout in case it is shown again.
                    cardParams.height = baseView.getHeight();
                    cardView.setLayoutParams(cardParams);
                    adContainer.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    // Any exception from removing the view is ignored so this animation callback
                    // cannot throw.
                    try {
                        windowManager.removeViewImmediate(NotificationOrganizerAlertView.this);
                    } catch (Exception ignored) {
                    }

                }
            });
            slideOutAnimator.start();

        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events are reported as handled without reaching children, so back cannot
        // dismiss the alert; other keys dispatch normally.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }
}
