/*
 * Screen that shows a running junk scan: a progress bar with a changing description, five category
 * rows with animated sizes, and an optional banner ad. After onCreate it registers a
 * ScanCallbackImpl with the shared JunkScanManager; that callback posts per-row runnables to the
 * row handlers, and each runnable replaces the row's animator field here. The description handler
 * loops every 160 ms and shows package names the callback queues. Views are bound in
 * setStatusBarColor, not onCreate, and the callbacks and runnables read those fields, so that
 * method must have run before any scan update is handled. finish and onDestroy cancel animators,
 * clear handlers and unregister from the scan manager.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridazo.test.module.junkclean.list.JunkScanItemView;
import com.bridazo.test.view.TextProgressBar;

import java.util.LinkedList;
import java.util.Queue;

public class CleanFlowActivity extends ToolbarActivity {

    TextView sizeText;
    TextView unitText;
    TextProgressBar progressBar;
    JunkScanItemView itemFirst;
    JunkScanItemView itemSecond;
    JunkScanItemView itemThird;
    JunkScanItemView itemFourth;
    JunkScanItemView itemFifth;
    Toolbar toolbar;
    AppBarLayout appBarLayout;

    int progress;
    /**
     * Last value each row's animation wrote. The next animation for that row starts here, so the
     * displayed size keeps climbing instead of restarting at zero.
     */
    long firstItemSize;
    long secondItemSize;
    long thirdItemSize;
    long fourthItemSize;
    long fifthItemSize;

    /**
     * One animator per display element. A row runnable cancels the previous animator before
     * storing a new one, and finish cancels them all, so at most one animator per row writes its
     * size.
     */
    ValueAnimator progressAnimator;
    ValueAnimator sizeAnimator;
    ValueAnimator firstItemAnimator;
    ValueAnimator secondItemAnimator;
    ValueAnimator thirdItemAnimator;
    ValueAnimator fourthItemAnimator;
    ValueAnimator fifthItemAnimator;
    ValueAnimator colorAnimator;
    /**
     * True between onStart and onStop.
     */
    boolean visible;

    /**
     * descriptionHandler drains descriptionQueue, which ScanCallbackImpl fills with package names,
     * showing at most one name per 160 ms tick.
     */
    Handler descriptionHandler;
    Queue<String> descriptionQueue;
    /**
     * Each row and the total size get their own handler, so removeCallbacksAndMessages(null) on
     * one drops only that element's pending updates.
     */
    Handler sizeHandler;
    Handler firstItemHandler;
    Handler secondItemHandler;
    Handler thirdItemHandler;
    Handler fourthItemHandler;
    Handler fifthItemHandler;
    /**
     * Set once the final scan result arrives; after that, size updates are posted without delay
     * and earlier pending ones are dropped.
     */
    boolean scanFinished;

    ExpressAdView adBanner;

    long displayedTotal;

    boolean largeJunkWarned;
    boolean hugeJunkWarned;

    /**
     * Kept so onDestroy removes exactly the listener this screen registered.
     */
    private JunkScanManager.ScanListener scanListener;

    private ViewGroup contentContainer;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an
     * activity is the main thread, so all posted work runs on the UI thread.
     */
    public CleanFlowActivity() {
        descriptionQueue = new LinkedList<>();
        descriptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        // peek guards against an empty queue. The message is re-sent whether or
                        // not a name was shown, so the loop runs until message 1000 is removed in
                        // onResultChanged or onDestroy.
                        if (descriptionQueue.peek() != null) {
                            progressBar.setDescription(descriptionQueue.poll());
                        }
                        sendEmptyMessageDelayed(1000, 160);
                        break;
                    default:
                        break;
                }
            }
        };
        sizeHandler = new Handler();
        firstItemHandler = new Handler();
        secondItemHandler = new Handler();
        thirdItemHandler = new Handler();
        fourthItemHandler = new Handler();
        fifthItemHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bn);
        // Registration is posted rather than done inline, so it runs on a later loop turn after
        // this lifecycle call has returned.
        sizeHandler.post(new Runnable() {
            @Override
            public void run() {
                JunkScanManager.getInstance().addListener(scanListener = new ScanCallbackImpl(CleanFlowActivity.this));
                // Starts the 160 ms description loop.
                descriptionHandler.sendEmptyMessage(1000);
            }
        });

        // The banner is built only when the remote flag is on; it defaults to true. When the flag
        // is off, adBanner stays null, which onDestroy checks.
        if (RemoteConfig.getBoolean("topic-1524814644376-212", "scan_banner_switch", true)) {
            EventTracker.logEvent("topic-1524814644376-212","banner_page_viewed");
            adBanner = new ExpressAdView(this, "BannerExpress");
            adBanner.setAutoSwitchAd(3);
            adBanner.setCustomUiAssetsPath("uiStyle_banner");
            adBanner.setExpressAdViewListener(new BannerAdListener(this));
            adBanner.setSwitchCallback(new BannerSwitchCallback(this));
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackPrefs.markFeedbackShown("pref_key_promotion_feedback_is_ready");
        // Keeps the screen on only while in the foreground; onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister from the scan manager; the scanners are released once no listener is left
        JunkScanManager scanManager = JunkScanManager.getInstance();
        JunkScanManager.ScanListener listener = this.scanListener;
        // Cleanup runs only while a scan is in progress. If other screens are still listening,
        // only this listener is removed and the shared scan keeps going.
        if (scanManager.scanning) {
            scanManager.listeners.remove(listener);
            if (scanManager.listeners.isEmpty()) {
                scanManager.handler.removeMessages(101);
                scanManager.scanning = false;
                // Each scanner is stopped with the listener the manager gave it. The listener
                // fields are nulled only afterwards, because stopScan needs those same references.
                AppCacheScanner.Manager.getInstance().stopScan(scanManager.appSysCacheListener);
                AppJunkCleaner.Manager.getInstance().stopScan(scanManager.appJunkListener);
                MemoryScanner.getInstance().stopScan(scanManager.appMemoryListener);
                PathFileCleaner.Manager.getInstance().stopScan(scanManager.pathFileListener);
                scanManager.pathFileListener = null;
                scanManager.appSysCacheListener = null;
                scanManager.appJunkListener = null;
                scanManager.appMemoryListener = null;
            }
        }
        // Update listeners are removed so no further animation frame writes to the views of a
        // destroyed screen.
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        if (sizeAnimator != null) {
            sizeAnimator.removeAllUpdateListeners();
            sizeAnimator.cancel();
        }
        if (sizeHandler != null) {
            sizeHandler.removeCallbacksAndMessages(null);
        }
        if (firstItemHandler != null) {
            firstItemHandler.removeCallbacksAndMessages(null);
        }
        if (thirdItemHandler != null) {
            thirdItemHandler.removeCallbacksAndMessages(null);
        }
        if (fifthItemHandler != null) {
            fifthItemHandler.removeCallbacksAndMessages(null);
        }
        // Stops the description loop, which would otherwise re-post itself every 160 ms.
        descriptionHandler.removeMessages(1000);
        // adBanner is null when the remote flag was off.
        if (adBanner != null) {
            adBanner.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up item closes the screen, and the event still goes on to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        if (sizeAnimator != null) {
            sizeAnimator.removeAllUpdateListeners();
            sizeAnimator.cancel();
        }
        if (firstItemAnimator != null) {
            firstItemAnimator.removeAllUpdateListeners();
            firstItemAnimator.cancel();
        }
        if (thirdItemAnimator != null) {
            thirdItemAnimator.removeAllUpdateListeners();
            thirdItemAnimator.cancel();
        }
        if (fifthItemAnimator != null) {
            fifthItemAnimator.removeAllUpdateListeners();
            fifthItemAnimator.cancel();
        }
        if (secondItemAnimator != null) {
            secondItemAnimator.removeAllUpdateListeners();
            secondItemAnimator.cancel();
        }
        if (fourthItemAnimator != null) {
            fourthItemAnimator.removeAllUpdateListeners();
            fourthItemAnimator.cancel();
        }

    }

    @Override
    public void setStatusBarColor() {
        contentContainer = (ViewGroup) findViewById(R.id.a0k);
        appBarLayout = (AppBarLayout) findViewById(R.id.c7);
        toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(getResources().getColor(R.color.mi));
        toolbar.setTitle(getString(R.string.fz));
        toolbar.setBackgroundColor(getResources().getColor(R.color.i8));
        final VectorDrawableCompat res = VectorDrawableCompat.create(this.getResources(), R.drawable.ga, null);
        // VectorDrawableCompat.create can return null, and the toolbar then keeps its default
        // navigation icon.
        if (res != null) {
            toolbar.setNavigationIcon(res);
        }
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so getSupportActionBar returns this toolbar's
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Routes the navigation icon to finish, the same result as the home menu item.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        sizeText = (TextView) findViewById(R.id.a73);
        unitText = (TextView) findViewById(R.id.a74);
        progressBar = (TextProgressBar) findViewById(R.id.a0l);
        progressBar.setProgressColor(getResources().getColor(R.color.ln));

        // Row order matters: ScanCallbackImpl feeds the first row system junk, the second cache,
        // the third residual, the fourth ad and the fifth memory sizes.
        itemFirst = (JunkScanItemView) findViewById(R.id.aj8);
        itemFirst.setItemText(getString(R.string.a85));
        itemSecond = (JunkScanItemView) findViewById(R.id.abg);
        itemSecond.setItemText(getString(R.string.aw));
        itemThird = (JunkScanItemView) findViewById(R.id.cq);
        itemThird.setItemText(getString(R.string.av));
        itemFourth = (JunkScanItemView) findViewById(R.id.b4);
        itemFourth.setItemText(getString(R.string.v1));
        itemFifth = (JunkScanItemView) findViewById(R.id.a35);
        itemFifth.setItemText(getString(R.string.rz));
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.i8));
    }

}
