/*
 * Shows a FastBoostCardView, even over the lock screen, with a status line giving the memory size
 * of a set of apps, and starts cleaning those apps. If the intent carries a non-empty app list,
 * its sizes are summed and it is cleaned directly. Otherwise a scan runs first, and its result is
 * shown and cleaned. Closing the card notifies an optional content URI and finishes the activity;
 * the back key does nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.WindowManager;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * Notify scan result activity
 */
public class CleanResultActivity extends LanguageAwareActivity {

    FastBoostCardView adView;

    @Override
    public int getCurrentTheme() {
        return R.style.mu;
    }

    /**
     * Starts MemoryScanner's clean on the given apps. All listener callbacks are empty, so this
     * activity does not react to progress or outcome.
     */
    final void scanMemory(final List<HSAppMemory> appInfoList) {
        MemoryScanner.getInstance().startClean(appInfoList, new
                MemoryScanner.MemoryScanListener() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onProgressUpdated(final int scanned, final int total, final HSAppMemory currentProcess) {
                    }

                    @Override
                    public void onSucceeded(final List<HSAppMemory> result, final long totalSize) {
                    }

                    @Override
                    public void onFailed(final int errCode, final String errMsg) {
                    }
                }, null);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        adView = new FastBoostCardView(this);
        adView.setAdListener(new FastBoostCardView.AdListener2() {
            @Override
            public void onClosed() {
                // Observers of the given URI are notified only when the extra is present and
                // non-empty.
                final String contentUriStr = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUriStr)) {
                    getContentResolver().notifyChange(Uri.parse(contentUriStr), null);
                }

                finish();
            }
        });
        setContentView(adView);
        // Dismissing the card finishes the activity; its back callback is empty.
        adView.show(getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM"), getString(R.string.s9), getString(R.string.us), new FastBoostCardView.CardListener() {
            @Override
            public void onDismissed() {
                finish();
            }

            @Override
            public void onBackPressed() {

            }
        });
        final Intent intent = getIntent();
        final ArrayList<HSAppMemory> appInfoList = intent.getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");

        // Example: apps with sizes 100 and 250 give clenSize 350, which FormattedSize turns into
        // text. Only that text is bold, not the suffix from R.string.a5z.
        if ((appInfoList != null) && !appInfoList.isEmpty()) {
            long clenSize = 0L;
            for (final HSAppMemory s : appInfoList) {
                clenSize += s.getSize();
            }
            final FormattedSize formattedSize = new FormattedSize(clenSize);

            final SpannableString spannableString = new SpannableString(formattedSize.text + getString(R.string.a5z));
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, formattedSize.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            adView.updateStatus(spannableString);
            scanMemory(appInfoList);

        } else {
            // A missing or empty list falls back to a scan with the clean filter, and the apps it
            // finds are then cleaned.
            MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
            MemoryScanner.getInstance().startScan(new MemoryScanner.MemoryScanListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgressUpdated(final int scanned, final int total, final HSAppMemory currentProcess) {
                }

                @Override
                public void onSucceeded(final List<HSAppMemory> result, final long totalSize) {
                    final FormattedSize formattedSize = new FormattedSize(totalSize);
                    final SpannableString spannableString = new SpannableString(formattedSize.text + getString(R.string.a5z));
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, formattedSize.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    adView.updateStatus(spannableString);
                    scanMemory(result);
                }

                @Override
                public void onFailed(final int errCode, final String errMsg) {
                    // On scan failure, the status line is cleared.
                    adView.updateStatus("");
                }
            });
        }
        Preloader.preload();

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adView.cancel();
    }

    @Override
    public void finish() {
        super.finish();
        // finish is overridden here, so each path that finishes this activity, including the card
        // callbacks, closes it without a transition animation.
        overridePendingTransition(0, 0);
    }
}
