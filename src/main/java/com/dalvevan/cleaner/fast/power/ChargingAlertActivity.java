/*
 * Hosts a non-cancelable dialog asking the user to turn on the charging report; the activity
 * itself only carries the dialog. The positive button enables the report through onContentClicked
 * and logs a click, while the other button only closes. Both buttons dismiss the dialog and finish
 * the activity without an exit animation.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class ChargingAlertActivity extends LanguageAwareActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.makeStatusBarTransparent(this);

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dl, null);
        final View sponsor = dialogView.findViewById(R.id.a30);
        if (ExternalAdsPolicy.isExternalAdsEnabled("ChargingReport")) {
            sponsor.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final Dialog dialog = builder.create();
        // Together with the empty onBackPressed, this leaves the two buttons as the only way out.
        dialog.setCancelable(false);
        this.showDialog(dialog);

        dialogView.findViewById(R.id.lc).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Null skips the Content_Clicked event; ChargingAlert_Clicked is logged below
                // instead.
                ChargingReportContentUtils.onContentClicked(null);

                dialog.dismiss();
                ChargingAlertActivity.this.finish();

                AnalyticsReporter.logEvent("ChargingAlert_Clicked");
            }
        });

        dialogView.findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
                ChargingAlertActivity.this.finish();
            }
        });

        AnalyticsReporter.logEvent("ChargingAlert_Viewed");
        Preloader.preload();
    }

    /**
     * Left empty so that back does not close the activity behind the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Every finish path, including both buttons, leaves with no transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public int getCurrentTheme() {
        return R.style.lx;
    }

}
