/*
 * Main-page view that picks one feature at a time to promote (security, CPU cooling, junk
 * cleaning, battery or boost), marks it with a red dot on its item or a flash on this view, and
 * remembers the pick in prefKey. At construction, the configured function type sets securityMode
 * and decides which page a tap opens. updateFunction tries the candidates in a fixed order:
 * security, CPU, junk, then checkBoostOrBattery for battery and boost. A kept key is cleared once
 * its feature was checked recently, so the next candidate can take over. The junk step is
 * asynchronous: a later scan result decides whether junk wins or the chain goes on.
 */
package com.bridazo.test.main.function;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvevan.cleaner.fast.power.AdEventTracker;
import com.dalvevan.cleaner.fast.power.AnalyticsEvents;
import com.dalvevan.cleaner.fast.power.ConfigReader;
import com.dalvevan.cleaner.fast.power.EventTracker;
import com.dalvevan.cleaner.fast.power.JunkScanManager;
import com.dalvevan.cleaner.fast.power.MainActivity;
import com.dalvevan.cleaner.fast.power.MainAdController;
import com.dalvevan.cleaner.fast.power.MainStatusCard;
import com.dalvevan.cleaner.fast.power.PreferenceStore;
import com.dalvevan.cleaner.fast.power.PromptThrottle;
import com.dalvevan.cleaner.fast.power.R;
import com.dalvevan.cleaner.fast.power.ScanPageLauncher;
import com.dalvevan.cleaner.fast.power.ScanCache;
import com.dalvevan.cleaner.fast.power.ScanTopics;
import com.dalvevan.cleaner.fast.power.SizeFormatter;
import com.bridazo.test.view.RedDotView;

import java.util.List;

public class MainFunctionGenerator extends FrameLayout {

    /**
     * True for "Security" and false for "MemoryBoost". It decides whether security or boost is
     * promoted on this view itself and shown as a flash, while the other gets a red dot on its
     * item.
     */
    private boolean securityMode;
    private ViewHelper viewHelper;

    public interface ViewHelper{
        void playFlash();
        void setProgress(int progress);
        void resetState();
    }

    /**
     * Key of the feature currently promoted, or empty when none is kept; each updateFunction call
     * reads it and may replace it.
     */
    public String prefKey;

    public MainFunctionGenerator(Context context) {
        super(context);
        init();
    }

