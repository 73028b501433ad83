/*
 * Shows a lock screen that checks a drawn pattern or a typed PIN against the passwords held by
 * AppSettingsLauncher, under a toolbar title taken from the launching intent. A match sets
 * RESULT_OK, finishes with a custom exit animation and may start PostUnlockActivity. A miss shakes
 * the title and subtitle, clears the PIN when the shake ends, and counts toward an intruder photo
 * taken by SnapSurfaceView. onStart and onNewIntent re-read the password mode to choose pattern or
 * PIN views, while the forgot-password mode read in onCreate decides the button, the menu and the
 * recovery dialog.
 */
package com.dalvevan.cleaner.fast.power;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.lockscreen.SnapSurfaceView;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

public class AppLockVerifyActivity extends PasswordGateActivity {

    /**
     * Made visible only in password mode 101; its gesture listener handles both short and
     * full-length patterns.
     */
    LockPatternView lockPatternView;

    private PINKeyboardView pinKeyboardView;
    /**
     * Collects typed digits and reports the finished PIN; it is also cleared after every shake
     * animation, whichever mode is active.
     */
    PINIndicatorView pinIndicatorView;

    TextView titleView;
    TextView subtitleView;
    /**
     * Stays hidden until the failure count reaches the configured attempt number; it is then shown
     * with this app's package name and goes back to INVISIBLE when the photo is taken or fails.
     */
    SnapSurfaceView snapSurfaceView;

    /**
     * Set from the launch intent; when true, the forgot-password dialog opens at once, and leaving
     * it by its negative button or by back closes this activity.
     */
    private boolean popForgetPasswordHint;
    /**
     * Loaded on the first failure and then reused by all three failure paths; its end listener
     * clears the PIN indicator.
     */
    Animation shakeAnimation;
    /**
     * Holds the forgot-password mode, read once in onCreate; onCreateOptionsMenu and
     * showForgetPasswordDialog both branch on it.
     */
    private int lockType;
    /**
     * Failures since the last onStart. It is compared for equality with the configured attempt
     * count, so the photo fires once per visible session: with a setting of 3, the third miss
     * shows the camera view, and the fourth and later misses do nothing until onStart resets the
     * count.
     */
    int failedAttemptCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set; an empty or missing title keeps the toolbar's default.
        String title = getIntent().getStringExtra("INTENT_EXTRA_KEY_TOOLBAR_TITLE");

        setContentView(R.layout.bq);
        Toolbar toolbar = (Toolbar) findViewById(R.id.af7);
        setSupportActionBar(toolbar);
        if (!TextUtils.isEmpty(title)) {
            android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
            assert supportActionBar != null;
            supportActionBar.setTitle(title);
        }

