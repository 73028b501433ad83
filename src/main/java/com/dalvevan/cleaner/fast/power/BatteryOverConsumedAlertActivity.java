/*
 * Shows the battery over-consumption alert as an activity that holds only a dialog.
 * BatteryOverConsumedExternalContent.refresh starts it, passing a placement name and the scanned
 * app list as intent extras. onCreate reads those extras, builds BatteryOverConsumedDialog from
 * the list and shows it. It then sets the dialog's listener: the positive button opens
 * MainActivity on the battery saver screen, and the close button only finishes. Any dismissal of
 * the dialog also finishes the activity, and onDestroy dismisses the dialog so it does not outlive
 * the activity.
 */
package com.dalvevan.cleaner.fast.power;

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

import com.tormerio.device.common.HSAppUsageInfo;
import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.List;

public class BatteryOverConsumedAlertActivity extends LanguageAwareActivity {
    /**
     * onCreate replaces this with the intent extra, so the empty initial list exists only until
     * then.
     */
    private ArrayList<HSAppUsageInfo> appInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContentAlertActivity onCreate().");
        // The dialog calls size() on this list, so the launching intent is expected to carry it
        // under this key, as refresh does.
        appInfoList = getIntent().getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        // Final so the listener below can use it. It prefixes every analytics and origin value;
        // for example "UserPresentDelayed" gives
        // "UserPresentDelayed_BatteryExternalUserPresentDelaydeABatteryOverConsumed".
        final String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");

        BatteryOverConsumedAlertActivity.BatteryOverConsumedDialog dialog = new BatteryOverConsumedAlertActivity.BatteryOverConsumedDialog(this, appInfoList);
        showDialog(dialog);

        // Assigned after showDialog. The dialog reads this field only when a button is clicked,
        // and it skips the call while the field is still null.
        dialog.listener = new BatteryOverConsumedDialog.DialogActionListener() {
            @Override
            public final void onPositiveClick() {
                dismissDialog();

                AnalyticsReporter.logEventWithParams(
                        "External_Content_Clicked",
                        "Placement_Content",
                        placementName + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed",
                        "Placement_Content_Controller",
                        placementName + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed_Alert");

                // Uses the same flags and battery-saver target as the notification and banner
                // paths, so all three entry points land on MainActivity with the battery saver
                // function selected.
                Intent intent = new Intent(BatteryOverConsumedAlertActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed");
                startActivity(intent);
                finish();

                EventTracker.logEvent("topic-1523342615701-158", "alert_click");
            }

            @Override
            public final void onCloseClick() {
                // Close only tears the alert down; no click analytics is reported for it.
                dismissDialog();
                finish();
            }
        };

        // Finishes the activity whenever the dialog is dismissed, so the activity does not stay
        // open behind a closed dialog. The a8 animation is used for both enter and exit.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog1) {
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContentAlertActivity showBatteryOverConsumedDialog() onDismiss()");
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

        Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContentAlertActivity onDestroy().");
        // Covers the case where the activity is destroyed while its dialog is still showing.
        dismissDialog();
    }

    /**
     * A static nested dialog: it holds no reference to the activity and reports clicks only
     * through DialogActionListener.
     */
    static final class BatteryOverConsumedDialog extends BaseDialog {

        interface DialogActionListener {
            void onPositiveClick();

            void onCloseClick();
        }

        private Context context;

        /**
         * The enclosing activity sets this after construction; Java lets the outer class write
         * this private field directly.
         */
        private DialogActionListener listener;

        private List<HSAppUsageInfo> appInfoList;
        /**
         * Five slots. The first four hold app icons, and the fifth is only made visible as an
         * overflow marker.
         */
        private AppCompatImageView[] appIconViews = new AppCompatImageView[5];

        protected BatteryOverConsumedDialog(Context context, List<HSAppUsageInfo> appInfoList) {
            super(context);
            this.context = context;
            this.appInfoList = appInfoList;
        }

        @Override
        public final void onCreate(Bundle bundle) {
            super.onCreate(bundle);

            setContentView(R.layout.cw);
            // Touches outside the dialog do not dismiss it, so it closes only through its buttons
            // or an explicit dismiss.
            setCanceledOnTouchOutside(false);
            AppCompatImageView icon = findViewById(R.id.o9);
            icon.setImageResource(R.drawable.rt);

            appIconViews[0] = findViewById(R.id.xt);
            appIconViews[1] = findViewById(R.id.xx);
            appIconViews[2] = findViewById(R.id.xy);
            appIconViews[3] = findViewById(R.id.xu);
            appIconViews[4] = findViewById(R.id.xw);
            final int count = appInfoList.size();
            // Loads at most four icons, by package name. With 3 apps, slots 0–2 get icons and
            // slots 3–4 keep their layout visibility. With 7 apps, slots 0–3 get icons and slot 4
            // becomes visible with no image loaded.
            for (int i = 0; i < 4 && i < count; i++) {
                appIconViews[i].setVisibility(View.VISIBLE);
                ImageRequestFactory.buildImageRequest(context).load(appInfoList.get(i).getPackageName()).into(appIconViews[i]);
            }
            if (count > 4) {
                appIconViews[4].setVisibility(View.VISIBLE);
            }

            // Formats the count into the string resource, then colours the first place where
            // indexOf finds the count's digits. For example, count 12 colours the characters "12".
            // If the digits are not found, the text stays uncoloured.
            String template = String.format(context.getResources().getString(R.string.m4), count);
            final String countStr = String.valueOf(count);
            final int countStartIndex = template.indexOf(countStr);
            SpannableString rawText = new SpannableString(template);
            if (countStartIndex >= 0) {
                rawText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ia)), countStartIndex, countStartIndex + countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            TextView message = findViewById(R.id.o8);
            message.setText(rawText);

            FlashButton positiveBtn = findViewById(R.id.ga);
            positiveBtn.setText(context.getResources().getString(R.string.m5));
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContentAlertActivity BatteryOverConsumedDialog onCreate() positiveButton has been clicked.");
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                    // Runs after the listener, and also when no listener is set.
                    ExternalAlertActions.handleClickAction();
                }
            });

            View closeBtn = findViewById(R.id.ka);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContentAlertActivity BatteryOverConsumedDialog onCreate() closeButton has been clicked.");
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            });
        }
    }
}
