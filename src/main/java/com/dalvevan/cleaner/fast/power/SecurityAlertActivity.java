/*
 * Hosts a scan-reminder dialog in an activity that finishes when the dialog is dismissed or the
 * activity is stopped. The dialog's action button logs the click under the placement name and
 * opens MainActivity on its security function. Its message states how many whole days have passed
 * since the last scan, read from SecurityProvider. That number is coloured when the format string
 * contains %d.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class SecurityAlertActivity extends LanguageAwareActivity {
    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // This is null if the extra is missing, and the logged and passed names below then contain
        // "null".
        String placementName = intent.getStringExtra("EXTRA_PLACEMENT_NAME");

        SecurityAlertDialog dialog = new SecurityAlertDialog(this, placementName);
        showDialog(dialog);
        // Any dismissal finishes the host activity with the same exit animation that onStop uses.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        });
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The alert is not kept once the activity is hidden; the activity is finished instead.
        finish();
        overridePendingTransition(R.anim.a8, R.anim.a8);
    }

    final class SecurityAlertDialog extends BaseDialog {
        private String placementName;
        public SecurityAlertDialog (Context context, String placementName) {
            super(context);
            this.placementName = placementName;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Touches outside the dialog are ignored, so it closes through the buttons wired here.
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.eu);

            findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            findViewById(R.id.acc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first finishes the host through its dismiss listener. The handler
                    // still goes on to log the click and launch MainActivity.
                    dismiss();
                    ExternalAlertActions.handleClickAction();
                    AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content",
                            placementName + "_SecurityExternalSecurity", "Placement_Content_Controller",
                            placementName + "_SecurityExternalSecurity_Alert");
                    Intent mainIntent = new Intent(SecurityAlertActivity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity rather than
                    // stacking a new one.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                    mainIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    mainIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_SecurityExternalSecurity");
                    startActivity(mainIntent);
                    EventTracker.logEventWithParams("topic-1523342615701-158", "alert_click");
                }
            });

            TextView textView = (TextView) findViewById(R.id.adt);
            String aimString = AppContext.get().getString(R.string.m8);

            long lastScannedTime = SecurityProvider.getLastScanTime(AppContext.get());

            // This defaults to 3 when no positive scan time is stored. Otherwise it is replaced by
            // the whole days since the last scan.
            int threeDays = 3;
            if (lastScannedTime > 0) {
                // Integer division truncates. A scan 2 days and 23 hours ago gives 2, and a scan
                // less than a day ago gives 0.
                threeDays = (int) ((System.currentTimeMillis() - lastScannedTime) / 24 / 3600 / 1000);
            }
            // The position of %d in the raw string is also where the number starts in the
            // formatted string, as long as nothing formatted comes before it.
            int index = aimString.indexOf("%d");

            if (index >= 0) {
                SpannableString spannableString = new SpannableString(AppContext
                        .get().getString(R.string.m8, threeDays));
                // The span colours exactly the digits of the day count. For threeDays = 12 at
                // index 7, it covers positions 7 and 8, with 9 as the exclusive end.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")),
                        index, index + String.valueOf(threeDays).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                // Without a %d placeholder the text is set plainly, with no highlight.
                textView.setText(AppContext.get().getString(R.string.m8, threeDays));
            }
        }
    }
}
