/*
 * Hosts a junk alert dialog on an otherwise empty activity and ties the activity's life to that
 * dialog. The dialog reads its text, an optional package name and the tracking names from the
 * launching intent. It picks one of two layouts depending on whether the sub text is present, and
 * shows an app icon only when a package name is given. The close button just dismisses the dialog.
 * The action button dismisses it, opens MainActivity with extras asking it to jump to junk
 * cleaning, and logs click analytics only when both tracking names are present.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ExternalJunkAlertActivity extends LanguageAwareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.apply(this);

        JunkAlertDialog dialog = new JunkAlertDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // Any dismissal of the dialog finishes the activity, so the host never stays behind with
        // nothing on screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Logger.log("EXTERNAL_RR_CONTENT", "Alert onDismiss()");
                ExternalJunkAlertActivity.this.finish();
            }
        });
        showDialog(dialog);
        Logger.log("EXTERNAL_RR_CONTENT", "onCreate()");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop means the alert does not survive going to the background; it only
        // appears again if the activity is launched again.
        finish();
        Logger.log("EXTERNAL_RR_CONTENT", "onStop()");
    }

    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    /**
     * A non-static inner class, so it can read the enclosing activity's intent extras and finish
     * that activity.
     */
    final class JunkAlertDialog extends AlertDialog2 {

        protected JunkAlertDialog(Context context) {
            super(context);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Logger.log("EXTERNAL_RR_CONTENT", "Alert onCreate()");

            String descSub = ExternalJunkAlertActivity.this.getIntent().getStringExtra("EXTRA_JUNK_DESC_SUB");
            // Sub text is read before the content view is set because it chooses the layout:
            // missing or empty text selects cy, otherwise cx.
            setContentView(TextUtils.isEmpty(descSub) ? R.layout.cy : R.layout.cx);
            findViewById(R.id.ar).setVisibility(View.GONE);
            findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JunkAlertDialog.this.dismiss();
                    ExternalJunkAlertActivity.this.finish();
                }
            });

            CharSequence descHead = ExternalJunkAlertActivity.this.getIntent().getCharSequenceExtra("EXTRA_JUNK_DESC_HEAD");
            Logger.log("EXTERNAL_RR_CONTENT", "Alert descHead: " + descHead);
            // A missing or empty head text leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(descHead)) {
                ((TextView) findViewById(R.id.nq)).setText(descHead);
            }

            Logger.log("EXTERNAL_RR_CONTENT", "Alert descSub: " + descSub);
            if (!TextUtils.isEmpty(descSub)) {
                ((TextView) findViewById(R.id.nr)).setText(descSub);
            }

            String packageName = ExternalJunkAlertActivity.this.getIntent().getStringExtra("EXTRA_JUNK_PACKAGE_NAME");
            Logger.log("EXTERNAL_RR_CONTENT", "Alert packageName: EXTRA_JUNK_PACKAGE_NAME");
            // With a package name, the icon view is made visible and filled by loading that
            // package name through the image request builder, and xo gets drawable dj; without
            // one, the icon stays as the layout has it and xo gets c9.
            if (!TextUtils.isEmpty(packageName)) {
                ImageView iconImageView = (ImageView) findViewById(R.id.cg);
                iconImageView.setVisibility(View.VISIBLE);
                ImageRequestFactory.buildImageRequest(ExternalJunkAlertActivity.this).load(packageName).into(iconImageView);
                ((ImageView) findViewById(R.id.xo)).setImageResource(R.drawable.dj);
            } else {
                ((ImageView) findViewById(R.id.xo)).setImageResource(R.drawable.c9);
            }

            findViewById(R.id.ju).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JunkAlertDialog.this.dismiss();
                    ExternalJunkAlertActivity.this.finish();

                    // Both names may be null; concatenation then yields the text null, so a
                    // placement "P" with no content name gives "P_null".
                    String externalAlertName = ExternalJunkAlertActivity.this.getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
                    String externalContentName = ExternalJunkAlertActivity.this.getIntent().getStringExtra("EXTRA_CONTENT_NAME");

                    Intent mainActivity = new Intent(AppContext.get(), MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the
                    // task, which receives the new extras instead of a second copy being stacked.
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mainActivity.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                    mainActivity.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    mainActivity.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", externalAlertName + "_" + externalContentName);

                    ExternalJunkAlertActivity.this.startActivity(mainActivity);
                    // Runs on every action click, whether or not the tracking names are present.
                    ExternalAlertActions.handleClickAction();

                    // Both names must be non-empty. For placement "P" and content "C", the content
                    // parameter is "P_C" and the controller parameter is "P_C_Alert".
                    if (!TextUtils.isEmpty(externalAlertName)
                            && !TextUtils.isEmpty(externalContentName)) {
                        Analytics.logEventWithParams("External_Content_Clicked",
                                "Placement_Content", externalAlertName + "_" + externalContentName,
                                "Placement_Content_Controller", externalAlertName + "_" + externalContentName + "_" + "Alert");

                        TopicEventLogger.log("topic-1523342615701-158", "alert_click");
                    }
                }
            });
        }
    }
}
