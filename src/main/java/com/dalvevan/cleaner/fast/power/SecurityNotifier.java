/*
 * Builds and posts the security notification for a list of package names. The notification uses a
 * custom layout with the launcher icon, a headline driven by the list size, icons for the first
 * three apps, and a fourth slot that is only made visible. Tapping it opens SecurityReportActivity
 * with the list. Deleting it broadcasts the cancel action that empties SecurityNotificationState.
 * Any exception is printed and swallowed, so in that case nothing is posted.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class SecurityNotifier {
    private static final String TAG = SecurityNotifier.class.getName();
    /**
     * The first three slots receive app icons; the fourth only has its visibility changed, as a
     * sign that more apps follow.
     */
    private static final int[] ITEM_IDS = {R.id.ae6, R.id.ae7, R.id.ae8, R.id.ae9};

    public static void showNotification(List<CharSequence> appNames) {
        try {
            RemoteViews notificationBar = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.ks);
            notificationBar.setImageViewBitmap(R.id.ae_, BitmapTint.drawableToBitmap(ColorUtils.getDrawable(AppContext.getContext(), R.mipmap.ic_launcher)));
            // Two plural strings are joined, and both are chosen by the list size; with two apps
            // each resource picks its form for a count of 2.
            notificationBar.setTextViewText(R.id.ady, AppContext.getContext().getResources().getQuantityString(R.plurals.u, appNames.size(), Integer.valueOf(appNames.size())) + AppContext.getContext().getResources().getQuantityString(R.plurals.t, appNames.size(), Integer.valueOf(appNames.size())));
            notificationBar.setTextViewText(R.id.ae5, AppContext.getContext().getString(R.string.zz));
            // With five apps, slots 0 to 2 get icons and slot 3 is just made visible, so the
            // notification shows three icons and a more-indicator.
            if (appNames.size() > 3) {
                notificationBar.setViewVisibility(ITEM_IDS[3], 0);
            }
            for (int i = 0; i < 3 && i < appNames.size(); i++) {
                notificationBar.setViewVisibility(ITEM_IDS[i], 0);
                // Entries are cast to String because the validator adds the installed package
                // names.
                notificationBar.setImageViewBitmap(ITEM_IDS[i], BitmapTint.iconToBitmap(AppIconLoader.getAppIcon((String) appNames.get(i))));
            }
            Notification notification = buildNotification(appNames, notificationBar);
            if (notification != null) {
                // Posting under a fixed id replaces the earlier notification, so each install
                // refreshes a single notification listing all pending apps.
                notification.flags = 16;
                ((NotificationManager) AppContext.getContext().getSystemService("notification")).notify(17081, notification);
                Analytics.logEvent("NotiSystem_Send", "Type", "Install_SafeApp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Notification buildNotification(List<CharSequence> appNames, RemoteViews notificationBar) {
        Intent reportIntent = new Intent(AppContext.getContext(), SecurityReportActivity.class);
        // The list is copied into the extra, so the report shows the apps as they stood when this
        // notification was built.
        reportIntent.putCharSequenceArrayListExtra("EXTRA_KEY_APP_LIST", new ArrayList<>(appNames));
        reportIntent.addFlags(872415232);
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 606, reportIntent, 268435456);
        NotificationUtils.Builder builder = new NotificationUtils.Builder(AppContext.getContext(), "securityKittyChannelDefaultId");
        builder.setSmallIcon(R.drawable.a0l);
        builder.setCustomContentView(notificationBar);
        builder.setWhen(0L);
        builder.setFlags(16);
        // Swiping the notification away sends the cancel broadcast, which clears the accumulated
        // list so the next install starts a fresh report.
        builder.setDeleteIntent(PendingIntent.getBroadcast(AppContext.getContext(), 202, new Intent("ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION"), 1));
        builder.contentIntent = pendingIntent;
        // Priority is set only from API 16 on; the catch only logs, so a failure there still
        // builds the notification.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                builder.priority = 2;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(TAG, "builder.setPriority(NotificationCompat.PRIORITY_MAX) EXCEPTION");
            }
        }
        return builder.build();
    }
}
