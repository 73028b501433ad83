/*
 * Shows a memory-boost alert over whatever is on screen and routes the user's answer. The
 * launching intent supplies a placement name and a memory figure. onCreate hands an
 * AlertDialogView to showDialog and then attaches a listener to it. Confirm logs a click and opens
 * MainActivity on its memory function. Cancel, or any other dismissal of the dialog, finishes this
 * activity with the R.anim.a8 transition, so the activity does not stay open without its dialog.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.RobotoMediumButton;
import com.bridazo.test.view.RobotoMediumTextView;

public class ExternalAlertActivity extends LanguageAwareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing memory extra gives 0. A missing placement name gives null, which the
        // concatenations below turn into the text "null".
        final String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        int memoryUsed = getIntent().getIntExtra("EXTRA_EXTERNAL_CONTENT_MEMORY_USED" , 0);
        final AlertDialogView memoryUsedAlert = new AlertDialogView(this, memoryUsed);
        showDialog(memoryUsedAlert);

        // The dialog reads listener only inside its button click handlers, so assigning it here,
        // after showDialog, still takes effect for every later click.
        memoryUsedAlert.listener = new AlertDialogView.AlertListener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed before the click is reported and before MainActivity
                // starts, and this activity finishes right after the launch.
                dismissDialog();
                ExternalAlertActions.handleClickAction();
                AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content",  placementName + "_" + "BoostExternalUserPresentMemoryBoost", "Placement_Content_Controller", placementName + "_" +
                        "BoostExternalUserPresentMemoryBoost" + "_" + "Alert");
                final Intent intent = new Intent(AppContext.get(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and clears the
                // activities above it. The extras tell it to jump to the memory function and
                // record this external push as the origin.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" +
                        "BoostExternalUserPresentMemoryBoost");
                startActivity(intent);
                finish();

                EventTracker.track("topic-1523342615701-158", "alert_click");
            }

            @Override
            public void onCancel() {
                dismissDialog();
                finish();
                overridePendingTransition(R.anim.a8,R.anim.a8);
            }
        };

        // Covers any dismissal, including dismissDialog from the listener paths, so every way the
        // dialog closes ends the activity.
        memoryUsedAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                overridePendingTransition(R.anim.a8,R.anim.a8);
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
        // Dismisses any dialog still showing, so it is not left open after the activity is
        // destroyed.
        dismissDialog();
    }

    /**
     * Dialog showing the memory figure, with that figure highlighted in the title. It keeps the
     * context and the figure from its constructor, because the layout is only built later, in
     * onCreate.
     */
    static final class AlertDialogView extends BaseDialog {
        private AlertListener listener;
        private Context context;

        interface AlertListener {
            void onConfirm();

            void onCancel();
        }

        private int memoryUsed;

        protected AlertDialogView(Context context, int memoryUsed) {
            super(context);
            this.context = context;
            this.memoryUsed = memoryUsed;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.cx);
            // Touches outside the dialog do not close it, so it closes only through its buttons or
            // a cancel such as the back key.
            setCanceledOnTouchOutside(false);
            RobotoMediumTextView title = findViewById(R.id.nq);
            FormattedSize result = new FormattedSize(memoryUsed);
            // The formatted size is put into the R.string.m9 template, and then its first
            // occurrence is found. For example, a 6-character size found at index 10 is colored
            // from 10 to 16. If the text is not found, indexOf gives -1 and no span is set.
            String formatString = String.format(context.getString(R.string.m9), result.text);
            int spanStart = formatString.indexOf(result.text);
            SpannableString textSpan = new SpannableString(formatString);
            if (spanStart >= 0) {
                textSpan.setSpan(
                        new ForegroundColorSpan(AppContext.get().getResources().getColor(R.color.ia)),
                        spanStart,
                        spanStart + result.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            title.setText(textSpan);
            ((TextView) findViewById(R.id.nr)).setText(context.getString(R.string.a8b));
            findViewById(R.id.ar).setVisibility(View.GONE);
            ((AppCompatImageView) findViewById(R.id.xo)).setImageDrawable(context.getResources().getDrawable(R.drawable.l7));
            RobotoMediumButton confirmButton = (RobotoMediumButton) findViewById(R.id.ju);
            confirmButton.setText(context.getString(R.string.s8));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click before a listener is set does nothing.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            View cancelButton = findViewById(R.id.ka);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

}
