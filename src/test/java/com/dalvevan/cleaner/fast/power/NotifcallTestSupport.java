package com.dalvevan.cleaner.fast.power;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import java.util.concurrent.Callable;

/**
 * Shared input for the notifcall screen tests: notification access, installed apps, list layout and
 * a wait that runs the main looper while worker threads finish.
 */
final class NotifcallTestSupport {

    static void grantNotificationAccess() {
        Settings.Secure.putString(AppContext.getContext().getContentResolver(), "enabled_notification_listeners",
                AppContext.getContext().getPackageName() + "/" + OrganizerListenerService.class.getName());
    }

    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
