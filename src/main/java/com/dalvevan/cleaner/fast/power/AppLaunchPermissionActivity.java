/*
 * Shows a full-screen prompt for either accessibility or usage-access permission, chosen by an
 * intent extra, and counts each display and each click in a per-permission preference store that
 * the usage-access validity checks read back. A click opens the matching system settings page,
 * registers a listener with the matching monitor, shows a floating hint over settings and finishes
 * this screen at once. When the listener sees the grant, it unregisters itself, cancels pending
 * handler work, closes the settings launchpad and the hint, and shows a success toast. A message
 * posted for two minutes later clears the settings mark and unregisters the listener if no grant
 * arrived first.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;
import com.bridazo.test.view.FlashButton;

public class AppLaunchPermissionActivity extends ToolbarActivity {
    /**
     * Extra keys and the two type values; launch writes them, and onCreate and the click handler
     * switch on the type, so any other non-null value matches no case and the screen records
     * nothing.
     */
    private static final String INTENT_EXTRA_PERMISSION_TYPE = "INTENT_EXTRA_PERMISSION_TYPE";
    private static final String INTENT_EXTRA_PLACEMENT_NAME = "INTENT_EXTRA_PLACEMENT_NAME";
    private static final String TYPE_ACCESSIBILITY = "TYPE_ACCESSIBILITY";
    private static final String TYPE_USAGE_ACCESS = "TYPE_USAGE_ACCESS";

    /**
     * Bound to the main looper, since activities are constructed on the main thread; it carries
     * the two-minute cleanup messages, and the grant listeners empty it.
     */
    Handler handler = new Handler();
    private FlashButton button;

    /**
     * A true flag picks the accessibility prompt and false the usage-access prompt; the placement
     * string feeds the analytics labels and, on the accessibility path, the choice of hint text.
     */
    public static void launch(Activity activity, boolean hasAccessibilityPermission, String placement) {
        String type;
        if (hasAccessibilityPermission) {
            type = TYPE_ACCESSIBILITY;
        } else {
            type = TYPE_USAGE_ACCESS;
        }

        Intent intent = new Intent(activity, AppLaunchPermissionActivity.class)
                .putExtra(INTENT_EXTRA_PERMISSION_TYPE, type)
                .putExtra(INTENT_EXTRA_PLACEMENT_NAME, placement);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id);
        getWindow().setBackgroundDrawable(null);

        // Both extras are read once here and captured as finals by the click listener below.
        final String permissionType = getIntent().getStringExtra(INTENT_EXTRA_PERMISSION_TYPE);
        final String placement = getIntent().getStringExtra(INTENT_EXTRA_PLACEMENT_NAME);

        ImageView backButton = findViewById(R.id.ka);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        button = findViewById(R.id.lc);

        // Starts the flash with a repeat count of 10; onDestroy sets isFlashing to false to stop
        // it.
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.debug("RR_CONTENT", "PermissionForAppLaunchFullActivity createContentViewStyleFive() Button is clicked");
                // The permission handler runs before the click is logged; labels get a suffix for
                // the permission, e.g. placement AppLaunchFull gives AppLaunchFull_UsageAccess.
                switch (permissionType) {
                    case TYPE_ACCESSIBILITY: {
                        processCallActionForAccessibility(placement);
                        AnalyticsReporter.logEventWithParams("Content_Clicked"
                                , "Placement_Content", placement + "_Accessibility");
                    }
                    break;
                    case TYPE_USAGE_ACCESS: {
                        processCallActionForUsageAccess(placement);
                        AnalyticsReporter.logEventWithParams("Content_Clicked"
                                , "Placement_Content", placement + "_UsageAccess");
                    }
                    break;
                }
            }
        });


        // Records one display each time onCreate runs, recreation included: the shown count goes
        // up by one (0 to 1 on first show) and the shown time becomes now, the values
        // UsageAccessContent.isValid compares with its display limit and hour interval.
        switch (permissionType) {
            case TYPE_ACCESSIBILITY:
                PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_accessibility_content");
                int hasPromotedCount = prefs.getInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", 0);
                prefs.putInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", hasPromotedCount + 1);
                prefs.putLong("ACCESSIBILITY_LAST_PROMOTED_TIME", System.currentTimeMillis());
                AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", placement + "_Accessibility");
                break;
            case TYPE_USAGE_ACCESS:
                PreferenceStore usagePrefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_usage_access_content");
                int hasPromotedCountUsage = usagePrefs.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0);
                usagePrefs.putInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", hasPromotedCountUsage + 1);
                usagePrefs.putLong("USAGE_ACCESS_LAST_PROMOTED_TIME", System.currentTimeMillis());
                AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", placement + "_UsageAccess");
                break;

        }
    }

    /**
     * Acts only while the accessibility service is off; if it is already on, the click changes
     * nothing and this screen stays open. The listener is registered before settings opens so it
     * is in place when the grant happens, and the settings mark set here is cleared on grant or
     * timeout.
     */
    private void processCallActionForAccessibility(final String placement) {
        if (!PermissionManager.isAccessibilityServiceEnabled()) {
            final AccessibilityMonitor.AccessibilityStateListener listener = new AccessibilityMonitor.AccessibilityStateListener() {
                @Override
                public final void onAvailable() {
                    Logger.debug("RR_CONTENT", "PermissionForAppLaunchFullActivity processCallActionForAccessibility() onAvailable()");
                    // Removes itself so later service changes do not show the toast again.
                    AccessibilityMonitor.AccessibilityServiceHolder.getInstance().removeListener(this);
                    // Cancels the pending two-minute cleanup, whose work this path has just done;
                    // the null argument removes every message on this handler.
                    handler.removeCallbacksAndMessages(null);
                    AppSettingsLauncher.clearLaunched("com.android.settings");
                    SettingLaunchpad.launchFinishActivity();
                    FloatWindowManager.getInstance().removeFloatWindow();
                    ToastUtils.makeText(AppContext.getContext(), R.string.is, Toast.LENGTH_SHORT).show();
                    AnalyticsReporter.logEventWithParams("Toast_Content_GrantSuccessfully", "Placement_Content", placement + "_Accessibility");
                }

                @Override
                public final void onUnavailable(int reason, String info) {
                    Logger.debug("AccessibilityContentUtils", "onUnavailable");
                }

                @Override
                public final void onAccessibilityEvent(AccessibilityEvent event) {

                }
            };
            AccessibilityMonitor.AccessibilityServiceHolder.getInstance().addListener(listener);
            AppSettingsLauncher.markLaunched("com.android.settings");
            SettingLaunchpad.launchAccessibilitySettings();
            // Only the UninstallAlert placement gets its own hint text; every other placement,
            // AppLaunchFull included, uses the same text as the usage-access path.
            if (TextUtils.equals(placement, "UninstallAlert")) {
                FloatWindowManager.getInstance().showHint( AppContext.getContext(),
                        AppContext.getContext().
                                getString(R.string.g2), 1003);
            } else {
                FloatWindowManager.getInstance().showHint(AppContext.getContext(),
                        AppContext.getContext().
                                getString(R.string.d4), 1003);
            }

            // After 2 * 60,000 = 120,000 ms the settings mark is cleared and the listener removed,
            // so a later grant is not reported here. The finish() below does not cancel messages
            // already posted to this handler, so this still runs after the screen closes.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AppSettingsLauncher.clearLaunched("com.android.settings");
                    if (listener != null) {
                        AccessibilityMonitor.AccessibilityServiceHolder.getInstance().removeListener(listener);
                    }
                }
            }, 2 * DateUtils.MINUTE_IN_MILLIS);
            // Counts the click in the accessibility store, apart from the usage-access click count
            // that the validity checks cap.
            PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_accessibility_content");
            int hasClickedCount = prefs.getInt("ACCESSIBILITY_CLICKED_COUNT", 0);
            prefs.putInt("ACCESSIBILITY_CLICKED_COUNT", hasClickedCount + 1);
            finish();
        }
    }

    /**
     * Unlike the accessibility path, this runs without first checking whether access is already
     * granted; it keeps the same order of listener, settings mark, settings page, hint and
     * timeout, passing 1001 where the other passes 1003.
     */
    private void processCallActionForUsageAccess(final String placement) {
        final UsageAccessMonitor.UsageAccessListener listener = new UsageAccessMonitor.UsageAccessListener() {
            @Override
            public final void onUsageAccessChanged(boolean enabled) {
                Logger.debug("RR_CONTENT", "PermissionForAppLaunchFullActivity processCallActionForUsageAccess() onPermissionChanged() b = " + enabled);
                // A change to disabled is ignored, and the listener stays registered until the
                // timeout removes it.
                if (enabled) {
                    UsageAccessMonitor.InstanceHolder.getInstance().removeListener(this);
                    handler.removeCallbacksAndMessages(null);
                    AppSettingsLauncher.clearLaunched("com.android.settings");
                    UsageAccessActivity.finishSettingLaunchpad();
                    FloatWindowManager.getInstance().removeFloatWindow();
                    ToastUtils.makeText(AppContext.getContext(), R.string.is, Toast.LENGTH_SHORT).show();
                    AnalyticsReporter.logEventWithParams("Toast_Content_GrantSuccessfully", "Placement_Content", placement + "_UsageAccess");
                }
            }
        };
        UsageAccessMonitor.InstanceHolder.getInstance().addListener(listener);
        AppSettingsLauncher.markLaunched("com.android.settings");
        UsageAccessActivity.launchUsageAccessPage();
        FloatWindowManager.getInstance().showHint( AppContext.getContext(), AppContext.getContext().getString( R.string.d4), 1001);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppSettingsLauncher.clearLaunched("com.android.settings");
                if (listener != null) {
                    UsageAccessMonitor.InstanceHolder.getInstance().removeListener(listener);
                }
            }
        }, 2 * DateUtils.MINUTE_IN_MILLIS);
        // Once this count reaches ClickCountLimit (default 2), the usage-access validity checks
        // return false, so with the default the prompt stops after two clicks.
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_usage_access_content");
        int hasClickedCount = prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0);
        prefs.putInt("USAGE_ACCESS_CLICKED_COUNT", hasClickedCount + 1);
        finish();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.m4));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the flash before dropping the reference; the click listeners never read the field.
        button.isFlashing = false;
        button = null;
    }
}
