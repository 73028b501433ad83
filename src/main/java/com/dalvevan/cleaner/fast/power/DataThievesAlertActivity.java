/*
 * Shows a dialog over an otherwise empty activity, reporting how much data the listed apps used in
 * the background, and takes that list from the launching intent's "EXTRA_DETAIL_DATA" extra. The
 * inner dialog adds up the bytes and highlights the formatted total in its message. It shows up to
 * five app icons, and its buttons either close it or open MainActivity with the same list. Closing
 * the dialog, leaving the screen and finishing all end the activity, so it lives only as long as
 * the dialog.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;
import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;

public class DataThievesAlertActivity extends LanguageAwareActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, 0, 0);
        DataThievesAlertDialog abnormalDataAlertDialog = new DataThievesAlertDialog(DataThievesAlertActivity.this);
        // Finishing when the dialog is dismissed removes the bare activity, whatever path closed
        // the dialog.
        abnormalDataAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                Logger.log(DataThievesExternalContent.TAG, "external data thieves content alert dismiss");
                DataThievesAlertActivity.this.finish();
            }
        });
        // Outside touches are ignored, so the dialog closes only through its own views or other
        // dismissal paths, and each of those reaches the listener above.
        abnormalDataAlertDialog.setCanceledOnTouchOutside(false);
        showDialog(abnormalDataAlertDialog);
    }

    @Override
    public void onStop() {
        // Finishing when the activity stops keeps it from staying behind in the task after the
        // user leaves, so showing the alert again needs a new launch.
        super.onStop();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the exit transition, which matches the
        // NO_ANIMATION flag used when this activity is launched.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    /**
     * The class is an inner (non-static) class so it can read the enclosing activity's intent and
     * call the activity's dismissDialog.
     */
    final class DataThievesAlertDialog extends BaseDialog {
        private DataThievesAlertDialog(Context context) {
            super(context);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The extra may be absent. Replacing null with an empty list gives a total of 0 bytes
            // and leaves every icon view untouched instead of failing.
            ArrayList abnormalApps = getIntent().getParcelableArrayListExtra("EXTRA_DETAIL_DATA");
            if (abnormalApps == null) {
                abnormalApps = new ArrayList<AppBackgroundUsageInfo>();
            }
            long totalUsage = 0;
            for (AppBackgroundUsageInfo abnormalDataItem : (ArrayList<AppBackgroundUsageInfo>) abnormalApps) {
                // The sum is kept in a long. For example, apps using 300,000 and 700,000 bytes
                // give 1,000,000 before formatting.
                totalUsage += abnormalDataItem.usageBytes;
            }
            int abnormalAppNum = abnormalApps.size();
            final FormattedSize abnormalDataFormatted = new FormattedSize(totalUsage);
            setContentView(R.layout.cw);
            // A separate final reference is needed because abnormalApps is reassigned above, so
            // the anonymous click listener cannot capture it directly.
            final ArrayList finalAbnormalApps = abnormalApps;
            FlashButton mButton = findViewById(R.id.ga);
            mButton.setText(R.string.u3);
            mButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    Logger.log(DataThievesExternalContent.TAG, "external data thieves content alert check button onClick");
                    DataThievesAlertActivity.this.dismissDialog();
                    ExternalAlertActions.handleClickAction();
                    AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content", "UserPresentDelayed_DataThievesExternal", "Placement_Content_Controller", "UserPresentDelayed_DataThievesExternal_Alert");
                    final Intent intent = new Intent(DataThievesAlertActivity.this, MainActivity.class);
                    // NEW_TASK combined with CLEAR_TOP and SINGLE_TOP brings an existing
                    // MainActivity forward instead of stacking a new one. The extras tell it to
                    // open the data-thieves function with this list and record the external-push
                    // origin.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DATA_THIEVES");
                    intent.putExtra("EXTRA_DETAIL_DATA", finalAbnormalApps);
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed_DataThievesExternal");
                    DataThievesAlertActivity.this.startActivity(intent);
                    EventTracker.track("topic-1523342615701-158", "alert_click");
                }
            });
            findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    DataThievesAlertActivity.this.dismissDialog();
                }
            });
            ((ImageView) findViewById(R.id.o9)).setImageResource(R.drawable.wo);
            // The same formatted total is put into the message and then passed as the substring to
            // highlight, so the color span lands on exactly the text FormattedSize produced.
            String resultText = AppContext.getContext().getString(R.string.kh, abnormalDataFormatted.text);
            String resultHighLightStr = abnormalDataFormatted.text;
            final TextView tv_highlight_one_word = findViewById(R.id.o8);
            tv_highlight_one_word.setText(SpannableHelper.highlightSubstring(resultText, resultHighLightStr, new ForegroundColorSpan(ColorUtils.getColor(AppContext.getContext(), R.color.ia)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
            findViewById(R.id.o7).setVisibility(View.GONE);
            // Views fill in list order, so n apps show icons in the first min(n, 4) views before
            // the fifth slot is considered.
            if (abnormalAppNum > 0) {
                final ImageView imageView = findViewById(R.id.xt);
                imageView.setImageDrawable(AppIconLoader.getAppIcon(((AppBackgroundUsageInfo) abnormalApps.get(0)).packageName));
                imageView.setVisibility(View.VISIBLE);
            }
            if (abnormalAppNum > 1) {
                final ImageView imageView2 = findViewById(R.id.xx);
                imageView2.setImageDrawable(AppIconLoader.getAppIcon(((AppBackgroundUsageInfo) abnormalApps.get(1)).packageName));
                imageView2.setVisibility(View.VISIBLE);
            }
            if (abnormalAppNum > 2) {
                final ImageView imageView3 = findViewById(R.id.xy);
                imageView3.setImageDrawable(AppIconLoader.getAppIcon(((AppBackgroundUsageInfo) abnormalApps.get(2)).packageName));
                imageView3.setVisibility(View.VISIBLE);
            }
            if (abnormalAppNum > 3) {
                final ImageView imageView4 = findViewById(R.id.xu);
                imageView4.setImageDrawable(AppIconLoader.getAppIcon(((AppBackgroundUsageInfo) abnormalApps.get(3)).packageName));
                imageView4.setVisibility(View.VISIBLE);
            }
            // The fifth view shows the fifth app's icon only when exactly five apps are listed.
            // With six or more it shows a fixed drawable instead, and apps after the fourth get no
            // icon of their own.
            if (abnormalAppNum > 4) {
                final ImageView imageView5 = findViewById(R.id.xw);
                if (abnormalAppNum == 5) {
                    imageView5.setImageDrawable(AppIconLoader.getAppIcon(((AppBackgroundUsageInfo) abnormalApps.get(4)).packageName));
                    imageView5.setVisibility(View.VISIBLE);
                } else {
                    imageView5.setImageResource(R.drawable.uc);
                    imageView5.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
