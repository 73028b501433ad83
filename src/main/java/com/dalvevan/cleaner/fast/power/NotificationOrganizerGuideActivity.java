/*
 * Shows an animated guide for the notification organizer and sends the user to grant notification
 * listener access. onCreate links a chain of view animations through finish listeners, so each
 * stage starts the next one and the chain ends with the bottom button flashing. Tapping the button
 * opens BlockedNotificationListActivity when access is already on. Otherwise it opens the system
 * listener settings and starts a handler that checks once a second, for up to two minutes, until
 * access is on. On success the handler relaunches this activity with a flag, and onNewIntent turns
 * that flag into a jump to the blocked list; onResume makes the same jump when a request is
 * pending.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridazo.test.module.notificationorganizer.views.AnimatedHorizontalIcons;
import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationGroup;
import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationHeader;
import com.bridazo.test.module.notificationorganizer.views.AnimatedShield;
import com.bridazo.test.view.FlashButton;

public class NotificationOrganizerGuideActivity extends ToolbarActivity {

    /**
     * Assigned only in setStatusBarColor, but onCreate uses it right after setContentView, so that
     * method must already have run by then or the title calls throw a NullPointerException.
     */
    private Toolbar toolbar;

    View container;
    View cardView;
    ImageView illustration;
    LinearLayout contentLayout;
    AnimatedNotificationGroup notificationGroup;
    AnimatedHorizontalIcons horizontalIcons;
    AnimatedShield shield;
    AnimatedNotificationHeader notificationHeader;
    View bottomView;
    FlashButton flashButton;

    /**
     * Set when the click handler asks AppSettingsLauncher to ignore the settings lock for the
     * system settings package, so that onDestroy knows it has to undo this; it stays false if the
     * button was never tapped while access was off.
     */
    boolean waitingForSettingsLock;

    /**
     * This is also where toolbar gets found. On KitKat and later the status bar turns translucent,
     * so the toolbar is moved down by the status bar height (for example 72 px) to sit below it.
     */
    @Override public void setStatusBarColor() {
        toolbar = (Toolbar) findViewById(R.id.alv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setupStatusBar(this);
            StatusBarHelper.setTranslucent(this);
            toolbar.setTranslationY(StatusBarHelper.getStatusBarHeight(this));
        }
    }

    @Override public int getCurrentTheme() {
        return R.style.f7;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by);
        getWindow().setBackgroundDrawable(null);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mi));

        // A non-empty title extra replaces the default title string; a null or empty extra both
        // fall back to the default.
        String titleText = getIntent().getStringExtra("EXTRA_KEY_TOOLBAR_TITLE_TEXT");
        if (!TextUtils.isEmpty(titleText)) {
            toolbar.setTitle(titleText);
        } else {
            toolbar.setTitle(getString(R.string.di));
        }
        // The vector icon is tinted with the same color as the title text; if create returns null,
        // the whole icon step is skipped.
        Drawable navigationIcon = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(
                    ColorUtils.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(navigationIcon);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Null or empty when the guide opens without an entrance. It picks which analytics events
        // the screen start and the button click send, and it is final so the click listener can
        // read it.
        final String entranceType = getIntent().getStringExtra("EXTRA_ENTRANCE_TYPE");

        container = findViewById(R.id.c4);
        cardView = findViewById(R.id.c3);
        // On screens at or below high density (240 dpi) the card is drawn at 90% size. The final
        // card animation scales from this value, so such a card ends at 0.9 × 0.95 = 0.855.
        if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            cardView.setScaleX(0.9f);
            cardView.setScaleY(0.9f);
        }

        illustration = (ImageView) findViewById(R.id.c2);
        contentLayout = (LinearLayout) findViewById(R.id.c1);
        horizontalIcons = (AnimatedHorizontalIcons) findViewById(R.id.x3);
        shield = (AnimatedShield)findViewById(R.id.c5);
        notificationGroup = (AnimatedNotificationGroup) findViewById(R.id.s4);
        notificationHeader = (AnimatedNotificationHeader) findViewById(R.id.agm);
        bottomView = findViewById(R.id.a5);
        flashButton = (FlashButton) findViewById(R.id.a46);
        flashButton.setRepeatCount(10);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The pending flag is set before either branch runs, so onResume, which checks it,
                // can forward to the blocked list once access turns on.
                NotificationSettings.setRequestPending(true);
                // Access is already granted, so the screen goes straight to the blocked list and
                // closes the guide, with no checking loop.
                if (NotificationListenerChecker.isNotificationListenerEnabled(NotificationOrganizerGuideActivity.this)) {
                    // 直接跳转到 BlockedNotificationListActivity
                    Intent intent = new Intent(NotificationOrganizerGuideActivity.this, BlockedNotificationListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Before settings open, the settings lock is ignored for the system settings
                    // package, and the flag is recorded so onDestroy can stop it.
                    AppSettingsLauncher.startIgnoreSettingsLock("com.android.settings");
                    waitingForSettingsLock = true;
                    // If no activity handles the listener settings action, the error is only
                    // logged; the hint and the checking loop below still start.
                    try {
                        Intent startIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        startActivity(startIntent);
                    } catch (Exception ignored) {
                        Logger.log("NOTIFICATION_ORGANIZER_GUIDE_ACTIVITY", "start system setting error!");
                    }

                    Logger.log("NOTIFICATION_ORGANIZER_GUIDE_ACTIVITY", "PermissionHintController.createPermissionHintTip()");
                    OrganizerScheduler.showPermissionHint();

                    // Both messages are cleared first so that repeated taps do not stack several
                    // loops and timeouts. The first check runs after 1 s, and the cancel fires
                    // after 120 000 ms, which ends the checking after two minutes.
                    handler.removeMessages(MSG_WHAT_NOTIFICATION_LISTENING_CHECK);
                    handler.removeMessages(MSG_WHAT_NOTIFICATION_LISTENING_CANCEL);
                    handler.sendEmptyMessageDelayed(MSG_WHAT_NOTIFICATION_LISTENING_CHECK, 1000);
                    handler.sendEmptyMessageDelayed(MSG_WHAT_NOTIFICATION_LISTENING_CANCEL, 120000); // 2分钟
                }
                // Without an entrance, the plain activation event is logged; with one, the event
                // carries the entrance and a fixed content value.
                if (TextUtils.isEmpty(entranceType)) {
                    AnalyticsReporter.logEvent("Noti_Guide_Activate_Clicked");
                } else {
                    AnalyticsReporter.logEventWithParams("DoneFullPage_Clicked",
                            "Entrance", entranceType, "Content", "AnimNotification");
                }
            }
        });

        // The screen start and view events are sent only when an entrance type was supplied.
        if (!TextUtils.isEmpty(entranceType)) {
            AnalyticsReporter.logEventWithParams("DonePage_Started",
                    "Entrance", entranceType, "Content", "AnimNotification");
            EventTracker.track("donepage_started");
            AnalyticsReporter.logEventWithParams("DonePage_Viewed",
                    "Entrance", entranceType, "Content", "AnimNotification");
            EventTracker.track("donepage_viewed");
            AnalyticsManager.getInstance().track(new AnalyticsEvent("VC2_DonePage_Started")
                    .putParam("UserSegment", SegmentHelper.getSegment("NormalUser", new String[]{"SegmentName"}))
                    .putParam("Entrance", entranceType)
                    .putParam("Content", entranceType));
        }

        // The sizes wait for the first layout pass, because getWidth and getHeight return 0 before
        // it. The listener removes itself straight away, using the method name introduced in Jelly
        // Bean where it exists, so this block runs once.
        illustration.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            illustration.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            illustration.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        int drawableWidth = illustration.getWidth();
                        int drawableHeight = illustration.getHeight();
                        // The content area is 94% wide and 75% tall relative to the illustration,
                        // offset 2.5% and 10% into it; a 1000×800 illustration gives 940×600 at x
                        // 25, y 80.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                (int) (drawableWidth * 0.94f),
                                (int) (drawableHeight * 0.75f));
                        contentLayout.setX(drawableWidth * 0.025f);
                        contentLayout.setY(drawableHeight * 0.1f);
                        contentLayout.setLayoutParams(params);

                        // The shield is sized to 30% of each illustration dimension, for example
                        // 300×240 for 1000×800; its current layout params must be RelativeLayout
                        // params for the cast to work.
                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) shield.getLayoutParams();
                        rlp.width = (int) (0.3f * drawableWidth);
                        rlp.height = (int) (0.3f * drawableHeight);
                        shield.setLayoutParams(rlp);
                    }
                }
        );

        // The animation chain runs in this order: the delayed start below runs the icons and the
        // group; the group's first finish starts the shield after 300 ms; the shield's finish
        // shows the header and merges the group into it; the header's finish starts both final
        // animations; the group's second finish brings in the bottom bar and starts the button
        // flash.
        notificationHeader.setOnHeaderAnimationFinishListener(new AnimatedNotificationHeader.OnHeaderAnimationFinishListener() {
            @Override
            public void onAnimationFinished() {
                notificationGroup.startFinalAnimation();
                // The icons' final animation starts 200 ms after the group's.
                horizontalIcons.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalIcons.startFinalAnimation();
                    }
                }, 200);
            }
        });

        notificationGroup.setOnAnimationFinishListener(new AnimatedNotificationGroup.OnAnimationFinishListener() {
            @Override
            public void onFirstAnimationFinished() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shield.startAnimation();
                    }
                }, 300);
            }

            @Override
            public void onSecondAnimationFinished() {
                // The bottom view starts at the container's bottom edge and slides up until its
                // own bottom meets that edge. With a 1920 px container and a 400 px bottom view it
                // moves from y 1920 to 1520 while fading from 0.3 to 1.
                final int parentHeight = container.getHeight();
                final int bottomViewHeight = bottomView.getHeight();
                final int bottomViewTargetY = parentHeight - bottomViewHeight;
                // Placed at the animator's start value before onAnimationStart makes it visible.
                bottomView.setY(parentHeight);

                PropertyValuesHolder translationBottomViewAnim = PropertyValuesHolder.ofFloat(
                        "y", parentHeight, bottomViewTargetY);
                PropertyValuesHolder alphaBottomViewAnim = PropertyValuesHolder.ofFloat(
                        "alpha", 0.3f, 1f);
                ObjectAnimator bottomViewAnim = ObjectAnimator.ofPropertyValuesHolder(
                        bottomView, translationBottomViewAnim, alphaBottomViewAnim);
                bottomViewAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart( Animator animation) {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                });

                // The card rises by a dimension resource and shrinks to 95% of its current scale,
                // so the 0.9 low-density scale is kept as the base.
                final int cardViewTargetY = -(int) getResources().getDimension(R.dimen.c1);
                final float scaleX = cardView.getScaleX();
                final float scaleY = cardView.getScaleY();
                PropertyValuesHolder translationCardAnim = PropertyValuesHolder.ofFloat(
                        "translationY", 0, cardViewTargetY);
                PropertyValuesHolder scaleCardXAnim = PropertyValuesHolder.ofFloat(
                        "scaleX", scaleX * 1f, scaleX * 0.95f);
                PropertyValuesHolder scaleCardYAnim = PropertyValuesHolder.ofFloat(
                        "scaleY", scaleY * 1f, scaleY * 0.95f);
                ObjectAnimator cardViewAnim = ObjectAnimator.ofPropertyValuesHolder(
                        cardView, translationCardAnim, scaleCardXAnim, scaleCardYAnim);

                // Both moves share one 300 ms duration, and the button starts flashing only after
                // they end.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(bottomViewAnim, cardViewAnim);
                animatorSet.setDuration(300);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        flashButton.startFlash();
                    }
                });
                animatorSet.start();
            }
        });

        shield.setOnAnimationFinishListener(new AnimatedShield.OnAnimationFinishListener() {
            @Override
            public void onShieldAnimationFinished() {
                notificationHeader.setVisibility(View.VISIBLE);
                notificationGroup.animateIntoHeader(notificationHeader);
            }
        });
        // The whole chain starts 200 ms after onCreate; every later stage is triggered by the
        // listeners above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalIcons.startAnimation();
                notificationGroup.startAnimation();
                AnalyticsReporter.logEvent("NotiOrganizer_GuideAnim_Start");
            }
        }, 200);

    }

    /**
     * Handles the return from system settings. If access is now on and the button marked a request
     * as pending, the blocked list opens and the guide closes; without the pending flag the guide
     * stays open even when access is on.
     */
    @Override public void onResume() {
        super.onResume();
        Logger.log("NOTIFICATION_ORGANIZER_GUIDE_ACTIVITY", "onResume()");
        if (NotificationListenerChecker.isNotificationListenerEnabled(this)) {
            if (NotificationSettings.isRequestPending()) {
                Intent intent = new Intent(this, BlockedNotificationListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Receives the relaunch sent by the handler's check. Only an intent whose success extra is
     * true opens the blocked list, and unlike onResume this does not finish the guide.
     */
    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean isAuthorizationSuccess = intent.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false);
            if (isAuthorizationSuccess) {
                Intent i = new Intent(this, BlockedNotificationListActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        // The up arrow closes the guide and reports the item as handled; other items go to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The settings lock is undone only if this instance started ignoring it.
        if (waitingForSettingsLock) {
            waitingForSettingsLock = false;
            Logger.log("NOTIFICATION_ORGANIZER_GUIDE_ACTIVITY", "onDestroy(), stop ignore system settings lock");
            AppSettingsLauncher.stopIgnoreSettingsLock("com.android.settings");
        }

        if (flashButton != null) {
            flashButton.flashing = false;
        }

        // Removing both queued messages stops the one-second check and its two-minute timeout from
        // outliving the activity; otherwise a later check could relaunch this screen after it was
        // closed.
        handler.removeMessages(MSG_WHAT_NOTIFICATION_LISTENING_CANCEL);
        handler.removeMessages(MSG_WHAT_NOTIFICATION_LISTENING_CHECK);
    }

    /**
     * Message codes for the handler: 100 repeats the listener check and 101 ends the checking.
     */
    private static final int MSG_WHAT_NOTIFICATION_LISTENING_CHECK = 100;
    private static final int MSG_WHAT_NOTIFICATION_LISTENING_CANCEL = 101;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, which is the main thread.
     */
    Handler handler = new Handler() {
        @Override public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Each check either ends the loop on success or queues the next check 1 s later.
                // The loop also ends when the cancel message removes the queued check, or in
                // onDestroy.
                case MSG_WHAT_NOTIFICATION_LISTENING_CHECK:
                    Logger.log("NOTIFICATION_ORGANIZER_GUIDE_ACTIVITY", "MSG_WHAT_NOTIFICATION_LISTENING_CHECK");
                    if (NotificationListenerChecker.isNotificationListenerEnabled(NotificationOrganizerGuideActivity.this)) {
                        // 重新拉起 Activity
                        Intent intent = new Intent(AppContext.getContext(), NotificationOrganizerGuideActivity.class);
                        intent.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getContext().startActivity(intent);

                        // On success the floating window is removed and the enable event is
                        // logged, and no further check is queued.
                        FloatWindowManager.getInstance().removeFloatWindow();
                        AnalyticsReporter.logEvent("NotiOrganizer_Enabled");
                    } else {
                        Logger.log("NOTIFICATION_ORGANIZER_GUIDE_ACTIVITY", "MSG_WHAT_NOTIFICATION_LISTENING_CHECK, continue check");
                        sendEmptyMessageDelayed(MSG_WHAT_NOTIFICATION_LISTENING_CHECK, 1000);
                    }
                    break;
                case MSG_WHAT_NOTIFICATION_LISTENING_CANCEL:
                    Logger.log("NOTIFICATION_ORGANIZER_GUIDE_ACTIVITY", "MSG_WHAT_NOTIFICATION_LISTENING_CANCEL");
                    // Cancel only drops the queued check; it leaves the settings lock flag alone,
                    // and onDestroy clears that flag.
                    removeMessages(MSG_WHAT_NOTIFICATION_LISTENING_CHECK);
                    break;
            }
        }
    };
}
