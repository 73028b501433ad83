/*
 * A lock screen that covers another app until the user enters the stored pattern or PIN. onCreate
 * registers the activity in the LockProcessor singleton and wires the input views, the popup menu
 * and the presentation panel; onStart reads the target app's label, package and flags from that
 * singleton and shows the pattern or PIN input for the stored lock type. A correct entry waits 200
 * ms, tells LockProcessor the package is unlocked and sends the task to the back. A wrong entry
 * shakes the panels and can start an intruder capture. Menu actions that change settings first
 * pass through a shared IdentifyView overlay, and onStop and onDestroy dismiss dialogs, clear ad
 * views and undo the registration.
 */
package com.dalvevan.cleaner.fast.power;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.disguise.DisguiseAppView;
import com.bridazo.test.module.appprotect.disguise.SlideBarView;
import com.bridazo.test.module.appprotect.lockscreen.PresentationPanelArea;
import com.bridazo.test.module.appprotect.lockscreen.SnapSurfaceView;
import com.bridazo.test.module.appprotect.settings.IdentifyView;
import com.bridazo.test.module.appprotect.view.AppLockFullValueView;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Many fields are package-private because FullScreenAdClickListener and FullValueViewListener read
 * and change them directly.
 */
public class AppLockActivity2 extends LanguageAwareActivity {
    /**
     * Slid and faded by FullValueViewListener during the full-value animation; onStop puts it back
     * at translation 0 and alpha 1.
     */
    View contentView;

    /**
     * Its pager position decides which views shake on a wrong entry and how opaque the left panel
     * is.
     */
    public PresentationPanelArea presentationPanel;
    /**
     * Emptied in onStop whenever a full-value view exists.
     */
    FrameLayout adContainer;
    AppLockFullValueView fullValueView;

    /**
     * Set from contentView's height when the animation starts, and used as the starting offset for
     * every progress step.
     */
    float contentHeight;

    String appPackageName;

    private Dialog relockHintDialog;
    /**
     * Kept in a field so the dialog's own button and onStop can both dismiss it.
     */
    Dialog unlockDialog;

    ViewGroup rightPanel;
    ViewGroup leftPanel;
    private TextView labelView;

    /**
     * Filled from LockProcessor.lockType in onStart; every overlay resets the status bar to this
     * color when it closes.
     */
    int backgroundColor;
    private View backgroundView;
    LockPatternView patternView;
    private PINKeyboardView pinKeyboard;
    PINIndicatorView pinIndicator;
    SnapSurfaceView snapSurface;

    private FrameLayout disguiseContainer;
    private DisguiseAppView disguiseView;
    FrameLayout identifyContainer;

    private android.support.v7.widget.PopupMenu toolbarHelper;
    View toolbarButton;

    /**
     * Read again from settings on each onStart, so a lock type changed elsewhere takes effect the
     * next time the screen is shown.
     */
    private int lockType;

    private MenuItem patternVisibleItem;
    private MenuItem disguiseItem;

    private IdentifyView identifyView;

    /**
     * Read once in onCreate; only mode 1 shows the forget-password item and acts when it is
     * tapped.
     */
    private int forgetPasswordMode;
    /**
     * Loaded on the first wrong entry and then shared by the pattern and PIN handlers; its end
     * listener clears the PIN indicator once the shake finishes.
     */
    Animation wrongPasswordAnimation;
    /**
     * Counts wrong entries while intruder detection is on; the check uses ==, so with a threshold
     * of 3 the third wrong entry starts a capture and the fourth does not.
     */
    int intruderCount;
    /**
     * Created with the activity, so delayed unlocks and the delayed view release run on the thread
     * that created the activity.
     */
    Handler handler = new Handler();

    /**
     * True from onStart until onStop.
     */
    AtomicBoolean isStarted = new AtomicBoolean();

    String appLabel;

    /**
     * Released in onStop whenever it is non-null.
     */
    AppLockContent2 lockController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before the layout is set, so LockProcessor can reach this activity
        // before any view exists.
        LockProcessor lockManager = LockProcessor.getInstance();
        Logger.d("LockLog.LockProcessor", "registerLockAppActivity() activity = " + this);
        lockManager.activity = this;
        // The held runnable runs once and is then cleared, so a later onCreate does not run it a
        // second time.
        if (lockManager.pendingRunnable != null) {
            lockManager.pendingRunnable.run();
            lockManager.pendingRunnable = null;
        }