        // The listeners attached below use titleView, subtitleView and snapSurfaceView, which are
        // looked up later in onCreate; this works because the listeners only fire on user input
        // after onCreate has returned.
        lockPatternView = (LockPatternView) findViewById(R.id.vi);
        pinIndicatorView = (PINIndicatorView) findViewById(R.id.a6w);
        pinKeyboardView = (PINKeyboardView) findViewById(R.id.a6y);
        // Draws the pattern path in opaque white.
        lockPatternView.setLineColor(Color.argb(255, 255, 255, 255));
        lockPatternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public final void onGestureFinish(int psdLength, String gesturePWD) {
                // Fewer than four points never counts as a match. An empty gesture only sets the
                // error state, while one to three points also shakes and counts as a failure; e.g.
                // a three-dot swipe adds one to failedAttemptCount, but a tap with zero points
                // does not.
                if (psdLength < 4) {
                    lockPatternView.setPatternState(3);
                    if (psdLength > 0) {
                        if (shakeAnimation == null) {
                            shakeAnimation = AnimationUtils.loadAnimation(AppLockVerifyActivity.this, R.anim.a6);
                            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public final void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public final void onAnimationEnd(Animation animation) {
                                    pinIndicatorView.clear();
                                }

                                @Override
                                public final void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                        // One Animation object drives both labels, so they shake together, and its
                        // end listener runs once per start.
                        titleView.startAnimation(shakeAnimation);
                        subtitleView.startAnimation(shakeAnimation);

                        // Take an intruder photo once the configured number of failed attempts is reached
                        if (AppSettingsLauncher.isIntruderSelfieEnabled()) {
                            ++failedAttemptCount;
                            if (failedAttemptCount == AppSettingsLauncher.getIntruderSelfieAttemptCount()) {
                                snapSurfaceView.setIntrudePackageName(getPackageName());
                                snapSurfaceView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (gesturePWD.equals(AppSettingsLauncher.getPatternPassword())) {
                    lockPatternView.setPatternState(2);
                    // -1 is Activity.RESULT_OK; the result is set before finish so the caller
                    // receives it, and R.anim.a2 replaces the default exit animation.
                    setResult(-1);
                    overridePendingTransition(0, R.anim.a2);
                    finish();

                    // finish only schedules the close, so this activity can still start the
                    // follow-up activity afterwards.
                    if (AppSettingsLauncher.shouldLaunchAfterUnlock()) {
                        startActivity(new Intent(AppLockVerifyActivity.this, PostUnlockActivity.class));
                    }
                } else {
                    // A wrong full-length pattern goes through the same shake and failure count as
                    // a short one.
                    lockPatternView.setPatternState(3);
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(AppLockVerifyActivity.this, R.anim.a6);
                        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                pinIndicatorView.clear();
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    titleView.startAnimation(shakeAnimation);
                    subtitleView.startAnimation(shakeAnimation);

                    if (AppSettingsLauncher.isIntruderSelfieEnabled()) {
                        ++failedAttemptCount;
                        if (failedAttemptCount == AppSettingsLauncher.getIntruderSelfieAttemptCount()) {
                            snapSurfaceView.setIntrudePackageName(getPackageName());
                            snapSurfaceView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Non-negative key values are digits appended to the indicator; any negative value deletes
        // the last digit.
        pinKeyboardView.setOnKeyboardClickListener(new PINKeyboardView.OnKeyboardClickListener() {
            @Override
            public final void onKeyClick(int keyValue) {
                if (keyValue >= 0) {
                    pinIndicatorView.appendDigit(keyValue);
                } else {
                    pinIndicatorView.deleteDigit();
                }
            }
        });

        // The indicator decides when the PIN is complete; each finished entry is compared as a
        // string with the stored PIN.
        pinIndicatorView.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
            @Override
            public final void onPINFinished(String gesturePWD) {
                if (gesturePWD.equals(AppSettingsLauncher.getPinPassword())) {
                    pinIndicatorView.setIndicatorState(2);
                    setResult(-1);
                    overridePendingTransition(0, R.anim.a2);
                    finish();

                    if (AppSettingsLauncher.shouldLaunchAfterUnlock()) {
                        startActivity(new Intent(AppLockVerifyActivity.this, PostUnlockActivity.class));
                    }
                    // Clearing after finish leaves the indicator empty if the activity is shown
                    // again.
                    pinIndicatorView.clear();
                } else {
                    // A wrong PIN stays visible in the error state until the shake ends and the
                    // animation listener clears it.
                    pinIndicatorView.setIndicatorState(3);
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(AppLockVerifyActivity.this, R.anim.a6);
                        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                pinIndicatorView.clear();
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    titleView.startAnimation(shakeAnimation);
                    subtitleView.startAnimation(shakeAnimation);

                    if (AppSettingsLauncher.isIntruderSelfieEnabled()) {
                        ++failedAttemptCount;
                        if (failedAttemptCount == AppSettingsLauncher.getIntruderSelfieAttemptCount()) {
                            snapSurfaceView.setIntrudePackageName(getPackageName());
                            snapSurfaceView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // These lookups must happen in onCreate, before the first onStart, because updateModeViews
        // sets their text.
        titleView = (TextView) findViewById(R.id.af6);
        subtitleView = (TextView) findViewById(R.id.af4);
        final View forgotPasswordButton = findViewById(R.id.af1);

        // Forgot-password modes 1 (Google account) and 2 (e-mail code) get the button, mode 1 also
        // the menu. Every other mode hides the button.
        lockType = AppSettingsLauncher.getForgetPasswordMode();
        switch (lockType) {
            case 2:
            case 1:
                forgotPasswordButton.setVisibility(View.VISIBLE);
                forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        showForgetPasswordDialog();
                    }
                });
                break;

            default:
                forgotPasswordButton.setVisibility(View.GONE);
                break;
        }

        getIntent().getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", false);
        // Checked after the switch, so showForgetPasswordDialog already sees lockType set.
        popForgetPasswordHint = getIntent().getBooleanExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", false);
        if (popForgetPasswordHint) {
            showForgetPasswordDialog();
        }

        snapSurfaceView = (SnapSurfaceView) findViewById(R.id.hp);
        assert snapSurfaceView != null;
        // Whether the photo succeeds or fails, the view returns to INVISIBLE, keeping its layout
        // space.
        snapSurfaceView.setOnPhotoTakenListener(new SnapSurfaceView.OnPhotoTakenListener() {
            @Override
            public final void onPhotoTaken() {
                snapSurfaceView.setVisibility(View.INVISIBLE);
            }

            @Override
            public final void onPhotoFailed() {
                snapSurfaceView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean b;
        // Only the toolbar home arrow is handled here; it cancels with result 0 (RESULT_CANCELED)
        // and uses the same exit animation as a successful unlock.
        switch (item.getItemId()) {
            default:
                b = super.onOptionsItemSelected(item);
                break;

            case android.R.id.home:
                setResult(0);
                overridePendingTransition(0, R.anim.a2);
                finish();
                b = true;
                break;
        }
        return b;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each return to the foreground starts a fresh count toward the intruder photo, and the
        // mode views are refreshed in case the password mode changed meanwhile.
        failedAttemptCount = 0;
        startPasswordActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if onCreate got as far as finding the view.
        if (snapSurfaceView != null) {
            snapSurfaceView.release();
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the previous one; either way, the views are reset so a reused
        // instance shows the current mode with an empty PIN.
        if (intent != null) {
            setIntent(intent);
        }
        startPasswordActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean b = true;
        // Only forgot-password mode 1 inflates the extra menu; every mode returns true, so the
        // menu is shown.
        switch (lockType) {
            default:
                b = super.onCreateOptionsMenu(menu);
                break;

            case 1:
                this.getMenuInflater().inflate(R.menu.m, menu);
                break;
        }
        return b;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back cancels with result 0 and the close animation, and the key event is still passed to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(0);
            overridePendingTransition(0, R.anim.a2);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This is the two-argument, persistable variant with an empty body, so nothing is written
     * through it; the one-argument onSaveInstanceState is not overridden here.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {
    }

    private void startPasswordActivity() {
        updateModeViews();
        resetInputViews();
    }

    private void resetInputViews() {
        // Path hiding is only ever switched on here; when the setting is off, the view keeps
        // whatever state it already had.
        if (AppSettingsLauncher.isPatternPathHidden()) {
            lockPatternView.setPathHide(true);
        }
        pinIndicatorView.clear();
    }

    private void updateModeViews() {
        // 101 shows the pattern view, 102 the PIN keyboard and indicator, and any other value
        // leaves views and texts as they were. INVISIBLE rather than GONE keeps every view's
        // layout position.
        switch (AppSettingsLauncher.getPasswordMode()) {
            case 101:
                lockPatternView.setVisibility(View.VISIBLE);
                pinKeyboardView.setVisibility(View.INVISIBLE);
                pinIndicatorView.setVisibility(View.INVISIBLE);
                titleView.setText(this.getResources().getString(R.string.bh));
                subtitleView.setText(this.getResources().getString(R.string.bg));
                break;
            case 102:
                lockPatternView.setVisibility(View.INVISIBLE);
                pinKeyboardView.setVisibility(View.VISIBLE);
                pinIndicatorView.setVisibility(View.VISIBLE);
                titleView.setText(this.getResources().getString(R.string.bj));
                subtitleView.setText(this.getResources().getString(R.string.bi));
                break;
        }
    }

    /**
     * Lock type 1 offers recovery by confirming the credentials of the account from DeviceUtils.
     * Mode 2 opens the e-mail code page. With no account, or other modes, only an info dialog appears.
     */
    private void showForgetPasswordDialog() {
        switch (lockType) {
            case 2:
                // No dialog is needed here: the recovery page is started on top, and this activity
                // stays open underneath.
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case 1:
                final Account account = DeviceUtils.getGoogleAccount();
                if (account == null) {
                    this.showMessageDialog(this.getString(R.string.mt), this.getString(R.string.ms), this.getString(R.string.um));
                    return;
                }
                // In the confirm dialog, the positive button starts the account check; the
                // negative button and back close only the dialog, unless popForgetPasswordHint is
                // set.
                this.showDialog(new android.support.v7.app.AlertDialog.Builder(this).setTitle(this.getString(R.string.n0)).setMessage(this.getString(R.string.my)).setPositiveButton(this.getString(R.string.hi), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int n) {
                        try {
                            // The com.google.android.gms package is added to AppSettingsLauncher's
                            // temporarily unlocked packages just before confirmCredentials runs
                            // with this activity as its host.
                            AppSettingsLauncher.addTemporarilyUnlockedPackage("com.google.android.gms");
                            AccountManager.get(AppLockVerifyActivity.this).confirmCredentials(account, new Bundle(), AppLockVerifyActivity.this, new AccountManagerCallback<Bundle>() {
                                @Override
                                public final void run(final AccountManagerFuture<Bundle> accountManagerFuture) {
                                    // booleanResult is read from the returned bundle, and any
                                    // exception counts as a failure with its text kept. Success
                                    // runs requestPasswordCheck with a toast action; a failure
                                    // whose text contains "no network" shows a network message,
                                    // and other failures show nothing.
                                    boolean b = false;
                                    String s = "";
                                    try {
                                        final Bundle result = accountManagerFuture.getResult();
                                        b = result.getBoolean("booleanResult");
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                        s = ex.toString();
                                    }
                                    if (b) {
                                        requestPasswordCheck(new Runnable() {
                                            @Override
                                            public final void run() {
                                                ToastUtils.makeText(AppLockVerifyActivity.this.getApplicationContext(), R.string.bf, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    else if (s.contains("no network")) {
                                        showMessageDialog(AppLockVerifyActivity.this.getString(R.string.mr), AppLockVerifyActivity.this.getString(R.string.mq), AppLockVerifyActivity.this.getString(R.string.um));
                                    }
                                }
                            }, null);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The dialog is dismissed right after the request starts, without waiting
                        // for the callback.
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(this.getString(R.string.mz), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int n) {
                        // Cancel closes the activity only when the dialog was opened automatically
                        // from the launch intent.
                        if (popForgetPasswordHint) {
                            finish();
                        }
                        dialogInterface.dismiss();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && AppLockVerifyActivity.this.popForgetPasswordHint) {
                            finish();
                        }
                        // Returning false lets the dialog handle back itself, so it still closes
                        // as usual.
                        return false;
                    }
                }).create());
                break;

            default:
                this.showMessageDialog(this.getString(R.string.mv), this.getString(R.string.mu), this.getResources().getString(R.string.um));
                break;
        }
    }


    /**
     * An information dialog whose negative button has a null label; both buttons only dismiss it.
     */
    private void showMessageDialog(final String title, final String msg, final String yes) {
        this.showDialog(new android.support.v7.app.AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                dialogInterface.dismiss();
            }
        }).setNegativeButton((String)null, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                dialogInterface.dismiss();
            }
        }).create());
    }
}
