/*
 * Base activity that builds its context with the application's locale, recreates itself on resume
 * after the language preference changes, and holds at most one dialog. It reports each start and
 * stop to ActivityTracker, and on stop it passes whether the back key caused the exit. That state
 * is kept in isBackPressed by the key callbacks and onBackPressed. After setContentView it tints
 * the status bar to the toolbar's solid color. It forwards origin extras to intents it starts or
 * receives, and it logs volume key presses.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;

@SuppressLint("Registered")
public class ToolbarActivity extends BaseActivity {
    public static final String EXTRA_ORIGIN_NAME = "EXTRA_ORIGIN_NAME";
    public static final String EXTRA_ORIGIN_EXTERNAL_PUSH_NAME = "EXTRA_ORIGIN_EXTERNAL_PUSH_NAME";

    private static final String TAG = "HSAppCompatActivity";
    private ContentObserver observer;
    private boolean isLanguageChanged;
    private Dialog dialog;
    private BroadcastReceiver onHomeClickReceiver;
    /**
     * True once back has been released or handled since the last start; onStart clears it and
     * onStop reports it.
     */
    private boolean isBackPressed;
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses pick the theme by overriding getCurrentTheme.
        setTheme(getCurrentTheme());
        registerLanguageChangeObserver();
    }

    private void registerLanguageChangeObserver() {
        // The Handler is bound to the thread running onCreate; onChange only sets a flag, so the
        // restart waits for onResume.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                isLanguageChanged = true;
            }
        };
        PrefsObserverUtils.registerObserver(observer, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing first means no dialog held by this activity outlives it.
        dismissDialog();
        if (observer != null) {
            ContentObserverUtils.unregisterObserver(AppContextHolder.getContext(), observer);
        }
        // The receiver is unregistered only when the field is set.
        if (onHomeClickReceiver != null) {
            unregisterReceiver(onHomeClickReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on each start so a back press from an earlier visit is not reported by the next
        // stop.
        isBackPressed = false;
        ActivityTracker.onActivityStarted(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLanguageChanged) {
            isLanguageChanged = false;
            recreate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.i(TAG, "onStop(), isBackPressed = " + isBackPressed);
        // Tells the tracker whether this stop follows a back press. A released back key leads to
        // true here, while switching away without the back key reports false.
        ActivityTracker.onActivityStopped(this, isBackPressed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fresh back press (repeat count 0) clears the flag, and the matching key-up sets it
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isBackPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackPressed = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from the framework is printed and ignored, and the press still
        // counts as back.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isBackPressed = true;
    }

    /**
     * Replaces any dialog this activity holds with the given one; returns false when the activity
     * is finishing or show throws.
     */
    public boolean showDialog(Dialog dialog) {
        try {
            if (!isFinishing()) {
                dismissDialog();
                this.dialog = dialog;
                this.dialog.show();
                return true;
            }
        } catch (Exception ignore) {
        }

        return false;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Same as the Dialog overload; it is chosen when the argument's static type is AlertDialog.
     */
    public boolean showDialog(AlertDialog dialog) {
        try {
            if (!isFinishing()) {
                dismissDialog();
                this.dialog = dialog;
                this.dialog.show();
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set, because the toolbar lookup needs the views in place.
        setStatusBarColor();
    }

    protected void setStatusBarColor() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        if (toolbar != null) {
            Drawable background = toolbar.getBackground();
            // Only a solid ColorDrawable background gives a color to copy; any other drawable
            // leaves the status bar unchanged.
            if (background instanceof ColorDrawable) {
                // getColor returns the ARGB color value itself, not a resource id, and that value
                // is passed on.
                int colorId = ((ColorDrawable) background).getColor();
                StatusBarUtils.setStatusBarColor(this, colorId);
            }
        }
    }

    /**
     * Default theme applied in onCreate; subclasses override it.
     */
    protected int getCurrentTheme() {
        return R.style.n;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Resources res = newBase.getResources();
        Configuration config = res.getConfiguration();
        // API 24 and up sets the locale through setLocale; older levels assign the locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(OptimizerApplication.getInstance().locale);
        } else {
            config.locale = OptimizerApplication.getInstance().locale;
        }
        // From API 17 the base is wrapped in a context built from the configuration; earlier
        // levels update the resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            newBase = newBase.createConfigurationContext(config);
            super.attachBaseContext(newBase);
        } else {
            res.updateConfiguration(config, res.getDisplayMetrics());
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Origin extras on the old intent move onto the new one before it replaces the old.
        if (intent != null) {
            deliverOriginData(getIntent(), intent);
            setIntent(intent);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Only the first activity started receives the origin extras, because they are removed
        // from this intent once moved.
        deliverOriginData(getIntent(), intent);
        super.startActivity(intent);
    }

    /**
     * Moves each origin extra only when it is non-empty and removes it from the source, so it is
     * forwarded once. Any exception, such as one from a null intent, is swallowed and leaves the
     * remaining extras unmoved.
     */
    private void deliverOriginData(Intent sourceIntent, Intent targetIntent) {
        try {
            String originName = sourceIntent.getStringExtra(EXTRA_ORIGIN_NAME);
            if (!TextUtils.isEmpty(originName)) {
                targetIntent.putExtra(EXTRA_ORIGIN_NAME, originName);
                sourceIntent.removeExtra(EXTRA_ORIGIN_NAME);
            }

            String originExternalName = sourceIntent.getStringExtra(EXTRA_ORIGIN_EXTERNAL_PUSH_NAME);
            if (!TextUtils.isEmpty( originExternalName )) {
                targetIntent.putExtra(EXTRA_ORIGIN_EXTERNAL_PUSH_NAME, originExternalName);
                sourceIntent.removeExtra(EXTRA_ORIGIN_EXTERNAL_PUSH_NAME);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are logged, so holding a volume key logs each repeated down event;
        // every event still goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    UserActionLogger.logEvent("Button_Volume_Clicked");
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
