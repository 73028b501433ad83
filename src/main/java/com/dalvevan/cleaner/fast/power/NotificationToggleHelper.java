/*
 * Decides where each notification-toggle button leads and whether each feature's cooldown has run
 * out. Four cooldown checks compare the current time with a stored last-use time for boost, CPU,
 * junk clean and battery, all against one configured window. Each open method takes one of two
 * paths. If UserPresentPlacementProvider reports the user as presented, it starts MainActivity
 * directly with a jump extra. Otherwise it registers dynamic content and starts
 * ToggleGuideActivity. getUsedPercent supplies the memory figure that NotificationToggleManager
 * shows and compares with its limits.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.bridazo.test.module.notificationtoggle.MainUserPresentDynamicContent;
import com.bridazo.test.module.notificationtoggle.NotificationToggleCloseAlertDynamicContent;

public final class NotificationToggleHelper {
    private static long lastCheckTime = 0;

    /**
     * The cooldown has passed once at least getCooldownMinutes() minutes have gone by since the
     * last display time. With the default of 60 the window is 60*60*1000 = 3,600,000 ms, so a
     * display 3,000,000 ms ago fails the check and one 3,600,000 ms ago passes it.
     */
    public static boolean isBoostCooldownPassed() {
        return System.currentTimeMillis() - LastDisplayTracker.getLastDisplayTime() >= getCooldownMinutes() * 60 * 1000;
    }

    /**
     * Uses the same window as the boost check, measured from the last CPU check time.
     */
    public static boolean isCpuCooldownPassed() {
        return System.currentTimeMillis() - CpuCheckTimes.getLastCheckTime() >= getCooldownMinutes() * 60 * 1000;
    }

    /**
     * Uses the same window, measured from the clean time stored by JunkCleanPrefs.
     */
    public static boolean isCleanCooldownPassed() {
        return System.currentTimeMillis() - JunkCleanPrefs.getRealCleanTime() >= getCooldownMinutes() * 60 * 1000;
    }

    /**
     * Uses the same window, measured from the time that BatterySaverProvider reports.
     */
    public static boolean isBatteryCooldownPassed() {
        return System.currentTimeMillis() - BatterySaverProvider.getRealCleanTime() >= getCooldownMinutes() * 60 * 1000;
    }

    /**
     * When the user is presented, MainActivity opens directly on the feature. Otherwise the target
     * is registered with UserPresentPlacementProvider and AutoFinishActivity is started. The
     * battery saver registers its own jump value, like the other buttons.
     */
    static void openBatterySaver() {

        if (UserPresentPlacementProvider.isUserPresented()) {

            Intent startAppIntent = new Intent(AppContext.getContext(), MainActivity.class);
            // NEW_TASK is required because the start comes from the application context rather
            // than from an Activity. CLEAR_TOP with SINGLE_TOP lets an existing MainActivity
            // receive the new extras instead of a second copy being stacked. The other three
            // feature methods use the same flags.
            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startAppIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
            startAppIntent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(startAppIntent);
        } else {
            // The registered content carries the same jump value that the direct path puts under
            // EXTRA_KEY_FUNCTION_NAME_JUMP_TO, so both paths name the same feature.
            UserPresentPlacementProvider.register(new MainUserPresentDynamicContent("EXTRA_VALUE_BATTERY_SAVE"));

            launchToggleActivity();
        }
    }

    static void openMemoryBoost() {

        if (UserPresentPlacementProvider.isUserPresented()) {

            Intent startAppIntent = new Intent(AppContext.getContext(), MainActivity.class);
            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startAppIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
            startAppIntent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(startAppIntent);
        } else {
            UserPresentPlacementProvider.register(new MainUserPresentDynamicContent("EXTRA_VALUE_MEMORY"));

            launchToggleActivity();
        }
    }

    static void openCpuCooler() {

        if (UserPresentPlacementProvider.isUserPresented()) {

            Intent cpuCoolerIntent = new Intent(AppContext.getContext(), MainActivity.class);
            cpuCoolerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            cpuCoolerIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
            cpuCoolerIntent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(cpuCoolerIntent);
        } else {
            UserPresentPlacementProvider.register(new MainUserPresentDynamicContent("EXTRA_VALUE_CPU"));

            launchToggleActivity();
        }
    }

    static void openJunkClean() {

        if (UserPresentPlacementProvider.isUserPresented()) {

            Intent startAppIntent = new Intent(AppContext.getContext(), MainActivity.class);
            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startAppIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
            startAppIntent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            AppContext.getContext().startActivity(startAppIntent);
        } else {
            UserPresentPlacementProvider.register(new MainUserPresentDynamicContent("EXTRA_VALUE_JUNK"));

            launchToggleActivity();
        }
    }

    static void openCloseAlert() {

        if (UserPresentPlacementProvider.isUserPresented()) {

            // ActivityNotFoundException is caught and ignored, so the click then has no visible
            // effect. Unlike the feature buttons, this intent carries no jump or origin extras.
            try {
                Intent startAppIntent = new Intent(AppContext.getContext(), ToggleCloseActivity.class);
                startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AppContext.getContext().startActivity(startAppIntent);
            } catch (ActivityNotFoundException e) {

            }
        } else {
            // The close alert registers NotificationToggleCloseAlertDynamicContent, which takes no
            // feature name, unlike the MainUserPresentDynamicContent used by the feature buttons.
            UserPresentPlacementProvider.register(new NotificationToggleCloseAlertDynamicContent());

            launchToggleActivity();
        }
    }

    public static int getUsedPercent() {

        // The used share is rounded to a whole percent. For example, total 4,000,000,000 and free
        // 1,000,000,000 give 3,000,000,000*100f/4,000,000,000 = 75.0, so the result is 75. The
        // multiplication by 100f converts the sum to float before the division.
        long total = MemoryInfoReader.getTotalMemoryBytes();
        long free = MemoryInfoReader.getAvailableMemoryBytes();
        return Math.round((total - free) * 100f / total);
    }

    private static void launchToggleActivity() {
        // ToggleGuideActivity is started without NO_ANIMATION, unlike the direct MainActivity
        // starts. NEW_TASK is again needed for a start from the application context.
        Intent intent = new Intent(AppContext.getContext(), ToggleGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppContext.getContext().startActivity(intent);
    }

    private static int getCooldownMinutes() {
        // Reads KeepStateDuration under Application/Modules/Toggle and falls back to 60 minutes
        // when it is absent. All four cooldown checks share this one value.
        return ConfigReader.getInt(60, "Application", "Modules", "Toggle", "KeepStateDuration");
    }
}
