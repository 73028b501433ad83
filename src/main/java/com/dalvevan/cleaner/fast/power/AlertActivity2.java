/*
 * Hosts a one-off alert dialog about the browser history count as its own activity. It takes a
 * placement name from the launching intent's EXTRA_PLACEMENT_NAME extra and passes it into
 * analytics and into the MainActivity launch. Dismissing the dialog finishes the activity, and
 * onStop finishes it too, so the activity does not outlive the dialog or stay in the back stack
 * once hidden. The dialog's action button hands off to MainActivity with extras asking it to open
 * the security function.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AlertActivity2 extends LanguageAwareActivity {
    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null when the extra is absent; string concatenation then builds analytics and
        // extra values that start with the text "null".
        final String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        final BrowsingHistoryAlertDialog dialog = new BrowsingHistoryAlertDialog(this, placementName);

        showDialog(dialog);
        // Each dismissal, whether from the close view or the action button, ends the host activity
        // with R.anim.a8 as both the enter and the exit transition.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        });
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Declared as an inner, non-static class so the click handler can use AlertActivity2.this as
     * the Context when it starts MainActivity.
     */
    final class BrowsingHistoryAlertDialog extends AlertDialog2 {
        private String placementName = null;

        public BrowsingHistoryAlertDialog(final Context context, final String name) {
            super(context);
            placementName = name;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Taps outside are ignored, leaving the R.id.ka view and the action button as the
            // dialog's own ways to close.
            setCanceledOnTouchOutside(false);

            setContentView(R.layout.ed);
            findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dismiss();
                }
            });

            final int browsingHistoryCount = SecurityProvider.getBrowserHistoryCount(AppContext.getInstance());
            final TextView textView = (TextView) findViewById(R.id.nq);
            // Finds "%d" in the unformatted plural template to locate the number. Example: the
            // template "Found %d items" gives index 6; formatting with 37 yields "Found 37 items",
            // and the span from 6 to 8 covers "37". This relies on the text before %d keeping its
            // length after formatting.
            final int startIndex = AppContext.getInstance().getResources().getQuantityString(R.plurals.l, browsingHistoryCount).indexOf("%d");
            // This locale's template has no placeholder, so the formatted text is shown without
            // highlighting.
            if (startIndex < 0) {
                textView.setText(AppContext.getInstance().getResources().getQuantityString(R.plurals.l, browsingHistoryCount, browsingHistoryCount));
            } else {
                final String str = AppContext.getInstance().getResources().getQuantityString(R.plurals.l, browsingHistoryCount, browsingHistoryCount);
                final SpannableString sp = new SpannableString(str);
                // The span length is the decimal digit count of the number, so 1234 gives 4.
                // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the span take the colour,
                // while text appended at its end does not.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), startIndex, startIndex + String.valueOf(browsingHistoryCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(sp);
            }

            final Button checkBtn = (Button) findViewById(R.id.h2);
            checkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Dismissing first fires the listener that finishes AlertActivity2; the rest
                    // of this handler still runs and starts MainActivity.
                    dismiss();
                    ExternalAlertActions.handleClickAction();

                    Analytics.logEventWithParams("External_Content_Clicked",
                            "Placement_Content", placementName + "_SecurityExternalBrowsingHistory",
                            "Placement_Content_Controller", placementName + "_SecurityExternalBrowsingHistory_Alert");
                    final Intent intent = new Intent(AlertActivity2.this, MainActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity and clears
                    // the activities above it instead of stacking a new one; NO_ANIMATION
                    // suppresses the transition.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // These extras steer MainActivity to the security function and tag the launch
                    // as an external push for this placement.
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_SecurityExternalBrowsingHistory");
                    startActivity(intent);

                    Analytics2.logEvent("topic-1523342615701-158", "alert_click");
                }
            });
        }

    }

    /**
     * Finishing on stop means that leaving the screen, for example by pressing Home, closes the
     * alert instead of keeping it in the back stack.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
        overridePendingTransition(R.anim.a8, R.anim.a8);
    }
}