        Logger.d("LockLog.LockAppActivity", "onCreate()");
        setContentView(R.layout.bo);

        backgroundView = findViewById(R.id.cs);
        snapSurface = findViewById(R.id.hp);
        // The capture view is hidden again whether the photo succeeds or fails, so it only stays
        // on screen while a capture is running.
        snapSurface.setOnPhotoTakenListener(new SnapSurfaceView.OnPhotoTakenListener() {
            @Override
            public void onPhotoTaken() {
                snapSurface.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPhotoFailed() {
                snapSurface.setVisibility(View.INVISIBLE);
            }
        });

        leftPanel = findViewById(R.id.ali);
        labelView = findViewById(R.id.alj);

        rightPanel = findViewById(R.id.alq);

        contentView = findViewById(R.id.an_);
        patternView = findViewById(R.id.vi);
        pinIndicator = findViewById(R.id.a6w);
        pinKeyboard = findViewById(R.id.a6y);
        // White line at alpha 179 out of 255, about 70% opaque.
        patternView.setLineColor(Color.argb(179,255,255,255));
        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public void onGestureFinish(int length, String pattern) {
                // The drawn pattern arrives as a string and must equal the stored pattern exactly;
                // the length argument plays no part in the check.
                if (pattern.equals(AppSettingsLauncher.getPattern())) {
                    patternView.setPatternState(2);

                    // The 200 ms delay keeps the success state on screen before the unlock runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("LockLog.LockAppActivity", "LockAppActivity onUnlockSucceed()");
                            // The hint is marked as shown as soon as it is due, even when its type
                            // is not 1 and no dialog appears, so it is spent either way.
                            boolean relockHint = AppSettingsLauncher.shouldShowRelockHint();
                            if (relockHint) {
                                AppSettingsLauncher.markRelockHintShown();
                            }
                            // Only hint type 1 shows a dialog, and the unlock then waits for its
                            // single button; every other case unlocks at once.
                            if (relockHint && AppSettingsLauncher.getRelockHintType() == 1) {
                                unlockDialog = new AlertDialog.Builder(AppLockActivity2.this).setTitle(R.string.l1).setMessage(R.string.l0).setPositiveButton(R.string.um, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        unlockDialog.dismiss();
                                        LockProcessor.getInstance().notifyAppUnlocked(appPackageName);
                                        // Unlocking does not finish the activity; it only moves
                                        // this task behind, so the same instance can be started
                                        // again for the next locked app.
                                        moveTaskToBack(true);
                                    }
                                }).create();
                                showDialog(unlockDialog);
                            } else {
                                LockProcessor.getInstance().notifyAppUnlocked(appPackageName);
                                moveTaskToBack(true);
                            }
                        }
                    }, 200);
                    // Analytics is recorded right away, before the delayed unlock has run.
                    AnalyticsReporter.logEventWithParams("AppLock_PageUnlockOnOtherApp_InputPassword", "InputResult", "Right");
                    // Returning here keeps a correct entry out of the failure path below.
                    return;
                }
                // A mismatch puts the pattern into state 3, in place of the state 2 set on a
                // match.
                patternView.setPatternState(3);
                if (wrongPasswordAnimation == null) {
                    wrongPasswordAnimation = AnimationUtils.loadAnimation(AppLockActivity2.this, R.anim.a6);
                    wrongPasswordAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            pinIndicator.reset();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                // On pager page 0 the presentation panel shakes; on any other page the two side
                // panels shake instead.
                if (presentationPanel.getAdsPagerCurrentItem() == 0) {
                    presentationPanel.startShakeAnimation(wrongPasswordAnimation);
                } else {
                    leftPanel.startAnimation(wrongPasswordAnimation);
                    rightPanel.startAnimation(wrongPasswordAnimation);
                }
                // Because of short-circuit evaluation, intruderCount only increases while
                // detection is enabled.
                if (AppSettingsLauncher.isIntruderDetectionEnabled() && ++intruderCount == AppSettingsLauncher.getIntruderThreshold()) {
                    snapSurface.setIntrudePackageName(appPackageName);
                    snapSurface.setVisibility(View.VISIBLE);
                }
                AnalyticsReporter.logEventWithParams("AppLock_PageUnlockOnOtherApp_InputPassword", "InputResult", "Wrong");
            }
        });
        pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int digit) {
                // Non-negative values are digits to append; any negative value deletes the last
                // digit.
                if (digit >= 0) {
                    pinIndicator.appendDigit(digit);
                } else {
                    pinIndicator.deleteDigit();
                }
            }
        });
        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
            @Override
            public void onPINFinished(String password) {
                // The indicator calls this once the PIN is complete, and the PIN must equal the
                // stored one exactly.
                if (password.equals(AppSettingsLauncher.getPin())) {
                    pinIndicator.setPinState(2);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("LockLog.LockAppActivity", "LockAppActivity onUnlockSucceed()");
                            boolean relockHint = AppSettingsLauncher.shouldShowRelockHint();
                            if (relockHint) {
                                AppSettingsLauncher.markRelockHintShown();
                            }
                            if (relockHint && AppSettingsLauncher.getRelockHintType() == 1) {
                                unlockDialog = new AlertDialog.Builder(AppLockActivity2.this).setTitle(R.string.l1).setMessage(R.string.l0).setPositiveButton(R.string.um, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        unlockDialog.dismiss();
                                        LockProcessor.getInstance().notifyAppUnlocked(appPackageName);
                                        moveTaskToBack(true);
                                    }
                                }).create();
                                showDialog(unlockDialog);
                            } else {
                                LockProcessor.getInstance().notifyAppUnlocked(appPackageName);
                                moveTaskToBack(true);
                            }
                            // After the unlock the indicator is cleared, so the next lock screen
                            // starts with an empty PIN.
                            pinIndicator.reset();
                        }
                    }, 200);
                    AnalyticsReporter.logEventWithParams("AppLock_PageUnlockOnOtherApp_InputPassword", "InputResult", "Right");
                    return;
                }
                pinIndicator.setPinState(3);
                if (wrongPasswordAnimation == null) {
                    wrongPasswordAnimation = AnimationUtils.loadAnimation(AppLockActivity2.this, R.anim.a6);
                    wrongPasswordAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            pinIndicator.reset();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                if (presentationPanel.getAdsPagerCurrentItem() == 0) {
                    presentationPanel.startShakeAnimation(wrongPasswordAnimation);
                } else {
                    leftPanel.startAnimation(wrongPasswordAnimation);
                    rightPanel.startAnimation(wrongPasswordAnimation);
                }
                if (AppSettingsLauncher.isIntruderDetectionEnabled() && ++intruderCount == AppSettingsLauncher.getIntruderThreshold()) {
                    snapSurface.setIntrudePackageName(appPackageName);
                    snapSurface.setVisibility(View.VISIBLE);
                }
                AnalyticsReporter.logEventWithParams("AppLock_PageUnlockOnOtherApp_InputPassword", "InputResult", "Wrong");
            }
        });

        identifyContainer = findViewById(R.id.y0);
        disguiseContainer = findViewById(R.id.rj);

        // The popup is anchored to the view abp, and toolbarButton opens it.
        toolbarHelper = new android.support.v7.widget.PopupMenu(this, findViewById(R.id.abp));
        Menu menu = toolbarHelper.getMenu();
        toolbarHelper.getMenuInflater().inflate(R.menu.h, menu);
        MenuItem forgetPasswordItem = menu.findItem(R.id.a20);
        patternVisibleItem = menu.findItem(R.id.a21);
        disguiseItem = menu.findItem(R.id.a1y);
        // The mode is saved in forgetPasswordMode so the click handler can use the value read
        // here.
        switch (forgetPasswordMode = AppSettingsLauncher.getForgetPasswordMode()) {
            case 1: {
                forgetPasswordItem.setVisible(true);
                break;
            }
            default: {
                forgetPasswordItem.setVisible(false);
                break;
            }
        }

        toolbarHelper.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.a20: {
                        Logger.d("LockLog.LockAppActivity", "onMenuItemClick() item: forget_password");
                        // Only mode 1 acts; every other mode just consumes the click.
                        switch (forgetPasswordMode) {
                            case 1: {
                                // Without a current account, only an information dialog appears
                                // and the click is consumed.
                                Account account = DeviceUtils.getCurrentAccount();
                                if (account == null) {
                                    AlertDialogCompat.AlertDialogBuilder builder = new AlertDialogCompat.AlertDialogBuilder(AppLockActivity2.this);
                                    builder.setTitle(getString(R.string.mt));
                                    builder.setMessage(getString(R.string.ms));
                                    builder.setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    Dialog dialog = builder.create();
                                    showDialog(dialog);
                                    return true;
                                }

                                // A confirmation dialog comes first; only its positive button
                                // starts the account check.
                                Dialog dialog = new AlertDialog.Builder(AppLockActivity2.this)
                                        .setTitle(R.string.n0)
                                        .setMessage(R.string.my)
                                        .setPositiveButton(R.string.hi, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // Locking for this package is turned off before the
                                                    // credential check begins, so the change already
                                                    // applies to what confirmCredentials opens.
                                                    AppSettingsLauncher.disableLockFor("com.google.android.gms");
                                                    // Passing the activity lets AccountManager start its
                                                    // own prompt; with a null handler the callback runs
                                                    // on the main thread.
                                                    AccountManager.get(AppLockActivity2.this).confirmCredentials(account, new Bundle(), AppLockActivity2.this, new AccountManagerCallback<Bundle>() {
                                                        @Override
                                                        public void run(AccountManagerFuture<Bundle> future) {
                                                            // Any failure to read the result leaves verifyValue
                                                            // false and keeps the exception text for the check
                                                            // below.
                                                            boolean verifyValue = false;
                                                            String exceptionText = "";
                                                            try {
                                                                verifyValue = future.getResult().getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                exceptionText = e.toString();
                                                            }
                                                            if (verifyValue) {
                                                                // Request code 4444 is the one onActivityResult
                                                                // looks for to show its confirmation toast.
                                                                AppLockActivity2.this.startActivityForResult(new Intent(AppLockActivity2.this, AccountVerifyActivity.class), 4444);
                                                            } else {
                                                                // A failure only shows a dialog when the exception
                                                                // text contains "no network"; any other failure, or
                                                                // a plain false result, is silent.
                                                                if (exceptionText.contains("no network")) {
                                                                    AlertDialogCompat.AlertDialogBuilder builder = new AlertDialogCompat.AlertDialogBuilder(AppLockActivity2.this);
                                                                    builder.setTitle(getString(R.string.mr));
                                                                    builder.setMessage(getString(R.string.mq));
                                                                    builder.setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    builder.setNegativeButton(null, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    Dialog dialog = builder.create();
                                                                    showDialog(dialog);
                                                                }
                                                            }
                                                        }
                                                    }, null);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton(R.string.mz, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                showDialog(dialog);
                                break;
                            }
                            default:
                                break;
                        }
                        return true;
                    }
                    case R.id.a21: {
                        Logger.d("LockLog.LockAppActivity", "LockAppActivity onMenuItemClick() item: pattern_visible");
                        // The stored flag and the value passed to setPathHide always change
                        // together, and the item title switches to match.
                        if (AppSettingsLauncher.isPatternVisible()) {
                            AppSettingsLauncher.setPatternVisible(false);
                            patternView.setPathHide(false);
                            patternVisibleItem.setTitle(R.string.b8);
                        } else {
                            AppSettingsLauncher.setPatternVisible(true);
                            patternView.setPathHide(true);
                            patternVisibleItem.setTitle(R.string.bx);
                        }
                        break;
                    }
                    case R.id.a22: {
                        Logger.d("LockLog.LockAppActivity", "LockAppActivity onMenuItemClick() item: re_lock_settings");
                        // NEW_TASK and the float-window extra go with the settings screen started
                        // from this lock screen.
                        startActivity(new Intent(AppLockActivity2.this, AppLockSettingsActivity.class)
                                .putExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", true)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        AnalyticsReporter.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnRelock_Clicked");
                        break;
                    }
                    case R.id.a1y: {
                        Logger.d("LockLog.LockAppActivity", "LockAppActivity onMenuItemClick() item: disguise_this_app");
                        // Runs only after identity is confirmed, through the IdentifyView listener
                        // set below.
                        Runnable disguiseTask = new Runnable() {
                            @Override
                            public void run() {
                                // With the disguise feature on, the tap switches the disguise for
                                // this app; with it off, the user is sent to the disguise entrance
                                // screen instead.
                                if (AppSettingsLauncher.isDisguiseEnabled()) {
                                    if (AppSettingsLauncher.isAppDisguised(appPackageName)) {
                                        AppSettingsLauncher.removeDisguise(appPackageName);
                                        ToastUtils.makeText(AppContext.getContext(), R.string.mh, Toast.LENGTH_SHORT).show();
                                        disguiseItem.setTitle(R.string.mk);
                                    } else {
                                        AppSettingsLauncher.addDisguise(appPackageName);
                                        showDisguiseCover(appLabel);
                                        ToastUtils.makeText(AppContext.getContext(), R.string.mi, Toast.LENGTH_LONG).show();
                                        disguiseItem.setTitle(R.string.mj);
                                    }
                                } else {
                                    startActivity(new Intent(AppLockActivity2.this, DisguiseEntranceActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .putExtra("INTENT_EXTRA_DISGUISE_GUIDE_FROM_FLOAT_WINDOW", true)
                                            .putExtra("INTENT_EXTRA_DISGUISE_GUIDE_APP_PACKAGE_NAME", appPackageName)
                                            .putExtra("INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE", "FloatWindow"));
                                }
                            }
                        };
                        // One IdentifyView is inflated on first use and shared with the
                        // do-not-lock action and the relock hint; each use replaces the listener,
                        // so only the latest action runs on success.
                        if (identifyView == null) {
                            identifyView = (IdentifyView) View.inflate(AppLockActivity2.this, R.layout.hn, null);
                            identifyContainer.addView(identifyView);
                        }
                        identifyView.setOnIdentitySuccessListener(new IdentifyView.OnIdentityListener() {
                            @Override
                            public void onIdentitySuccess() {
                                identifyContainer.setVisibility(View.GONE);
                                StatusBarHelper.setStatusBarColor(AppLockActivity2.this, backgroundColor);
                                if (disguiseTask != null) {
                                    disguiseTask.run();
                                }
                            }
                            @Override
                            public void onIdentityCancel() {
                                identifyContainer.setVisibility(View.GONE);
                                StatusBarHelper.setStatusBarColor(AppLockActivity2.this, backgroundColor);
                            }
                        });
                        identifyView.startIdentify();
                        identifyContainer.setVisibility(View.VISIBLE);
                        // The status bar takes the overlay color while identity is checked;
                        // success, cancel and back all set it back to backgroundColor.
                        StatusBarHelper.setStatusBarColor(AppLockActivity2.this, getResources().getColor(R.color.a6));
                        // The event is logged before identity is confirmed, so it records the
                        // state the user asked to change, not the result.
                        if (AppSettingsLauncher.isAppDisguised(appPackageName)) {
                            AnalyticsReporter.logEventWithParams("DisguiseLock_UpperRightDisguise_Clicked",
                                    "ItemType", "DisableDisguise");
                        } else {
                            AnalyticsReporter.logEventWithParams("DisguiseLock_UpperRightDisguise_Clicked",
                                    "ItemType", "EnableDisguise");
                        }
                        break;
                    } case R.id.a1z: {
                        Logger.d("LockLog.LockAppActivity", "LockAppActivity onMenuItemClick() item: do_not_lock_this_app");
                        // Once identity is confirmed, the app goes on the do-not-lock list and the
                        // lock task moves to the back.
                        Runnable doNotLockTask = new Runnable() {
                            @Override
                            public void run() {
                                AppSettingsLauncher.addDoNotLockApp(appPackageName);
                                moveTaskToBack(true);
                                ToastUtils.makeText(AppContext.getContext(), R.string.ay, Toast.LENGTH_SHORT).show();
                            }
                        };
                        if (identifyView == null) {
                            identifyView = (IdentifyView) View.inflate(AppLockActivity2.this, R.layout.hn, null);
                            identifyContainer.addView(identifyView);
                        }
                        identifyView.setOnIdentitySuccessListener(new IdentifyView.OnIdentityListener() {
                            @Override
                            public void onIdentitySuccess() {
                                identifyContainer.setVisibility(View.GONE);
                                StatusBarHelper.setStatusBarColor(AppLockActivity2.this, backgroundColor);
                                if (doNotLockTask != null) {
                                    doNotLockTask.run();
                                }
                            }

                            @Override
                            public void onIdentityCancel() {
                                identifyContainer.setVisibility(View.GONE);
                                StatusBarHelper.setStatusBarColor(AppLockActivity2.this, backgroundColor);
                            }
                        });
                        identifyView.startIdentify();
                        identifyContainer.setVisibility(View.VISIBLE);
                        StatusBarHelper.setStatusBarColor(AppLockActivity2.this, getResources().getColor(R.color.a6));
                        AnalyticsReporter.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnDoNotLock_Clicked");
                        break;
                    } default:
                        break;
                }
                return true;
            }
        });

        toolbarButton = findViewById(R.id.abq);
        toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is not shown while the activity is finishing.
                if (!isFinishing()) {
                    toolbarHelper.show();
                }
            }
        });

        presentationPanel = findViewById(R.id.a25);
        presentationPanel.setFocusable(false);
        // On page 0 the left panel and label fade in with the scroll offset, so an offset of 0.25
        // gives alpha 0.25; on any other page they stay fully opaque.
        presentationPanel.setPanelListener(this, new PresentationPanelArea.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset) {
                if (position == 0) {
                    leftPanel.setAlpha(positionOffset);
                    labelView.setAlpha(positionOffset);
                } else {
                    leftPanel.setAlpha(1f);
                    labelView.setAlpha(1f);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page settles the alpha: 0 on page 0 and 1 on every other page.
                switch (position) {
                    case 0:
                        leftPanel.setAlpha(0f);
                        labelView.setAlpha(0f);
                        break;
                    default:
                        leftPanel.setAlpha(1f);
                        labelView.setAlpha(1f);
                        break;
                }
            }
        });

        adContainer = findViewById(R.id.uc);

        // Ads are preloaded at creation so they are ready by the time onResume checks for an
        // interstitial.
        Preloader.preload();
        InterstitialAdUtil2.preloadInterstitialAd();
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.d("LockLog.LockAppActivity", "LockAppActivity onStart()");

        isStarted.set(true);

        // These values are read from LockProcessor on every start, so one activity instance can
        // show the lock for a different app each time.
        appLabel = LockProcessor.getInstance().appLabel;
        appPackageName = LockProcessor.getInstance().packageName;
        backgroundColor = LockProcessor.getInstance().lockType;
        boolean showDisguiseCover = LockProcessor.getInstance().shouldDisguise;
        Logger.d("LockLog.LockAppActivity", "onStart() appLabel = " + appLabel);
        // The lock type value is used directly as the background and status bar color.
        backgroundView.setBackgroundColor(backgroundColor);
        StatusBarHelper.setStatusBarColor(this, backgroundColor);
        // An empty or null label hides the left panel completely.
        if (TextUtils.isEmpty(appLabel)) {
            leftPanel.setVisibility(View.GONE);
        } else {
            leftPanel.setVisibility(View.VISIBLE);
            labelView.setText(appLabel);
        }
        // Left panel alpha is matched to the current pager page, as the page listener does.
        if (presentationPanel.getAdsPagerCurrentItem() == 0) {
            leftPanel.setAlpha(0f);
        } else {
            leftPanel.setAlpha(1f);
        }

        // If the package is not installed the icon stays null, and the panel still gets the label.
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(appPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        presentationPanel.setAppInfo(icon, appLabel);

        // Values other than 101 and 102 fall through both switches and leave the input views and
        // the menu item as they were.
        lockType = AppSettingsLauncher.getLockType();

        // 101: pattern lock, 102: PIN lock
        switch (lockType) {
            case 101: {
                patternView.setVisibility(View.VISIBLE);
                pinKeyboard.setVisibility(View.INVISIBLE);
                pinIndicator.setVisibility(View.INVISIBLE);
                // The pattern's path visibility follows the stored flag every time the screen
                // starts.
                patternView.setPathHide(AppSettingsLauncher.isPatternVisible());
                break;
            }
            case 102: {
                patternView.setVisibility(View.INVISIBLE);
                pinKeyboard.setVisibility(View.VISIBLE);
                pinIndicator.setVisibility(View.VISIBLE);
                // The PIN indicator is cleared so any partial entry from the last showing is
                // dropped.
                pinIndicator.reset();
                break;
            }
            default: {
                break;
            }
        }
        // The visibility toggle is offered only for pattern locks, and its title reflects the
        // stored flag.
        switch (lockType) {
            case 101: {
                patternVisibleItem.setVisible(true);
                if (AppSettingsLauncher.isPatternVisible()) {
                    patternVisibleItem.setTitle(R.string.bx);
                } else {
                    patternVisibleItem.setTitle(R.string.b8);
                }
                break;
            }
            case 102:
                patternVisibleItem.setVisible(false);
                break;
            default:
                break;
        }
        // The disguise item is hidden on every start.
        disguiseItem.setVisible(false);

        // The cover is added on top of the lock input, so the user has to slide it away before
        // seeing the input.
        if (showDisguiseCover) {
            showDisguiseCover(appLabel);
        }

        // Ads load only when an account is bound.
        if (DeviceUtils.isAccountBound()) {
            presentationPanel.adPresenter.loadAds();
        }

        AnalyticsReporter.logEventWithParams("AppLock_PageUnlock_OnOtherApps_Viewed",
                "Format", "Activity",
                "WithAccessibility",PermissionManager.isAccessibilityServiceEnabled() ? "Yes" : "No",
                "NetworkStatus", NetworkUtil.isNetworkAvailable(AppContext.getContext()) ? "Yes" : "No",
                "LockedCount", String.valueOf(AppSettingsLauncher.getLockedAppCount()));
        AnalyticsEvents.logEvent("applock_lockpage_viewed");
        // screenOn is cleared in onStop, so only the first lock screen after it was set reports
        // the first-lock interval.
        if (AppLockController.getInstance().screenOn) {
            AnalyticsReporter.logEvent("AppLock_ScreenOn_First_Lock_Viewed");
            AppLockController.getInstance().reportFirstLockInterval();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The interstitial check is given the current time; after an ad is shown, the next one is
        // preloaded right away.
        long now = System.currentTimeMillis();
        if (InterstitialAdUtil2.shouldShowInterstitial(now)) {
            InterstitialAdUtil2.showInterstitialAd(this);
            InterstitialAdUtil2.preloadInterstitialAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.d("LockLog.LockAppActivity", "LockAppActivity onStop()");

        // Dialogs are dismissed on stop so none remain when the screen is shown again for another
        // app.
        isStarted.set(false);

        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        if (relockHintDialog != null) {
            relockHintDialog.dismiss();
        }

        // Locking lockController is released before the view state is reset.
        if (lockController != null) {
            lockController.release();
        }
        // Views are reset to their starting state at once, but the full-value view is released
        // 1000 ms later.
        if (fullValueView != null) {
            // Reset views' initialization state
            contentView.setTranslationY(0);
            contentView.setAlpha(1);
            presentationPanel.setVisibility(View.VISIBLE);
            // Remove ad content views
            adContainer.removeAllViews();
            // Remove previous full value view
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the field can change during the delay.
                    if (fullValueView != null) {
                        fullValueView.release();
                        fullValueView = null;
                    }
                }
            }, 1000);
        }

        // Both overlays are hidden so the next start shows the lock input itself.
        identifyContainer.setVisibility(View.GONE);
        disguiseContainer.setVisibility(View.GONE);
        AppLockController.getInstance().screenOn = false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open identity overlay and restores the status bar; only when none
        // is open does it go to the home screen.
        if (identifyContainer.getVisibility() == View.VISIBLE) {
            identifyContainer.setVisibility(View.GONE);
            StatusBarHelper.setStatusBarColor(AppLockActivity2.this, backgroundColor);
            return;
        }
        // The home screen is started before the default back handling, so the locked app stays
        // hidden behind it.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips the toast even when the result is OK.
        if (data != null) {
            if (requestCode == 4444 && resultCode == RESULT_OK) {
                ToastUtils.makeText(this.getApplicationContext(), R.string.bf, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d("LockLog.LockAppActivity", "LockAppActivity onDestroy()");

        // The snap surface is released, then the ad presenter is paused and destroyed.
        if (snapSurface != null) {
            snapSurface.release();
        }
        presentationPanel.adPresenter.pauseAds();
        presentationPanel.adPresenter.destroyAds();
        LockProcessor lockManager = LockProcessor.getInstance();
        Logger.d("LockLog.LockProcessor", "unregisterLockAppActivity() activity = " + this);
        // The registration is cleared only if it still points to this instance, so a newer lock
        // activity that registered itself stays registered.
        if (this == lockManager.activity) {
            lockManager.activity = null;
        }
    }

    /**
     * Shows a dialog suggesting a different relock type; accepting needs the identity check,
     * declining just closes the dialog.
     */
    public final void showRelockHint(final String packageName) {
        // The hint is recorded as shown before the dialog is built, so it counts as shown even if
        // the user cancels.
        PreferenceStore.getEditor(AppContext.getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", true);
        relockHintDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.kz)
                .setPositiveButton(R.string.um, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        relockHintDialog.dismiss();

                        Runnable openTask = new Runnable() {
                            @Override
                            public void run() {
                                // After identity is confirmed, relock type 1 is saved, the package
                                // is marked do-not-lock, the task moves to the back and a toast
                                // explains the change.
                                AppSettingsLauncher.setRelockType(1);
                                AppLockController.getInstance().markDoNotLock(packageName);
                                moveTaskToBack(true);
                                BoostTipToaster.showToast(AppContext.getContext().getString(R.string.bd));
                            }
                        };

                        if (identifyView == null) {
                            identifyView = (IdentifyView) View.inflate(AppLockActivity2.this, R.layout.hn, null);
                            identifyContainer.addView(identifyView);
                        }
                        identifyView.setOnIdentitySuccessListener(new IdentifyView.OnIdentityListener() {
                            @Override
                            public void onIdentitySuccess() {
                                identifyContainer.setVisibility(View.GONE);
                                StatusBarHelper.setStatusBarColor(AppLockActivity2.this, backgroundColor);
                                if (openTask != null) {
                                    openTask.run();
                                }
                            }

                            @Override
                            public void onIdentityCancel() {
                                identifyContainer.setVisibility(View.GONE);
                                StatusBarHelper.setStatusBarColor(AppLockActivity2.this, backgroundColor);
                            }
                        });
                        identifyView.startIdentify();
                        identifyContainer.setVisibility(View.VISIBLE);
                        StatusBarHelper.setStatusBarColor(AppLockActivity2.this, getResources().getColor(R.color.a6));

                    }
                })
                .setNegativeButton(R.string.eu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        relockHintDialog.dismiss();
                    }
                }).create();
        showDialog(relockHintDialog);
    }

    private void showDisguiseCover(String appLabel) {
        // The disguise view is inflated and added on first use only; later calls just update the
        // app name and show the container again.
        if (disguiseView == null) {
            disguiseView = (DisguiseAppView) View.inflate(this, R.layout.h5, null);
            disguiseView.setSlideSuccessfullyListener(new SlideBarView.SlideListener() {
                @Override
                public void onSlideStart() {
                }
                @Override
                public void onSlideSuccess() {
                    // A successful slide removes the cover and reports the slide unlock to the lock.
                    // Start and cancel do nothing.
                    disguiseContainer.setVisibility(View.GONE);
                    StatusBarHelper.setStatusBarColor(AppLockActivity2.this, backgroundColor);
                    // The slide unlock is reported through a ProcessorCallback wrapping the
                    // LockProcessor singleton.
                    LockProcessor.getInstance();
                    new ProcessorCallback(LockProcessor.getInstance()).onSlideUnlocked();
                    AnalyticsReporter.logEvent("DisguiseLock_PageCover_Unlock_Success");
                }
                @Override
                public void onSlideCancel() {
                }
            });
            disguiseContainer.addView(disguiseView);
        }
        disguiseView.showAppName(appLabel);
        disguiseContainer.setVisibility(View.VISIBLE);
        // While the cover is shown the status bar uses its own color; a successful slide restores
        // backgroundColor.
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.br));
        AnalyticsReporter.logEventWithParams("DisguiseLock_PageCoverOnOtherApps_Viewed", "AppName", appLabel);
    }

}