    public MainFunctionGenerator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainFunctionGenerator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        prefKey = "";
        initMode();
        initViews();
    }

    private void initMode() {
        // Only "Security" and "MemoryBoost" are accepted; any other configured value throws from
        // the constructor.
        String functionType = ConfigReader.getString("Security", new String[]{"Application", "MainPage", "MainButton", "Function"});
        switch (functionType) {
            case "Security":
                securityMode = true;
                break;
            case "MemoryBoost":
                securityMode = false;
                break;
            default:
                throw new IllegalArgumentException("wrong MainButton Function type, value is " + functionType);
        }
    }

    private void initViews() {
        // The view must be inflated with a MainActivity context, or this cast fails.
        final MainActivity activity = (MainActivity) getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.jc, this, true);
        // Supplies playFlash, which is used whenever the promoted feature is this view's own
        // function.
        viewHelper = new MainStatusCard(activity);
        if (securityMode) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdEventTracker.logEvent("MainPage_Btn_Antivirus_Clicked");
                    AnalyticsEvents.logEvent("button_security_clicked");
                    EventTracker.logEvent("topic-1527043639578-271","button_security_clicked");
                    PromptThrottle.recordEvent("button_security_clicked");
                    MainAdController.logEvent("btn_security_clicked");
                    ScanPageLauncher.openSecurityPage(activity);
                }
            });
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsEvents.logBoostClicked();
                    ScanPageLauncher.openMemoryBoostPage(activity, false);
                }
            });
        }
    }

    public void updateFunction() {
        // With the feature switch off, only the home ad is shown; the dots and prefKey are left as
        // they were.
        if (!PromptThrottle.isFeatureSwitchOn()) {
            ((MainActivity) getContext()).showHomeAd();
            getContext();
            return;
        }
        // prefKey is public and can be set to null from outside, and the equals calls below would
        // throw on null.
        if (prefKey == null) {
            prefKey = "";
        }
        PromptThrottle.triggerBoostRefresh();
        hideAllDots();
        // On the very first call the view flashes its own function and keeps its key. Writing
        // false afterwards makes every later call take the rotation in the else branch.
        if (PreferenceStore.from(getContext(), "PREF_FILE_MAIN_FUNCTION_GENERATOR").getBoolean("PREF_KEY_IS_FIRST_SHOW_FLASH", true)) {
            viewHelper.playFlash();
            if (securityMode) {
                prefKey = "PREF_KEY_SECURITY";
            } else {
                prefKey = "PREF_KEY_BOOST";
            }
            PreferenceStore.from(getContext(), "PREF_FILE_MAIN_FUNCTION_GENERATOR").putBoolean("PREF_KEY_IS_FIRST_SHOW_FLASH", false);
        } else {
            // A kept key that does not fit the current mode shows the home ad, and the rotation
            // still runs.
            if (!PromptThrottle.matchesPrefKey(securityMode, prefKey)) {
                ((MainActivity) getContext()).showHomeAd();
            }
            // Security was checked recently, so its key is dropped and the chain falls through to
            // CPU.
            if (prefKey.equals("PREF_KEY_SECURITY") && PromptThrottle.isSecurityCheckedRecently()) {
                prefKey = "";
            }
            // The else branch promotes security when the key is still PREF_KEY_SECURITY, or when
            // the key is empty, shouldShowSecurity holds, and either securityMode is on or the
            // scan topic is "scan". Otherwise the chain moves on to CPU.
            if (!prefKey.equals("PREF_KEY_SECURITY") && (!prefKey.isEmpty() || "cleanJaguar".equals("securityKitty") || !securityMode && !ScanTopics.getScanTopic().equals("scan") || !PromptThrottle.shouldShowSecurity())) {
                if (prefKey.equals("PREF_KEY_CPU") && PromptThrottle.isCpuCheckedRecently()) {
                    prefKey = "";
                }
                // CPU is promoted when its key is kept, or when no key is kept and shouldShowCpu
                // holds. Otherwise the chain goes on to junk.
                if (!prefKey.equals("PREF_KEY_CPU") && (!prefKey.isEmpty() || !PromptThrottle.shouldShowCpu())) {
                    if (prefKey.equals("PREF_KEY_JUNK") && PromptThrottle.isJunkCheckedRecently()) {
                        prefKey = "";
                    }
                    // A kept junk key redraws the dot without a new scan. Because the key is not
                    // empty, showRedDot skips the count-up and the chain goes on to
                    // checkBoostOrBattery, which leaves the key unchanged.
                    if (prefKey.equals("PREF_KEY_JUNK")) {
                        showRedDot("JunkClean");
                    }
                    if (prefKey.isEmpty() && PromptThrottle.shouldShowJunk()) {
                        // startTime is taken when this runnable is created. Junk wins only if the
                        // scan reports within 3000 ms of that moment.
                        post(new Runnable() {
                            long startTime = System.currentTimeMillis();

                            @Override
                            public void run() {
                                JunkScanManager.getInstance().addListener(new JunkScanManager.ScanListener() {
                                    @Override
                                    public void onProgressChanged(JunkScanManager.ScanProgress newProgress) {
                                    }

                                    @Override
                                    public void onResultChanged(ScanCache newResult) {
                                        // Saved in the field so that dotTextFor and the count-up
                                        // animation in showRedDot can display it.
                                        junkSize = newResult.getTotalSize();
                                        // The limit is scaled by 1024 * 1024, so a limit of 100
                                        // needs more than 104,857,600 in the units that
                                        // getTotalSize returns.
                                        if (junkSize > PromptThrottle.getJunkLimit() * 1024 * 1024
                                                && System.currentTimeMillis() - startTime <= 3000) {
                                            showRedDot("JunkClean");
                                            PromptThrottle.markMainPageGuideViewed();
                                            // Set after showRedDot on purpose: showRedDot still
                                            // sees an empty key and runs the count-up animation.
                                            prefKey = "PREF_KEY_JUNK";
                                        } else {
                                            checkBoostOrBattery();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        checkBoostOrBattery();
                    }
                } else {
                    showRedDot("CpuCooler");
                    prefKey = "PREF_KEY_CPU";
                    PromptThrottle.markMainPageGuideViewed();
                }
            } else {
                // In security mode, security is this view's own function, so the view flashes; in
                // boost mode, the security item gets a dot instead.
                if (securityMode) {
                    viewHelper.playFlash();
                    prefKey = "PREF_KEY_SECURITY";
                } else {
                    showRedDot("Security");
                    prefKey = "PREF_KEY_SECURITY";
                }
                PromptThrottle.markMainPageGuideViewed();
            }
        }
    }

    /**
     * Last stage of the rotation: battery is tried first, then boost. Besides updateFunction, it
     * can also be reached from the junk scan callback.
     */
    private void checkBoostOrBattery() {
        if (prefKey.equals("PREF_KEY_BATTERY") && PromptThrottle.isBatteryCheckedRecently()) {
            prefKey = "";
        }
        // Battery is promoted when its key is kept, or when no key is kept and shouldShowBattery
        // holds.
        if (!prefKey.equals("PREF_KEY_BATTERY") && (!prefKey.isEmpty() || !PromptThrottle.shouldShowBattery())) {
            if (prefKey.equals("PREF_KEY_BOOST")) {
                // A recent boost drops the kept boost key. In boost mode, updateFunction then runs
                // again to pick another feature, and the check below sees whatever key that nested
                // call left.
                if (PromptThrottle.isBoostedRecently()) {
                    prefKey = "";
                    if (!"cleanIvy".equals("securityKitty") && !securityMode) {
                        updateFunction();
                    }
                }
            }
            // Boost is this view's own function in boost mode, so it flashes there; in security
            // mode, the memory-boost item gets a dot.
            if (prefKey.equals("PREF_KEY_BOOST") || prefKey.isEmpty() && PromptThrottle.shouldShowBoost()) {
                if (securityMode) {
                    showRedDot("MemoryBoost");
                } else {
                    viewHelper.playFlash();
                }
                prefKey = "PREF_KEY_BOOST";
                PromptThrottle.markMainPageGuideViewed();
            }
            getContext();
        } else {
            showRedDot("BatterySaver");
            prefKey = "PREF_KEY_BATTERY";
            PromptThrottle.markMainPageGuideViewed();
        }
    }

    public List<String> getFunctionList() {
        // The cast is unchecked, so the config value is assumed to be a list of strings.
        return (List<String>) ConfigReader.getValue("Application", "MainPage", "FunctionList");
    }

    /**
     * Finds the function item by its tag inside the items container; if no item has that tag,
     * nothing happens.
     */
    private void showRedDot(String tag) {
        ViewGroup itemsContainer = (ViewGroup) ((MainActivity) getContext()).findViewById(R.id.a2p);
        View childView = itemsContainer.findViewWithTag(tag);
        if (childView == null) {
            return;
        }
        RedDotView dot = (RedDotView) childView.findViewById(R.id.ab3);
        final RedDotView dot1 = dot;
        dot.setDotText(dotTextFor(tag));
        dot.setVisibility(VISIBLE);
        // The count-up runs only for a freshly found junk result, that is, while no key is kept
        // yet. It animates the label from 0 to junkSize over 1200 ms.
        if (tag.equals("JunkClean") && prefKey.isEmpty()) {
            dot.post(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator junkNumberAnimator = ValueAnimator.ofInt(0, (int) junkSize).setDuration(1200);
                    junkNumberAnimator.start();
                    junkNumberAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            final int size = (int) animation.getAnimatedValue();
                            dot1.setDotText(SizeFormatter.formatFileSize(size));
                        }
                    });
                }
            });
        }
    }

    /**
     * Hides the dot view of every child in the container, so each child must contain a view with
     * that id.
     */
    private void hideAllDots() {
        ViewGroup itemsContainer = (ViewGroup) ((MainActivity) getContext()).findViewById(R.id.a2p);
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            itemsContainer.getChildAt(i).findViewById(R.id.ab3).setVisibility(GONE);
        }
    }

    /**
     * Maps an item tag to its dot label; an unknown tag gives an empty string.
     */
    private String dotTextFor(String tag) {
        return tag.equals("Security") ? "Unsafe"
                : tag.equals("CpuCooler") ? "Overheat"
                : tag.equals("BatterySaver") ? "Draining"
                : tag.equals("MemoryBoost") ? "Slow"
                : tag.equals("JunkClean") ? SizeFormatter.formatFileSize(junkSize)
                : "";
    }

    /**
     * Total from the latest junk scan result. It is zero until a scan callback has run.
     */
    private long junkSize;

    public ViewHelper getViewHelper(){
        return viewHelper;
    }
}
