/*
 * Hosts a dialog that reports the current CPU temperature and offers to open the CPU feature. The
 * activity only carries the dialog: it finishes when the dialog is dismissed and also as soon as
 * the activity stops, so it does not linger once hidden. The dialog's action button logs the click
 * with the placement name from the intent and starts MainActivity at the CPU function.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class ExternalCpuAlertActivity extends LanguageAwareActivity {

    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing this is null, and Java string concatenation then writes "null"
        // into the analytics and origin strings.
        String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        ExternalCpuAlertDialog dialog = new ExternalCpuAlertDialog(this, placementName);
        showDialog(dialog);
        // Dismissing the dialog finishes the activity with the a8 transition.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                ExternalCpuAlertActivity.this.finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        });

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop means leaving the screen for any reason also closes it.
        finish();
        overridePendingTransition(R.anim.a8, R.anim.a8);
    }

    final class ExternalCpuAlertDialog extends BaseDialog {

        private String placementName;

        public ExternalCpuAlertDialog(Context context, String placementName) {
            super(context);
            this.placementName = placementName;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Touches outside the dialog do not close it; buttons ka and lp do.
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.ef);
            findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.lp).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismiss();
                    ExternalAlertActions.handleClickAction();
                    AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content",
                                                   placementName + "_ExternalCpu",
                                                   "Placement_Content_Controller",
                                                   placementName + "_ExternalCpu_Alert");
                    Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // These extras tell MainActivity which function to open and record the push
                    // origin.
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", ExternalCpuAlertDialog.this.placementName + "_ExternalCpu");
                    ExternalCpuAlertActivity.this.startActivity(intent);
                    EventTracker.logEvent("topic-1523342615701-158", "alert_click");
                }
            });
            TextView textView = (TextView) findViewById(R.id.lt);
            // The cast truncates, so 45.9 shows as 45.
            int temperature = (int)(CpuMonitor.getInstance().getCpuTemperature());
            String temperatureStr;
            if (CallAssistantManager.isCelsiusTemperatureUnit(AppContext.getContext())) {
                temperatureStr = String.valueOf(temperature) + AppContext.getContext().getString(R.string.a8c);
            } else {
                // Fahrenheit is computed from the already truncated Celsius value and then
                // truncated again.
                temperatureStr = String.valueOf((int)CpuCoolerManager.toFahrenheit(temperature)) + AppContext.getContext().getString(R.string.a8d);
            }
            // The temperature inside the message is colored #4285f4.
            textView.setText(SpannableHelper.highlightSubstring(AppContext.getContext().getString(R.string.m7, temperatureStr),
                                                           temperatureStr,
                                                           new ForegroundColorSpan(Color.parseColor("#4285f4")), 17));
        }
    }
}
