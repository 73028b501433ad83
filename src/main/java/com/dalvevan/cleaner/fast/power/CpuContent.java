/*
 * Builds the CPU-temperature card for the app lock screen and starts a cooling run when the user
 * taps it. createAppLockView inflates the layout and writes the temperature read at construction
 * in the user's unit, with the value in red. It wires both the card area and the flash button to
 * startCpuClean, and stores the display time that CpuContentCreator later checks to space out
 * showings. startCpuClean opens a DoneAlertWindow and hands it to the card listener and the scan
 * listener, which hide it or fill in its text. release turns the button's flashing off.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public final class CpuContent implements AppLockContent2, ChargingEvents {

    private FlashButton flashButton;
    /**
     * Read once when the object is built, so the card shows this reading even if the CPU warms or
     * cools before createAppLockView runs.
     */
    private int temperature = (int) CpuMonitor.getInstance().getCpuTemperature();
    private String placementName;

    public CpuContent(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String getContentKey() {
        return "Cpu";
    }

    @Override
    public void release() {
        // release can run before createAppLockView has assigned the button, so it may still be null.
        if (flashButton != null) {
            flashButton.flashEnabled = false;
        }
    }

    @Override
    public View createAppLockView(final ContentListener2 listener) {
        Logger.debug("RR_CONTENT", "CpuContent getContentViewForAppLock()");
        // Inflated with no parent, so the caller decides where the returned view goes.
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.ij, null);
        TextView title = (TextView) view.findViewById(R.id.a8y);
        TextView subTitle = (TextView) view.findViewById(R.id.a8w);
        AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.a8x);
        flashButton = (FlashButton) view.findViewById(R.id.a8v);
        title.setText(R.string.il);
        // The unit string is joined to the number so that exactly this text can be searched for in
        // the formatted sentence below.
        String currentTemperatureStr = "";
        if (CallAssistantManager.isCelsiusTemperatureUnit(AppContext.getContext())) {
            currentTemperatureStr = String.valueOf(temperature) + AppContext.getContext().getString(R.string.ie);
        } else {
            // The stored reading is in Celsius; only the displayed value is converted.
            int fahrenTemperature = (int) CpuCoolerManager.toFahrenheit(temperature);
            currentTemperatureStr = String.valueOf(fahrenTemperature) + AppContext.getContext().getString(2131820882);
        }
        String content = AppContext.getContext().getString(R.string.ig, currentTemperatureStr);
        // If the formatted sentence does not contain the value text, indexOf gives -1 and the
        // plain sentence is shown. Otherwise the span colors exactly the value and unit: for
        // example, index 10 and a 4-character value color characters 10 to 13.
        int index = content.indexOf(currentTemperatureStr);
        if (index < 0) {
            subTitle.setText(content);
        } else {
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), index, index + currentTemperatureStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            subTitle.setText(spannableString);
        }
        imageView.setImageResource(R.drawable.ub);
        View.OnClickListener runCleanListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("RR_CONTENT", "CpuContent getContentViewForAppLock() ViewGroup is clicked");
                startCpuClean(listener);
            }
        };
        // The card area and the button both lead to startCpuClean, so a tap on either starts the
        // same run.
        view.findViewById(R.id.anf).setOnClickListener(runCleanListener);
        flashButton.setText(R.string.id);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("RR_CONTENT", "CpuContent getContentViewForAppLock() Button is clicked");
                startCpuClean(listener);
            }
        });
        // Sets the flash repeat count; release can turn flashing off regardless of how many
        // repeats remain.
        flashButton.setRepeatCount(5);

        // CpuContentCreator compares this timestamp against TimeIntervalInHour, so writing it here
        // keeps the card from being offered again until that interval passes.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_content").putLong("PREF_KEY_CPU_LAST_DISPLAY_TIMESTAMP", System.currentTimeMillis());

        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", "AppLock_Cpu");

        return view;
    }

    // Shows the alert window and scans memory to report the cooled temperature
    private void startCpuClean(ContentListener2 listener) {
        final DoneAlertWindow doneAlertWindow = new DoneAlertWindow();
        doneAlertWindow.show("AppLock_Cpu", BitmapTint.getString(R.string.jj), BitmapTint.getString(R.string.us), new CpuContentCardListener(CpuContent.this, doneAlertWindow));

        // The filter is set on the shared scanner before startScan, so this scan runs with the
        // clean filter rather than whatever a previous caller left.
        MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
        MemoryScanner.getInstance().startScan(new CpuContentScanListener(CpuContent.this, doneAlertWindow));

        // The host is told about the content key after the scan starts. The analytics placement
        // joins the name given at construction with a suffix, e.g. AppLock_Cpu when created by
        // CpuContentCreator.
        listener.onEvent("Cpu");
        AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", placementName + "_Cpu");
    }
}
