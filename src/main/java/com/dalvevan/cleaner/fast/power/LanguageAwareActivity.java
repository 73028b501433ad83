/*
 * Base activity that builds its context with the application's chosen locale and recreates itself
 * on resume after the language preference changes. While started it runs StatusMonitor, and it
 * stops the monitor only once ActivityTracker reports the app is no longer in the foreground. It
 * holds at most one dialog at a time and dismisses it on destroy. It moves origin extras from its
 * own intent onto each intent it starts or newly receives.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

@SuppressLint("Registered")
public class LanguageAwareActivity extends BaseActivity {
    public static final String EXTRA_ORIGIN_NAME = "EXTRA_ORIGIN_NAME";
    public static final String EXTRA_ORIGIN_EXTERNAL_PUSH_NAME =
            "EXTRA_ORIGIN_EXTERNAL_PUSH_NAME";
    private ContentObserver observer;
    private boolean isLanguageChanged;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses pick the theme by overriding getCurrentTheme.
        setTheme(getCurrentTheme());
        registerLanguageChangeObserver();
    }


    private void registerLanguageChangeObserver() {
        // The Handler is bound to the thread running onCreate, so onChange runs there; it only
        // sets a flag, and the restart waits until onResume.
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
    }

    @Override
    public void onStart() {
        super.onStart();

        StatusMonitor.start();
        // Every start flushes pending topic events and logs App_Started, so the event counts
        // activity starts, not just app launches.
        TopicEventLogger.flush();

        EventLogger.logEvent("App_Started");

    }

    @Override
    public void onStop() {
        super.onStop();
        // If another activity of the app is still in the foreground, the monitor keeps running.
        if (!ActivityTracker.isAppForeground()) {
            StatusMonitor.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first; recreate then rebuilds the activity so that attachBaseContext
        // applies the new locale.
        if (isLanguageChanged) {
            isLanguageChanged = false;
            recreate();
        }
    }

    /**
     * Replaces any dialog this activity is showing with the given one; returns false when the
     * activity is finishing or show throws.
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
        // Origin extras still on the old intent move onto the new one before it replaces the old,
        // so they are not lost.
        if (intent != null) {
            deliverOriginData(getIntent(), intent);
            setIntent(intent);
        }
    }

    /**
     * Default theme applied in onCreate; subclasses override it.
     */
    protected int getCurrentTheme() {
        return R.style.n;
    }

    @Override
    public void startActivity(Intent intent) {
        // Only the first activity started gets the origin extras, because they are removed from
        // this intent once moved.
        deliverOriginData(getIntent(), intent);
        super.startActivity(intent);
    }

    /**
     * Moves each origin extra only when it is non-empty and removes it from the source, so it is
     * forwarded once. For example, an intent with EXTRA_ORIGIN_NAME "push" hands it to the next
     * target and then carries none. Any exception, such as one from a null intent, is swallowed
     * and leaves the remaining extras unmoved.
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
}
