/*
 * Hosts a two-button alert dialog in an otherwise bare activity and routes the user's choice.
 * onCreate reads the placement name from the intent, shows a PlacementAlertDialog and attaches a
 * listener to it. Cancel closes the activity with a custom transition. Confirm logs analytics and
 * opens MainActivity at the organizer's specific-period function, with origin extras tagged by the
 * placement name. Any dismissal of the dialog also finishes the activity, and onDestroy dismisses
 * it once more.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PlacementAlertActivity extends LanguageAwareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent, this is null and the concatenations below produce tags starting
        // with "null_" rather than throwing.
        final String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        PlacementAlertDialog dialog = new PlacementAlertDialog(this);
        showDialog(dialog);
        // The listener is attached after showDialog. The click handlers read mListener only when a
        // button is tapped and null-check it for a tap that comes earlier.
        dialog.mListener = new PlacementAlertDialog.PlacementDialogListener() {

            @Override
            public void onCancelClicked() {
                PlacementAlertActivity.this.dismissDialog();
                PlacementAlertActivity.this.finish();
                PlacementAlertActivity.this.overridePendingTransition(R.anim.a8, R.anim.a8);
            }

            @Override
            public void onConfirmClicked() {
                PlacementAlertActivity.this.dismissDialog();
                ExternalAlertActions.handleClickAction();
                AnalyticsReporter.logEventWithParams("External_Content_Clicked",
                        "Placement_Content",
                        placementName + "_NotificationOrganizerSpecificPeriodOrganizer",
                        "Placement_Content_Controller",
                        placementName + "_NotificationOrganizerSpecificPeriodOrganizer_Alert");

                // The intent is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
                // needed. CLEAR_TOP with SINGLE_TOP hands the extras to an existing MainActivity
                // instead of stacking a new one.
                Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_NotificationOrganizerSpecificPeriodOrganizer");
                AppContext.getContext().startActivity(intent);
                PlacementAlertActivity.this.finish();
                EventTracker.track("topic-1523342615701-158", "alert_click");
            }

        };
        // Every dismissal path ends here, including the dismissDialog calls in the listener, so
        // closing the dialog always closes the activity too.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PlacementAlertActivity.this.finish();
                PlacementAlertActivity.this.overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }


    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }


    static final class PlacementAlertDialog extends AlertDialog {

        interface PlacementDialogListener {
            void onCancelClicked();
            void onConfirmClicked();
        }

        /**
         * Stays null until the enclosing activity assigns it after construction; both click
         * handlers check for that.
         */
        private PlacementDialogListener mListener;

        private PlacementAlertDialog(Context context) {
            super(context);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // A tap outside does not close the dialog, which leaves the two buttons as its
            // intended exits.
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.ew);
            findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onCancelClicked();
                    }
                }
            });
            findViewById(R.id.lc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onConfirmClicked();
                    }
                }
            });
        }

    }

}
