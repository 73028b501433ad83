/*
 * A one-tap boost screen that either hands off to the main page's memory function or runs a memory
 * scan and clean itself, depending on a config flag. In the second case it shows a card view,
 * scans with the clean filter, and writes the found size into the card. It then starts cleaning
 * the scanned list. The back key is swallowed. The activity finishes when it stops or when the
 * card is dismissed, and onDestroy cancels the card if one was created.
 */
package com.bridazo.test.module.onetapboost;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.MemoryQueryConfig;
import com.dalvevan.cleaner.fast.power.AnalyticsReporter;
import com.dalvevan.cleaner.fast.power.ConfigReader;
import com.dalvevan.cleaner.fast.power.FastBoostCardView;
import com.dalvevan.cleaner.fast.power.FormattedSize;
import com.dalvevan.cleaner.fast.power.LanguageAwareActivity;
import com.dalvevan.cleaner.fast.power.Logger;
import com.dalvevan.cleaner.fast.power.MainActivity;
import com.dalvevan.cleaner.fast.power.MemoryScanner;
import com.dalvevan.cleaner.fast.power.Preloader;
import com.dalvevan.cleaner.fast.power.R;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

public class OneTapBoostActivity extends LanguageAwareActivity {
    private static final String TAG = "OneTapBoostActivity2_LWJlog";
    /**
     * Only assigned in the non-main-page branch of onCreate, so it stays null when the flow hands
     * off to the main activity.
     */
    private FastBoostCardView fastBoostView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same animation resource for both the enter and exit transitions of this
        // activity.
        overridePendingTransition(R.anim.a8, R.anim.a8);
        // Status and navigation bar colouring needs the Lollipop window APIs, so older devices
        // keep their default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.kz));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.kz));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        Intent intent = getIntent();
        // Tags the launching intent so later reads of getIntent see this screen's origin.
        if (intent != null) {
            intent.putExtra("EXTRA_ORIGIN_NAME", "OneTapBoost");
        }

        // When this config flag is true, no content view is set here. Once the main activity comes
        // to the front, this activity stops and onStop finishes it.
        if (ConfigReader.getBoolean(true, new String[]{"Application", "Modules", "OneTapBoost", "IfintoMainPage"})) {
            Intent intentMainPage = new Intent(AppContext.getContext(), MainActivity.class);
            intentMainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Uses the same jump key that other launchers pass to the main activity, asking it to
            // open its memory function directly.
            intentMainPage.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
            startActivity(intentMainPage);
        } else {
            fastBoostView = new FastBoostCardView(this);

            setContentView(fastBoostView);

            // Dismissing the card finishes the activity. The card's back callback does nothing,
            // which matches onKeyDown swallowing the back key.
            fastBoostView.show("onetapboost", getString(R.string.uq), getString(R.string.us),
                    new FastBoostCardView.CardListener() {
                        @Override
                        public void onDismissed() {
                            finish();
                        }

                        @Override
                        public void onBackPressed() {

                        }
                    });

            scanAndClean();
        }
        // Logged in both branches, so the event counts icon taps rather than completed boosts.
        AnalyticsReporter.logEvent("OneTapBoost_Icon_Clicked");
        Preloader.preload();
    }

    private void scanAndClean() {
        // The filter lives on the shared scanner instance, so it is set before each scan to avoid
        // reusing a filter left by another caller.
        MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
        MemoryScanner.getInstance().startScan(new MemoryScanner.MemoryScanListener() {
            @Override
            public void onSucceeded(List<HSAppMemory> list, long JunkSize) {
                Logger.log(TAG, "scan onSucceeded");
                CharSequence status;
                // For a non-empty result the status reads as the formatted size followed by the
                // optimized text, with only the size characters (from 0 to the size text's length)
                // in bold. An empty list shows an empty status.
                if (!list.isEmpty()) {
                    String memorySizeString = new FormattedSize(JunkSize).text;
                    String optimizedString = getResources().getString(R.string.up);
                    SpannableStringBuilder spanStr = new SpannableStringBuilder(memorySizeString + " " + optimizedString);
                    spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, memorySizeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    status = spanStr;
                } else {
                    status = "";
                }
                fastBoostView.updateStatus(status);
                // Cleaning starts straight from the scan result. Its listener ignores every
                // callback, so the card only ever shows the scan figure.
                MemoryScanner.getInstance().startClean(list, new MemoryScanner.MemoryScanListener() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onProgressUpdated(int progress, int max, HSAppMemory packageName) {

                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }

                    @Override
                    public void onSucceeded(List<HSAppMemory> list, long memorySize) {

                    }
                }, null);
            }

            @Override
            public void onFailed(int i, String s) {
                Logger.log(TAG, "scan onFailed, i " + i + ", s " + s);
                // A failed scan clears the card status rather than showing an error.
                fastBoostView.updateStatus("");
            }

            @Override
            public void onStarted() {
                Logger.log(TAG, "scan onStarted");
            }

            @Override
            public void onProgressUpdated(int progress, int max, HSAppMemory packageName) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user cannot leave by pressing back
            // while the card is shown.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStop() {
        Logger.log(TAG, "  onStop() ");
        super.onStop();
        // Finishing on every stop keeps this screen from lingering in the back stack. It also
        // closes the screen in the main-page branch.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish call, including the one from onStop, so the screen always closes
        // without an exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getCurrentTheme() {
        return R.style.t;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the main-page branch, where no card was created.
        if (fastBoostView != null) {
            fastBoostView.cancel();
        }

    }
}
