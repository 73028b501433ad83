/*
 * Trampoline activity for opening the usage-access settings screen. launchUsageAccessPage starts
 * it from the app context with the settings intent, carrying a 30-second timeout extra, packed
 * into EXTRA_ACTION_INTENT. processIntent starts that intent only while PermissionManager says the
 * setting is still needed, and it finishes on every path. finishSettingLaunchpad restarts
 * SettingLaunchpad in a cleared task with ACTION_FINISH_ACTIVITY.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

public class UsageAccessActivity extends LanguageAwareActivity {

    public static void launchUsageAccessPage() {

        Intent intent = new Intent(AppContext.getContext(), UsageAccessActivity.class);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the trampoline out of the back stack and
        // recents. NEW_TASK is needed because the start comes from the app context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // This intent has no NEW_TASK because this activity, not the app context, starts it.
        Intent usageIntent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        usageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // 超时, 30s
        usageIntent.putExtra("EXTRA_ACTION_TIMEOUT_IN_SECOND", 30);

        // The settings intent travels as an extra and is started in processIntent.
        intent.putExtra("EXTRA_ACTION_INTENT", usageIntent);
        AppContext.getContext().startActivity(intent);
    }

    public static void finishSettingLaunchpad() {
        Intent intent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK combined with NEW_TASK clears the target's existing task before it starts
        // with this finish action.
        intent.setAction("ACTION_FINISH_ACTIVITY");
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent goes through the same path, so the finish action also works while
        // this activity is running.
        processIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void processIntent(final Intent intent) {
        boolean shouldGrant = PermissionManager.needsUsageStatsSetting();
        Logger.debug("RR_CONTENT", "UsageAccessProcessActivity processIntent() shouldGrant = " + shouldGrant);

        // 去掉进入和退出的特效
        overridePendingTransition(0, 0);

        // The finish action returns before any settings launch.
        if (TextUtils.equals(intent.getAction(), "ACTION_FINISH_ACTIVITY")) {
            finish();
            return;
        }

        if (shouldGrant) {
            try {
                // A missing extra means nothing starts. The finally block finishes whether the
                // start succeeds or throws one of the three caught exceptions.
                Intent settingsIntent = intent.getParcelableExtra("EXTRA_ACTION_INTENT");
                if (settingsIntent != null) {
                    startActivity(settingsIntent);
                }
            } catch (ActivityNotFoundException e) {
                ;
            } catch (SecurityException e) {
                ;
            } catch (NullPointerException e) {
                ;
            } finally {
                finish();
            }
        } else {
            finish();
        }

    }
}
