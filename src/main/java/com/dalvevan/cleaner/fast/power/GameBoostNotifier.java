/*
 * For a package name, posts a custom game-boost notification and rebuilds a home-screen shortcut
 * that shows a collage of game icons. checkValidity does the work on a new thread. It rejects
 * packages not in GameDbProvider's top games or not found by PackageManager, resolves the app
 * label, and calls popGameBoostNotificationAndHandleResult. The popup step returns early when
 * CallAssistantManager reports the game-booster notification switch off, when label or package is
 * empty, or during sleep hours. Otherwise it marks the package in ETagStore as its last step.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.bridazo.test.module.gameboost.GameBoostPopActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class GameBoostNotifier implements AppInstallListener {
    @Override
    public final String getContentId() {
        return "NewGameBoostNotification";
    }

    @Override
    public final void checkValidity(final String param, final AsynchronousContent.ContentValidityCallback listener) {
        // The callback is invoked from this new thread, not from the caller's thread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                if (!GameDbProvider.isExistInTopGames(param)) {
                    listener.onResult(false);
                    return;
                }
                PackageManager pm = AppContext.getContext().getPackageManager();
                ApplicationInfo ai = null;
                try {
                    // NameNotFoundException leaves ai null, which is reported as false below.
                    ai = pm.getApplicationInfo(param, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (ai == null) {
                    listener.onResult(false);
                    return;
                }
                final String label = pm.getApplicationLabel(ai).toString();
                popGameBoostNotificationAndHandleResult(label, param);
                // True is reported even when the popup step returns early without posting
                // anything.
                listener.onResult(true);
            }
        }).start();
    }

    private void popGameBoostNotificationAndHandleResult(String label, String param) {
        if (!CallAssistantManager.isNotificationGameBoosterOpen(AppContext.getContext())) {
            return;
        }
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(param)) {
            if (!isSleepTime()) {
                Intent[] intentArr = new Intent[2];
                // This builds a back stack of two activities: MainActivity restarted as the task
                // root, with GameBoostActivity on top carrying the package name as an extra.
                intentArr[0] = Intent.makeRestartActivityTask(new ComponentName(AppContext.getContext(), MainActivity.class));
                intentArr[1] = new Intent(AppContext.getContext(), GameBoostActivity.class).putExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", true).putExtra("INTENT_EXTRA_FROM_NOTIFICATION_SYSTEM_CONTENT", param);

                // Request code 0 with FLAG_UPDATE_CURRENT means a later call reuses this
                // PendingIntent and overwrites its extras.
                PendingIntent intent = PendingIntent.getActivities(AppContext.getContext(), 0, intentArr, PendingIntent.FLAG_UPDATE_CURRENT);

                String text = AppContext.getContext().getString(R.string.u8);

                RemoteViews contentView = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.jp);
                // The span indices come from the unformatted template, which matches the formatted
                // text up to the label's end. For example, a template "Boost %s now" gives
                // startIndex 6, and label "Chess" gives endIndex 11.
                int startIndex = text.indexOf("%s");
                int endIndex = startIndex + label.length();

                contentView.setImageViewBitmap(R.id.bm, BitmapTint.loadResourceBitmap(AppContext.getContext(), R.drawable.tu));
                SpannableString textString = new SpannableString(String.format(text, label));
                textString.setSpan(new ForegroundColorSpan(0xffff0000), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                contentView.setTextViewText(R.id.bn, textString);
                contentView.setTextViewText(R.id.a47, AppContext.getContext().getString(R.string.u6));
                contentView.setTextViewText(R.id.bl, AppContext.getContext().getString(R.string.u7));
                // Only the a47 view gets its own click intent; the whole notification also opens
                // the same intent through setContentIntent below.
                contentView.setOnClickPendingIntent(R.id.a47, intent);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext(), "securityKittyChannelDefaultId");
                NotificationCompat.Builder iconBuilder = builder.setSmallIcon(R.drawable.a16);
                Intent deleteIntent = new Intent("INTENT_ACTION_NOTIFICATION_IS_DELETED");
                // Type 7 and broadcast request code 7 tag the swipe-away broadcast so it is not
                // merged with other notification types' delete intents.
                deleteIntent.putExtra("INTENT_EXTRA_NOTIFICATION_TYPE", 7);
                NotificationCompat.Builder contentBuilder = iconBuilder
                        .setDeleteIntent(PendingIntent.getBroadcast(AppContext.getContext(), 7, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContent(contentView);
                contentBuilder.setContentIntent(intent);
                contentBuilder.setAutoCancel(true);
                contentBuilder.setWhen(0L).build();

                NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 665257 replaces any earlier game-boost notification. Exceptions
                // from notify are swallowed, so the steps below still run.
                notificationManager.cancel(665257);
                try {
                    notificationManager.notify(665257, builder.build());
                } catch (Exception e) {
                }

                // The collage starts with the new game's icon, then adds icons from the sorted
                // game list until four bitmaps are collected. Null icons are skipped.
                List<Bitmap> collageBitmaps = new ArrayList<Bitmap>();
                Bitmap b = BitmapTint.processIcon(AppIconLoader.getAppIcon(param));
                if (b != null) {
                    collageBitmaps.add(b);
                }
                List<AppUsageEntry> appUsageEntries = GameBoostManager.getGameItems();
                final long now = System.currentTimeMillis();
                // Most frequently launched entries first, then by label
                Collections.sort(appUsageEntries, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        AppUsageEntry appUsageEntry = (AppUsageEntry) obj;
                        AppUsageEntry appUsageEntry2 = (AppUsageEntry) obj2;
                        // The score is launches per millisecond since last use. For example, 10
                        // launches 1000 ms ago scores 0.01 and 10 launches 2000 ms ago scores
                        // 0.005, so recency raises the rank. A lastUsedTime equal to now divides
                        // by zero and gives Infinity, or NaN for zero launches; Float.compare
                        // orders both.
                        float f1 = (appUsageEntry.launchCount * 1.0f) / ((float) (now - appUsageEntry.lastUsedTime));
                        float f2 = (appUsageEntry2.launchCount * 1.0f) / ((float) (now - appUsageEntry2.lastUsedTime));
                        // Arguments are swapped to sort higher scores first; ties fall back to a
                        // case-insensitive label order.
                        int scoreOrder = Float.compare(f2, f1);
                        return scoreOrder != 0 ? scoreOrder : appUsageEntry.label.compareToIgnoreCase(appUsageEntry2.label);
                    }
                });
                for (AppUsageEntry appUsageEntry : appUsageEntries) {
                    Bitmap bitmap = BitmapTint.processIcon(AppIconLoader.getAppIcon(appUsageEntry.packageName));
                    if (bitmap != null) {
                        collageBitmaps.add(bitmap);
                    }
                    // The size is checked after each add, so the four-bitmap cap includes the new
                    // game's icon.
                    if (collageBitmaps.size() == 4) {
                        break;
                    }
                }
                // A null collage means a decoration bitmap failed to load; the shortcut is then
                // left as it was.
                Bitmap b2 = NotificationCollageBuilder.createCollage(AppContext.getContext(), collageBitmaps);
                if (b2 != null) {
                    Intent intent2 = new Intent();
                    intent2.setClass(AppContext.getContext(), GameBoostPopActivity.class);
                    // This resource string serves as the shortcut name for both the existence
                    // check and creation.
                    String notificationType = AppContext.getContext().getString(R.string.nr);
                    // The folder shortcut is rebuilt either way; an existing one is removed first.
                    if (GameBoostManager.shortcutExists(AppContext.getContext(), notificationType, intent2)) {
                        GameBoostManager.removeShortcut(intent2, notificationType);
                    }
                    GameBoostManager.createShortcut(AppContext.getContext(), intent2, b2, notificationType);
                }

                // The package is marked whenever it is not sleep time, even if notify threw or no
                // shortcut was made.
                ETagStore.markNotified(param);
            } else {
                Logger.info("NewGameNotificationContent", "popGameBoostNotificationAndHandleResult() It's sleep time,Return!");
            }
        }
    }

    /**
     * Hours 0 through 4 of local time count as sleep. For example, 04:59 gives hour 4 and returns
     * true, while 05:00 returns false.
     */
    private static boolean isSleepTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour > 4) {
            return false;
        }
        return true;
    }
}
