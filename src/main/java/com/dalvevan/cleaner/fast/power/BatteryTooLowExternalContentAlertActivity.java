/*
 * Shows the low-battery alert as an activity that holds only a dialog. onCreate builds the inner
 * dialog with the placement name from the intent, shows it, and finishes the activity whenever the
 * dialog is dismissed. The close button dismisses the dialog, which ends the activity through that
 * listener. The positive button opens MainActivity on the battery saver screen, finishes the
 * activity and reports the click. onDestroy dismisses the dialog.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BatteryTooLowExternalContentAlertActivity extends LanguageAwareActivity {

    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.d("EXTERNAL_RR_CONTENT", "BatteryTooLowExternalContentAlertActivity onCreate()");
        // Used only to build the origin and analytics values, for example
        // "UserPresentDelayed_BatteryExternalLevelChangedLowBattery".
        String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        BatteryTooLowExternalContentAlertDialog dialog = new BatteryTooLowExternalContentAlertDialog(this, placementName);
        showDialog(dialog);
        // Any dismissal, including the one from the close button, finishes the activity and
        // applies the a8 animation in both directions.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog1) {
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryTooLowExternalContentAlertActivity onCreate() onDismiss()");
                finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        });
        // Fades the transition into this activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("EXTERNAL_RR_CONTENT", "BatteryTooLowExternalContentAlertActivity onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("EXTERNAL_RR_CONTENT", "BatteryTooLowExternalContentAlertActivity onDestroy()");
        // Dismisses the dialog if the activity goes away while the dialog is still showing.
        dismissDialog();
    }

    /**
     * An inner, non-static class, so it can call the activity's getString, startActivity and
     * finish directly.
     */
    final class BatteryTooLowExternalContentAlertDialog extends BaseDialog {

        private String placementName;

        public BatteryTooLowExternalContentAlertDialog(Context context, String placementName) {
            super(context);
            this.placementName = placementName;
        }

        @Override
        public final void onCreate(Bundle bundle) {
            super.onCreate(bundle);

            setContentView(R.layout.cy);
            View icon = findViewById(R.id.ar);
            // Hides the icon view with id ar; the drawable set at the end goes into a different
            // view.
            icon.setVisibility(View.GONE);

            // Touches outside the dialog do not close it.
            setCanceledOnTouchOutside(false);

            View closeBtn = findViewById(R.id.ka);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Dismissing fires the activity's dismiss listener, which finishes the
                    // activity.
                    dismiss();
                    Logger.d("EXTERNAL_RR_CONTENT", "BatteryTooLowExternalContentAlertActivity BatteryTooLowExternalContentAlertDialog onCreate() closeButton has been clicked.");
                }
            });

            Button positiveBtn = findViewById(R.id.ju);
            positiveBtn.setText(BatteryTooLowExternalContentAlertActivity.this.getString(R.string.m5));
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Logger.d("EXTERNAL_RR_CONTENT", "BatteryTooLowExternalContentAlertActivity BatteryTooLowExternalContentAlertDialog onCreate() positiveButton has been clicked.");
                    Intent intent = new Intent(BatteryTooLowExternalContentAlertActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_BatteryExternalLevelChangedLowBattery");
                    BatteryTooLowExternalContentAlertActivity.this.startActivity(intent);
                    // Finishes the activity directly instead of dismissing the dialog; onDestroy
                    // then dismisses the dialog.
                    BatteryTooLowExternalContentAlertActivity.this.finish();

                    // The click action and analytics run after the activity has been asked to
                    // finish.
                    ExternalAlertActions.handleClickAction();

                    AnalyticsReporter.logEventWithParams(
                            "External_Content_Clicked",
                            "Placement_Content",
                            placementName + "_BatteryExternalLevelChangedLowBattery",
                            "Placement_Content_Controller",
                            placementName + "_BatteryExternalLevelChangedLowBattery_Alert");

                    EventTracker.logEvent("topic-1523342615701-158", "alert_click");
                }
            });
            TextView message = findViewById(R.id.nq);
            message.setText(BatteryTooLowExternalContentAlertActivity.this.getString(R.string.m2));

            ImageView iconImageView = findViewById(R.id.xo);
            iconImageView.setImageResource(R.drawable.rv);
        }
    }
}
