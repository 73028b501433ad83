/*
 * Hosts a single clipboard alert dialog inside an otherwise empty activity. onCreate reads the
 * placement name from the launching intent, shows the dialog and finishes the activity when the
 * dialog is dismissed. onStop also finishes the activity, so it is not kept once it is hidden. The
 * dialog's action button dismisses the dialog, logs the click under the placement name and opens
 * MainActivity on its security function.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PlacementAlertActivity2 extends LanguageAwareActivity {
    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // This is null if the extra is missing, and string concatenation below then produces names
        // such as "null_SecurityExternalClipboard".
        String placementName = intent.getStringExtra("EXTRA_PLACEMENT_NAME");

        ClipboardAlertDialog dialog = new ClipboardAlertDialog(this, placementName);
        showDialog(dialog);
        // The listener is set after showDialog. Any dismissal, from either button or otherwise,
        // finishes the activity with the same exit animation that onStop uses.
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

        // Finishing in onStop means the alert is not kept once the activity is hidden, so coming
        // back does not restore it.
        finish();
        overridePendingTransition(R.anim.a8, R.anim.a8);
    }

    final class ClipboardAlertDialog extends BaseDialog {
        private String placementName;
        public ClipboardAlertDialog (Context context, String placementName) {
            super(context);
            this.placementName = placementName;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Touches outside the dialog do not dismiss it, so it is closed through the buttons
            // wired below.
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.ee);

            TextView textView = (TextView) findViewById(R.id.nq);
            textView.setTextColor(Color.parseColor("#424242"));
            textView.setText(AppContext.get().getString(R.string.m6));

            findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            final Button shortCutButton = (Button) findViewById(R.id.h2);
            shortCutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() runs first, which finishes the host through its dismiss listener.
                    // The rest of this handler still logs the click and starts MainActivity.
                    dismiss();
                    ExternalAlertActions.handleClickAction();
                    AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content",
                            placementName + "_SecurityExternalClipboard", "Placement_Content_Controller",
                            placementName + "_SecurityExternalClipboard_Alert");
                    Intent mainIntent = new Intent(PlacementAlertActivity2.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TOP and SINGLE_TOP brings an existing
                    // MainActivity forward and clears the activities above it instead of stacking
                    // a new copy. NO_ANIMATION suppresses the transition.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // These extras tell MainActivity to open its security function and to
                    // attribute the visit to an external push named after the placement.
                    mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                    mainIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    mainIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_SecurityExternalClipboard");
                    startActivity(mainIntent);
                    EventTracker.logEventWithParams("topic-1523342615701-158", "alert_click");
                }
            });
        }
    }
}
