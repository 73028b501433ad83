/*
 * Collects a first data plan from the user: an amount, a unit and a billing start day. Save is
 * enabled only while the typed amount parses as a number above zero. On save, the amount is
 * converted to bytes and stored as the data limit with the start day, and a mobile threshold is
 * started with both. DataUsageActivity then opens, this screen finishes, and the plan size is
 * bucketed and logged as an analytics event. During creation the day spinner's popup height is set
 * by reflection, and the keyboard is shown after a short delay.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class FirstBillingSetActivity extends ToolbarActivity {

    /**
     * Carries the delayed keyboard request; its callbacks are cleared in onDestroy.
     */
    private Handler handler = new Handler();


    private TextView saveButton;
    private EditText dataInput;
    private AppCompatSpinner unitSpinner;
    private AppCompatSpinner daySpinner;
    private boolean ready = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.az);
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setBackgroundResource(R.color.ep);
        toolbar.setTitle(R.string.kd);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        saveButton = (TextView) findViewById(R.id.mc);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double mbytes;
                int startDay;
                try {
                    // A non-numeric amount or day returns without saving anything.
                    mbytes = Double.parseDouble(dataInput.getText().toString());
                    startDay = Integer.valueOf(daySpinner.getSelectedItem().toString());
                    // The negated comparison also rejects NaN, which a plain "<= 0" test would let
                    // through.
                    if (!(mbytes > 0) || startDay <= 0)
                        return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }

                // The unit is the spinner's selected text, passed to UnitConverter.toBytes
                // together with the amount.
                long thresholdBytes = UnitConverter.toBytes(mbytes, (String) unitSpinner.getSelectedItem());
                UsageSettings.setDataLimit(thresholdBytes);
                UsageSettings.setBillingStartDay(startDay);

                AppUsageManager.InstanceHolder.getInstance().startMobileThreshold(startDay, thresholdBytes);

                // finish() does not end this method, so the analytics event below is still logged.
                startActivity(new Intent(FirstBillingSetActivity.this, DataUsageActivity.class));
                finish();

                String trafficNumRange;
                // Integer division down to whole megabytes; for example, 314572800 bytes gives
                // 300.
                long plannedDataMB = thresholdBytes / 1024 / 1024;
                // Buckets: below 50 and below 100 get fixed labels, and 1000 and up is open-ended.
                // Values from 100 to 999 round down to a 100 MB step, so 300 gives "300-400 MB"
                // and 999 gives "900-1000 MB".
                if (plannedDataMB < 50) {
                    trafficNumRange = "0-50 MB";
                } else if (plannedDataMB < 100) {
                    trafficNumRange = "50-100 MB";
                } else if (plannedDataMB >= 1000) {
                    trafficNumRange = "1000- MB";
                } else {
                    int start = (int) (plannedDataMB / 100) * 100;
                    trafficNumRange = start + "-" + (start + 100) + " MB";
                }

                AnalyticsReporter.logEventWithParams("DataMonitor_FirstBillingSetPage_Viewed",
                        "TrafficNum", trafficNumRange,
                        "Date", String.valueOf(startDay));
            }
        });

        // Save starts disabled and stays so until the text watcher sees a positive number.
        saveButton.setEnabled(false);
        dataInput = (EditText) findViewById(R.id.mu);
        dataInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double mbytes = Double.parseDouble(s.toString());
                    // An empty field throws NumberFormatException, which disables the button.
                    saveButton.setEnabled(mbytes > 0);
                } catch (NumberFormatException e) {
                    saveButton.setEnabled(false);
                    e.printStackTrace();
                }
            }
        });

        unitSpinner = (AppCompatSpinner) findViewById(R.id.mv);
        daySpinner = (AppCompatSpinner) findViewById(R.id.mp);
        // The drop-down height is 216 dp converted to pixels.
        int ddheight = NetworkUtils.dpToPx(216);
        Logger.debug("LWJlog", "setDropDownHeight");
        // Set the drop-down popup height through the spinner's private popup field
        try {
            ListPopupWindow ddl;
            // The popup is read from the field named "mPopup" by reflection. If it is absent or not a
            // ListPopupWindow, the exception is caught and the default height stays.
            Field field = AppCompatSpinner.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            ddl = (ListPopupWindow) field.get(daySpinner);
            Logger.debug("LWJlog", "popUp = " + ddl);

            if (ddheight < 0 && -2 != ddheight && -1 != ddheight) {
                throw new IllegalArgumentException("Invalid height. Must be a positive value, MATCH_PARENT, or WRAP_CONTENT.");
            }

            ddl.setHeight(ddheight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keyboard request waits 300 ms; removeCallbacksAndMessages in onDestroy drops it if
        // the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(dataInput, 0);
            }
        }, 300);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The Back key finishes the screen directly and consumes the event.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getCurrentTheme() {
        return R.style.ed;
    }

    @Override
    public void setStatusBarColor() {
        // Below API 19 the status bar is left unchanged. Otherwise it is made translucent and
        // tinted, and views acw and am0 get a top margin equal to the status bar height so they
        // sit below it.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            return;
        }
        StatusBarHelper.setTranslucentStatus(this);
        StatusBarHelper.setStatusBarTint(this);
        View view = findViewById(R.id.acw);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        view.setLayoutParams(lp);
        View appBar = findViewById(R.id.am0);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) appBar.getLayoutParams();
        lp2.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        appBar.setLayoutParams(lp2);
    }
}
