/*
 * A dialog-only activity that shows a RAM boost prompt with the used-memory percentage passed in
 * the intent. The boost button logs analytics, opens MainActivity with extras asking it to jump to
 * the memory function, and finishes. The close button or any dismissal of the dialog finishes the
 * activity with the same enter and exit animation. onDestroy calls dismissDialog so the dialog is
 * closed as this activity goes away.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.RobotoMediumButton;
import com.bridazo.test.view.RobotoMediumTextView;

public class RamBoostDialogActivity extends BaseActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is missing, so the title then shows 0 percent.
        final int ramPercent = getIntent().getIntExtra("EXTERNAL_CONTENT_RAM_USED_PERCENT", 0);
        // May be null; string concatenation below would then write the text null into the logged
        // names and extras.
        final String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");

        RamBoostDialog ramBoostDialog = new RamBoostDialog(this, ramPercent);
        showDialog(ramBoostDialog);
        // The listener is set right after showDialog; the dialog's buttons check it for null, so
        // clicks made before this point do nothing.
        ramBoostDialog.listener = new RamBoostDialog.DialogActionListener() {
            @Override
            public void onBoostClicked() {
                dismissDialog();
                ExternalAlertActions.handleClickAction();
                // The logged placement names are built from placementName plus a fixed suffix, and
                // the same suffix is used for the extra sent below.
                Analytics.logEventWithParams("External_Content_Clicked", "Placement_Content", placementName + "_BoostExternalUserPresentRamBoost", "Placement_Content_Controller", placementName + "_BoostExternalUserPresentRamBoost_Alert");

                Intent intent = new Intent(RamBoostDialogActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and clears what sits
                // above it, rather than stacking a second instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // These extras tell MainActivity which function to open and where the launch came
                // from.
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_BoostExternalUserPresentRamBoost");
                startActivity(intent);
                // The dialog activity closes right after starting MainActivity, so it does not
                // stay in the back stack.
                finish();
                Analytics2.logEvent("topic-1523342615701-158", "alert_click");
            }

            @Override
            public void onCloseClicked() {
                dismissDialog();
                finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        };
        // Finishing here means any dismissal path also closes this dialog-only activity.
        ramBoostDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        });
    }

    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the dialog is closed when the activity is destroyed
        // without a button press.
        dismissDialog();
    }

    final static class RamBoostDialog extends AlertDialog2 {
        private int ramUsedPercent;
        private Context context;
        private DialogActionListener listener;

        interface DialogActionListener {
            void onBoostClicked();
            void onCloseClicked();
        }

        protected RamBoostDialog(Context context, int ramUsedPercent) {
            super(context);

            this.context = context;
            this.ramUsedPercent = ramUsedPercent;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.cx);
            // Taps outside the dialog do not close it; it closes through its buttons or a
            // dismissal.
            setCanceledOnTouchOutside(false);

            RobotoMediumTextView titleText = (RobotoMediumTextView) findViewById(R.id.nq);
            // The percent is passed to the format string, for example 73 for 73 percent used.
            titleText.setText(String.format(context.getString(R.string.ma), ramUsedPercent));

            TextView descText = (TextView) findViewById(R.id.nr);
            descText.setText(context.getString(R.string.m_));

            // This view is hidden in this dialog.
            findViewById(R.id.ar).setVisibility(View.GONE);
            ((AppCompatImageView) findViewById(R.id.xo)).setImageDrawable(context.getResources().getDrawable(R.drawable.l7));

            RobotoMediumButton actionButton = (RobotoMediumButton) findViewById(R.id.ju);
            actionButton.setText(context.getString(R.string.s8));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while no listener is set.
                    if (listener != null) {
                        listener.onBoostClicked();
                    }
                }
            });

            findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloseClicked();
                    }
                }
            });
        }
    }
}
