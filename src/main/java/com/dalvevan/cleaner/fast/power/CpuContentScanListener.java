/*
 * Reacts to the memory scan that CpuContent starts. On failure it clears the alert text. On
 * success it writes a cooled-by message into the DoneAlertWindow, then passes the scanned apps
 * straight to MemoryScanner.startClean. The start and progress callbacks, and every callback of
 * the clean listener, do nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

final class CpuContentScanListener implements MemoryScanner.MemoryScanListener {
    final CpuContent content;
    final DoneAlertWindow alert;

    CpuContentScanListener(CpuContent content, DoneAlertWindow alert) {
        this.content = content;
        this.alert = alert;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onProgressUpdated(int processedCount, int totalCount, HSAppMemory appMemory) {

    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        alert.updateText("");
    }

    @Override
    public void onSucceeded(List<HSAppMemory> outData, long cleanSize) {
        CharSequence spanText = "";
        // An empty scan result leaves the alert text empty instead of showing a drop.
        if (!outData.isEmpty()) {
            double random = Math.random() * 100;
            // Math.random() × 100 lies in [0, 100); modulo 4 gives [0, 4), and adding 1 then
            // truncating gives 1 to 4. For example, 57.3 → 1.3 → 2.3 → 2.
            int reduceTem = (int) (random % 4 + 1);
            String reduceTemStr = String.valueOf(reduceTem);
            if (CallAssistantManager.isCelsiusTemperatureUnit(AppContext.getContext())) {
                reduceTemStr += BitmapTint.getString(R.string.a8c);
            } else {
                // A temperature difference converts by the factor 1.8 alone, with no 32 offset, so
                // 3 degrees Celsius shows as 5.4, rounded to 5.
                float fahrenTem = 1.8f * reduceTem;
                reduceTemStr = String.valueOf(Math.round(fahrenTem)) + BitmapTint.getString(R.string.a8d);
            }
            String text = AppContext.getContext().getString(R.string.ih, reduceTemStr);
            SpannableString spannable = new SpannableString(text);
            // The bold span covers the first reduceTemStr.length() characters of the formatted
            // text, which lines up with the value only when the template begins with it.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, reduceTemStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanText = spannable;
        }
        alert.updateText(spanText);

        // The clean runs on the scanned list whether it is empty or not, and its results are not
        // used.
        MemoryScanner.getInstance().startClean(outData, new MemoryScanner.MemoryScanListener() {


            @Override
            public void onStarted() {

            }

            @Override
            public void onProgressUpdated(int processedCount, int totalCount, HSAppMemory appMemory) {

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }

            @Override
            public void onSucceeded(List<HSAppMemory> cleanedData, long cleanedSize) {

            }
        }, null);
    }
}
