/*
 * Opens the DataThieves promote screen when the count is nonzero, using the counted message when
 * it is above 1 and the single-app message otherwise.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public final class DataThievesAlerts {

    public static void showAlert(Activity context, int runningInBackGroundAppDataCount) {
        if (runningInBackGroundAppDataCount != 0) {
            PromoteUtil.startPromoteActivity(context, "DataThieves", context.getString(R.string.a_d), context.getString(R.string.us), runningInBackGroundAppDataCount > 1 ? context.getString(R.string.kg, runningInBackGroundAppDataCount) : context.getString(R.string.kf));
        }
    }
}
