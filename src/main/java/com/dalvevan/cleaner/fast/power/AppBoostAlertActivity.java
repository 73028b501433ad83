/*
 * Shows a boost prompt as a dialog inside an otherwise bare activity, listing the apps that arrive
 * in the launching intent. onCreate reads the app list and placement name from extras, builds the
 * nested dialog, shows it and only then attaches its listener. The action button logs the click
 * and opens MainActivity with memory-function extras. Cancel, or any dismissal, finishes the
 * activity with the same exit animation.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.List;

public class AppBoostAlertActivity extends LanguageAwareActivity {

    /**
     * Replaced in onCreate by the list from the launching intent before the dialog is built, so
     * this empty initial list is never the one displayed.
     */
    private List<HSAppMemory> appInfoList = new ArrayList<>();

    static final class AppBoostAlertDialog extends AlertDialog {
        private Context context;
        private List<HSAppMemory> apps = new ArrayList<>();
        /**
         * Five icon slots: the first four show app icons, and the fifth is made visible only as an
         * overflow marker when more than four apps are listed.
         */
        private AppCompatImageView[] appIcons = new AppCompatImageView[5];

        private AlertActionListener listener;

        interface AlertActionListener {
            void onAction();

            void onCancel();
        }

        /**
         * Stores the caller's list reference; onCreate reads its size and entries later, when the
         * dialog is first shown.
         */
        protected AppBoostAlertDialog(Context context, List<HSAppMemory> appInfoList) {
            super(context);
            this.context = context;
            this.apps = appInfoList;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The layout must be set before the findViewById calls below, which would otherwise
            // return null.
            setContentView(R.layout.cw);
            // Touches outside the dialog are ignored, so it closes through its own controls or the
            // back key.
            setCanceledOnTouchOutside(false);

            AppCompatImageView bgImage = (AppCompatImageView) findViewById(R.id.o9);
            bgImage.setImageDrawable(context.getResources().getDrawable(R.drawable.l6));

            appIcons[0] = (AppCompatImageView) findViewById(R.id.xt);
            appIcons[1] = (AppCompatImageView) findViewById(R.id.xx);
            appIcons[2] = (AppCompatImageView) findViewById(R.id.xy);
            appIcons[3] = (AppCompatImageView) findViewById(R.id.xu);
            appIcons[4] = (AppCompatImageView) findViewById(R.id.xw);
            // Example: with 2 apps, slots 0 and 1 get icons and the loop breaks at i = 2; with 7
            // apps, slots 0 to 3 get the first four icons and the check below reveals slot 4.
            int size = apps.size();
            for (int i = 0; i < 4; i++) {
                if (i < size) {
                    appIcons[i].setVisibility(View.VISIBLE);
                    ImageRequestFactory.buildImageRequest(context)
                            .load(apps.get(i).getPackageName())
                            .into(appIcons[i]);
                } else {
                    break;
                }
            }
            if (size > 4) {
                appIcons[4].setVisibility(View.VISIBLE);
            }

            TextView textView = (TextView) findViewById(R.id.o8);
            // The count is formatted into the template, and its digits are then searched for so
            // only they are colored. indexOf finds the first match: for 12 apps, the first "12" in
            // the final text is colored, even if the template held those digits earlier. If no
            // match is found, the text stays plain.
            String textToHL = String.format(context.getResources().getString(R.string.m0), size);
            String countStr = String.valueOf(size);
            int start = textToHL.indexOf(countStr);
            SpannableString spannableString = new SpannableString(textToHL);
            if (start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ia)), start, start + countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString);

            FlashButton button = (FlashButton) findViewById(R.id.ga);
            button.setText(context.getResources().getString(R.string.s8));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it may be set after the dialog
                    // is shown; with no listener, the click does nothing.
                    if (listener != null) {
                        listener.onAction();
                    }
                }
            });

            View cancelView = findViewById(R.id.ka);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        appInfoList = intent.getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        final String placement = intent.getStringExtra("EXTRA_PLACEMENT_NAME");

        final AppBoostAlertDialog alertDialog = new AppBoostAlertDialog(this, appInfoList);
        showDialog(alertDialog);

        alertDialog.listener = new AppBoostAlertDialog.AlertActionListener() {

            @Override
            public void onAction() {
                dismissDialog();
                ExternalAlertActions.handleClickAction();
                // Click analytics combine the placement with the fixed content key; a missing
                // placement extra becomes the text "null" through string concatenation.
                AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content", placement + "_" + "BoostExternalUserPresentAppBoost", "Placement_Content_Controller", placement + "_" + "BoostExternalUserPresentAppBoost" + "_Alert");

                Intent maintent2 = new Intent(AppBoostAlertActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead
                // of stacking a new one; NEW_TASK and NO_ANIMATION are added to the same launch.
                maintent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
                );
                maintent2.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                maintent2.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                maintent2.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_" + "BoostExternalUserPresentAppBoost");
                startActivity(maintent2);
                finish();

                EventTracker.trackEvent("topic-1523342615701-158", "alert_click");
            }

            @Override
            public void onCancel() {
                dismissDialog();
                finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        };
        // Any dismissal of the dialog finishes the activity with the exit animation used by
        // onCancel, so the activity does not stay on screen without its dialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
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
        dismissDialog();
    }
}
