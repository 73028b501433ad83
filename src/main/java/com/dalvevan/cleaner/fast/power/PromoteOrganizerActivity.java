/*
 * Shows a done page that, after its entrance animation, promotes the notification organizer with
 * one of two animated layouts chosen by a remote config flag. onCreate builds the toolbar and the
 * entrance view. The entrance listener logs the view and inflates the chosen content, whose
 * flashing button calls onOrganizerClicked. That method either opens the blocked-notification list
 * directly or sends the user to the notification listener settings and starts messageHandler
 * polling every second. Once access is found, the handler restarts this activity with a success
 * extra that onNewIntent turns into the list, while onResume forwards there whenever access and
 * the setting are both on.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridazo.test.module.notificationorganizer.views.OrganizerGuideView;
import com.bridazo.test.module.notificationorganizer.views.OrganizerGuideAnimationStarter;
import com.bridazo.test.view.FlashButton;

public class PromoteOrganizerActivity extends DonePageActivity4 {
    /**
     * Holds one content view at a time, because both show methods empty it before adding theirs.
     */
    private FrameLayout contentContainer;
    private EntranceView doneView;
    /**
     * Points at the button of whichever show method ran last; onDestroy stops its flash.
     */
    FlashButton entranceButton;
    /**
     * Set when the user is sent to system settings; onDestroy only clears it and logs.
     */
    boolean waitingForSettings;
    // 100: poll until notification access is granted, 101: stop polling
    Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 100:
                    Intent intent;
                    Logger.debug("PROMOTE_ORGANIZER_ACTIVITY", "MSG_WHAT_NOTIFICATION_LISTENING_CHECK");
                    // Message 100 reposts itself every 1000 ms while access is missing. The loop
                    // ends only when access appears or message 101 removes it, and
                    // onOrganizerClicked posts 101 at 120000 ms, which allows about 120 checks.
                    if (!NotificationListenerChecker.isNotificationListenerEnabled(PromoteOrganizerActivity.this)) {
                        Logger.debug("PROMOTE_ORGANIZER_ACTIVITY", "MSG_WHAT_NOTIFICATION_LISTENING_CHECK, continue check");
                        sendEmptyMessageDelayed(100, 1000);
                        return;
                    }
                    // On success this activity is started again with the success extra, which
                    // onNewIntent checks for; no further 100 is posted, so the loop ends here.
                    intent = new Intent(AppContext.getContext(), PromoteOrganizerActivity.class);
                    intent.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                    intent.addFlags(872415232);
                    AppContext.getContext().startActivity(intent);
                    FloatWindowManager.getInstance().removeFloatWindow();
                    AdEventTracker.logEvent("NotiOrganizer_Enabled");
                    return;
                case 101:
                    Logger.debug("PROMOTE_ORGANIZER_ACTIVITY", "MSG_WHAT_NOTIFICATION_LISTENING_CANCEL");
                    // Removing pending 100 messages is what stops the loop; nothing else is reset.
                    removeMessages(100);
                    return;
                default:
                    return;
            }
        }
    };

    private void showAnimatedContent() {
        // Builds the animated variant: the content rises by the anchor's height while fading in,
        // then the guide animation and the button flash begin.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.ii, null);
        this.entranceButton = (FlashButton) contentView.findViewById(R.id.a46);
        this.entranceButton.setVisibility(View.VISIBLE);
        // API 21 and up gets the medium sans-serif family; older releases fall back to plain sans
        // serif.
        if (Build.VERSION.SDK_INT >= 21) {
            this.entranceButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            this.entranceButton.setTypeface(Typeface.SANS_SERIF);
        }
        this.entranceButton.setRepeatCount(10);
        // English gets the same button text as the full variant; every other locale gets a
        // different string.
        if (TextUtils.equals(LanguageManager.getLanguageLocale(), "en")) {
            this.entranceButton.setText(getString(R.string.x8));
        } else {
            this.entranceButton.setText(getString(R.string.x3));
        }
        this.entranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PromoteOrganizerActivity.this.onOrganizerClicked();
                PromoteOrganizerActivity.this.reportFullPageClicked();
            }
        });
        // The slide distance needs measured heights, so the animation is built on the first layout
        // pass and the listener removes itself to run once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Below API 16 only the older removal method is available.
                if (Build.VERSION.SDK_INT < 16) {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                View anchorView = contentView.findViewById(R.id.a5);
                // The content starts one anchor height down and ends at zero; for example, a
                // 400-pixel anchor makes it rise 400 pixels over 300 ms while alpha goes from 0 to
                // 1.
                ObjectAnimator slideIn = ObjectAnimator.ofFloat(contentView, "translationY", new float[] { (float) anchorView.getHeight(), 0.0f });
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(contentView, "alpha", new float[] { 0.0f, 1.0f });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new AnimatorDefaults());
                animatorSet.playTogether(new Animator[] { slideIn, fadeIn });
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        OrganizerGuideView organizerGuideView = (OrganizerGuideView) contentView.findViewById(R.id.a61);
                        // The guide animation starts 200 ms after the slide ends, and the button
                        // flashes only once the content has settled.
                        organizerGuideView.postDelayed(new OrganizerGuideAnimationStarter(organizerGuideView), 200);
                        PromoteOrganizerActivity.this.entranceButton.startFlash();
                    }
                });
                animatorSet.start();
            }
        });
        this.contentContainer.removeAllViews();
        this.contentContainer.addView(contentView);
    }

    private void showFullContent() {
        // Builds the full variant: a panel slides up first, then the message, icon and background
        // animate in together.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.ih, null);
        this.entranceButton = (FlashButton) contentView.findViewById(R.id.a7w);
        this.entranceButton.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 21) {
            this.entranceButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            this.entranceButton.setTypeface(Typeface.SANS_SERIF);
        }
        this.entranceButton.setRepeatCount(10);
        this.entranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PromoteOrganizerActivity.this.onOrganizerClicked();
                PromoteOrganizerActivity.this.reportFullPageClicked();
            }
        });
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                final View backgroundView = contentView.findViewById(R.id.a7y);
                final View slidingView = contentView.findViewById(R.id.a81);
                final View iconView = contentView.findViewById(R.id.a86);
                // The panel moves up by the background height minus half the icon height; a
                // 600-pixel background and a 120-pixel icon give a translation of -540.
                ObjectAnimator slideUp = ObjectAnimator.ofFloat(slidingView, "translationY", new float[] { 0.0f, (float) ((-backgroundView.getHeight()) + (iconView.getHeight() / 2)) });
                slideUp.setInterpolator(new AnimatorDefaults());
                slideUp.setDuration(160);
                slideUp.start();
                final View messageView = contentView.findViewById(R.id.a7z);
                ObjectAnimator messageSlide = ObjectAnimator.ofFloat(messageView, "translationY", new float[] { 90.0f, 0.0f });
                ObjectAnimator messageFade = ObjectAnimator.ofFloat(messageView, "alpha", new float[] { 0.0f, 1.0f });
                ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(iconView, "scaleX", new float[] { 0.3f, 1.0f });
                ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(iconView, "scaleY", new float[] { 0.3f, 1.0f });
                ObjectAnimator iconFade = ObjectAnimator.ofFloat(iconView, "alpha", new float[] { 0.0f, 1.0f });
                ObjectAnimator backgroundFade = ObjectAnimator.ofFloat(backgroundView, "alpha", new float[] { 0.0f, 1.0f });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(new EnterInterpolator());
                animatorSet.setDuration(200);
                animatorSet.playTogether(new Animator[] { messageSlide, messageFade, iconScaleX, iconScaleY, iconFade, backgroundFade });
                // The 160 ms delay equals slideUp's duration, so the second group begins as the
                // panel stops.
                animatorSet.setStartDelay(160);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Final values are written again because onAnimationEnd also runs after a
                        // cancel, leaving the views fully shown either way.
                        messageView.setTranslationY(0.0f);
                        messageView.setAlpha(1.0f);
                        iconView.setScaleX(1.0f);
                        iconView.setScaleY(1.0f);
                        iconView.setAlpha(1.0f);
                        backgroundView.setAlpha(1.0f);
                        PromoteOrganizerActivity.this.entranceButton.startFlash();
                    }
                });
                animatorSet.start();
            }
        });
        ((TextView) contentView.findViewById(R.id.a8g)).setText(getString(R.string.x5));
        ((TextView) contentView.findViewById(R.id.a80)).setText(getString(R.string.x2));
        // Unlike the animated variant, the button text here does not depend on the locale.
        this.entranceButton.setText(getString(R.string.x8));
        this.contentContainer.removeAllViews();
        this.contentContainer.addView(contentView);
    }

    private void onOrganizerClicked() {
        // The setting is turned on before access is checked, so when the user later returns with
        // access granted, onResume finds both conditions true and forwards to the list.
        NotificationCounter.setOrganizerEnabled(true);
        if (NotificationListenerChecker.isNotificationListenerEnabled(this)) {
            startActivity(new Intent(this, BlockedNotificationListActivity.class));
            finish();
        } else {
            this.waitingForSettings = true;
            // A device without this settings screen throws, which is only logged; the hint and the
            // polling still start.
            try {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            } catch (Exception e) {
                Logger.debug("PROMOTE_ORGANIZER_ACTIVITY", "notification listener setting error");
            }
            Logger.debug("PROMOTE_ORGANIZER_ACTIVITY", "PermissionHintController.createPermissionHintTip()");
            OrganizerScheduler.createPermissionHintTip();
            // Clearing both messages first restarts the cycle on each click: checks begin after
            // one second and are cancelled 120 seconds later.
            this.messageHandler.removeMessages(100);
            this.messageHandler.removeMessages(101);
            this.messageHandler.sendEmptyMessageDelayed(100, 1000);
            this.messageHandler.sendEmptyMessageDelayed(101, 120000);
        }
        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_notification_organizer_content");
        // Counts clicks across visits in its own preference store, starting from 0 when no value
        // is stored.
        store.putInt("ORGANIZER_CLICKED_COUNT", store.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
        AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "DonePage_NotificationOrganizer");
    }

    @Override
    public final String getContentType() {
        // The same config flag, defaulting to true, picks the layout in the entrance listener, so
        // the reported content type matches what is shown.
        return ConfigReader.getBoolean(true, new String[] { "Application", "Modules", "NotificationOrganizer", "DonePageAnim" }) ? "AnimNotification" : "FullNotification";
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent or a missing or false extra does nothing; otherwise the list is opened on
        // top of this screen.
        if (intent != null && intent.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false)) {
            intent = new Intent(this, BlockedNotificationListActivity.class);
            intent.addFlags(872415232);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ca);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        // toolbarTitle, titleText, entrance and origin are inherited fields that this class reads
        // but never sets.
        toolbar.setTitle(this.toolbarTitle);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.contentContainer = (FrameLayout) findViewById(R.id.a9t);
        this.doneView = new DonePageEntranceView(this);
        this.doneView.setLabelTitle(this.titleText);
        this.doneView.setLabelSubtitle("");
        // This listener is the only path to the promoted content. "Shown" logs the view and
        // inflates the content, "finished" plays the exit animation, and both do nothing once the
        // activity is finishing.
        this.doneView.setEntranceListener(new EntranceListener() {
            @Override
            public final void onEntranceShown() {
                if (!PromoteOrganizerActivity.this.isFinishing()) {
                    AnalyticsReporter.logEventWithParams("DonePage_Viewed", "Entrance", PromoteOrganizerActivity.this.entrance, "Content", PromoteOrganizerActivity.this.getContentType(), "origin", PromoteOrganizerActivity.this.origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected()));
                    EventTracker.logEvent("donepage_viewed");
                    if (ConfigReader.getBoolean(true, new String[] { "Application", "Modules", "NotificationOrganizer", "DonePageAnim" })) {
                        PromoteOrganizerActivity.this.showAnimatedContent();
                    } else {
                        PromoteOrganizerActivity.this.showFullContent();
                    }
                }
            }

            @Override
            public final void onEntranceFinished() {
                if (!PromoteOrganizerActivity.this.isFinishing()) {
                    PromoteOrganizerActivity.this.doneView.playExitAnimation();
                }
            }
        });
        // The entrance animation waits for the entrance view's first layout, then the listener
        // unregisters itself so the animation plays once.
        this.doneView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    PromoteOrganizerActivity.this.doneView.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    PromoteOrganizerActivity.this.doneView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!PromoteOrganizerActivity.this.isFinishing()) {
                    PromoteOrganizerActivity.this.doneView.playEntranceAnimation();
                }
            }
        });
        ((ViewGroup) findViewById(R.id.a_0)).addView(this.doneView.getEntranceView());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("PROMOTE_ORGANIZER_ACTIVITY", "onResume()");
        // Catches the return from system settings: with access and the organizer both on, the user
        // goes to the list and this page closes.
        if (NotificationListenerChecker.isNotificationListenerEnabled(this) && NotificationCounter.isOrganizerEnabled()) {
            Intent intent = new Intent(this, BlockedNotificationListActivity.class);
            intent.addFlags(872415232);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item falls through to the superclass handling.
        if (menuItem.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turning flashEnabled off stops the button from animating after the screen is gone.
        if (this.entranceButton != null) {
            this.entranceButton.flashEnabled = false;
        }
        if (this.waitingForSettings) {
            this.waitingForSettings = false;
            Logger.debug("PROMOTE_ORGANIZER_ACTIVITY", "onDestroy(), stop ignore system settings lock");
        }
        // Both message types are removed so the polling cannot restart this activity after it has
        // been destroyed.
        this.messageHandler.removeMessages(101);
        this.messageHandler.removeMessages(100);
    }
}
