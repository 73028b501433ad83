package com.dalvevan.cleaner.fast.power;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Done-back alert telling how many notifications the organizer holds, with a way to read them.
 */
public final class NotificationCounterAlert implements DoneBackContent {

    @Override
    public String getContentKey() {
        return "NotificationCounter";
    }

    @Override
    public boolean isValidForPlacement(String placement) {
        return OrganizerScheduler.isSwitchedOn() && NotificationCounter.getCount() > 0;
    }

    @Override
    public void show(final ToolbarActivity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.di)
                .setMessage(activity.getString(R.string.tw, NotificationCounter.getCount()))
                .setNegativeButton(R.string.r2, null)
                .setPositiveButton(R.string.y9, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, BlockedNotificationListActivity.class)
                                .putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "DoneBack"));
                    }
                })
                .create();
        activity.showDialog(dialog);
    }
}
