/*
 * Runs a full-screen page over the lock screen that shows the clock, date, battery level, Wi-Fi
 * and cell signal, a random tip, a charging bubble and one slot holding either an ad or a battery
 * content card. onCreate sets the window flags and binds the views. It then asks
 * SmartLockManager's ruleRegistry what the slot should hold and registers power, Wi-Fi,
 * system-dialog and call-state listeners, all of which onDestroy releases. The minute-tick
 * receiver lives only between onStart and onStop. Every exit path sets exitNormally before
 * finish(), and onDestroy broadcasts that flag with the closing event, just as onCreate broadcasts
 * the opening one.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.module.smartlocker.locker.screen.view.ChargingBubbleView;
import com.bridazo.test.module.smartlocker.locker.screen.view.SlidingFinishRelativeLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ChargingScreenActivity extends LanguageAwareActivity {

    private static final String TAG = "CHARGING_SCREEN_ACTIVITY";
    /**
     * Carried in the destroy broadcast. Back, slide, the home key and the exit dialog leave it
     * true. A ringing or off-hook call, an ad close or a battery card event set it false before
     * finishing.
     */
    boolean exitNormally = true;

    private TextView timeView;
    private TextView dateView;
    private TextView tipView;

    private AppCompatImageView batteryIcon;
    private TextView batteryText;
    private AppCompatImageView wifiIcon;
    private AppCompatImageView signalIcon;

    private View adPlaceholder;
    private RelativeLayout adContainer;
    private ExpressAdView adView;
    private ChargingBubbleView bubbleView;
    private SlidingFinishRelativeLayout slidingLayout;

    private ImageView settingsButton;
    /**
     * Built on the first showSettingsPopup call and reused after that; onDestroy dismisses it if
     * it exists.
     */
    PopupWindow settingsPopup;

    /**
     * Last known charging state, seeded from BatteryMonitor in onCreate. setCharging compares
     * against it so the bubble is reconfigured only when the power state actually flips.
     */
    private boolean isCharging;

    Context activityContext;
    /**
     * Read from the EXTRA_START_TYPE extra, defaulting to 1. It picks the tracking events and
     * decides whether a loaded ad replaces the slot's content or only fills an empty slot.
     */
    private int startType;

    private Handler handler = new Handler();

    /**
     * Creating this handler starts the shared ThreadHolder thread on first use, because
     * getThread() starts the thread before its looper is read.
     */
    private Handler workerHandler = new Handler(ThreadHolder.getThread().getLooper());
    private BroadcastReceiver extraReceiver;

    /**
     * Any of the four Wi-Fi actions triggers a full recomputation of the Wi-Fi icon; the action
     * check repeats the filter set up in onCreate.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction()) ||
                    WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()) ||
                    WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(intent.getAction()) ||
                    WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                updateWifiStatus();
            }
        }
    };

    /**
     * Only a close-system-dialogs broadcast whose reason extra is "homekey" ends the page; other
     * reasons and a missing extra are ignored. The zero transition suppresses the exit animation.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    exitNormally = true;
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        }
    };

    /**
     * Forwards plug and unplug events to setCharging; an intent with an empty or missing action is
     * dropped.
     */
    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            if (!TextUtils.isEmpty(action = intent.getAction())) {
                switch (action) {
                    case Intent.ACTION_POWER_CONNECTED:
                        setCharging(true);
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        setCharging(false);
                        break;
                }
            }
        }
    };

    /**
     * Static nested class, so the listener handed to TelephonyManager carries no implicit
     * reference to the activity. The activity is attached with bind() and detached in onDestroy
     * with unbind(), both synchronized with the callback so a late call event cannot finish a
     * released activity.
     */
    private static final class CallStateListener extends PhoneStateListener {
        private ChargingScreenActivity activity;

        private synchronized void bind(ChargingScreenActivity activity) {
            this.activity = activity;
        }

        private synchronized void unbind() {
            this.activity = null;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger.log(TAG, "onCallStateChanged(), state " + state + ", incomingNumber = " + incomingNumber);
            // Ringing and off-hook both close the page with exitNormally false; idle and any other
            // state do nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // The reference is read under the same lock as bind and unbind. The
                    // isFinishing check keeps a ringing event followed by off-hook from finishing
                    // twice.
                    synchronized (this) {
                        ChargingScreenActivity act = activity;
                        if (act != null && !act.isFinishing()) {
                            Logger.log(TAG, "onCallStateChanged(), finish activity");
                            activity.exitNormally = false;
                            activity.finish();
                        }
                    }
                    break;
            }
        }
    }

    private CallStateListener phoneStateListener = new CallStateListener();

    /**
     * Shows the popup only if it is not already visible, so repeated taps on the settings button
     * do not stack popups. The an7 item dismisses the popup and opens the exit dialog, guarded by
     * isRapidClick so a double tap opens only one dialog.
     */
    private void showSettingsPopup(Context context, View anchor) {
        if (settingsPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dm, null);

            contentView.findViewById(R.id.an7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRapidClick()) {
                        if (settingsPopup != null) {
                            settingsPopup.dismiss();
                        }
                        showExitDialog();
                    }
                }
            });

            settingsPopup = new PopupWindow(contentView);
            settingsPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            settingsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            settingsPopup.setFocusable(true);
            settingsPopup.setOutsideTouchable(true);
            // An empty background drawable, together with focusable and outside-touchable, is what
            // lets a touch outside the popup dismiss it on older platform versions.
            settingsPopup.setBackgroundDrawable(new BitmapDrawable());
            settingsPopup.update();
        }

        if (!settingsPopup.isShowing()) {
            // Negated, so the popup is shifted left of the anchor's left edge by the dx dimension.
            int offsetX = -getResources().getDimensionPixelSize(R.dimen.dx);
            // Unary minus binds before the shift, so the sum of the e5 dimension and the anchor
            // height is negated and then halved by an arithmetic shift that rounds toward negative
            // infinity. With e5 = 20 px and a 48 px anchor, -(68) >> 1 = -34, lifting the popup 34
            // px. An odd sum of 69 gives -35.
            int offsetY = -(getResources().getDimensionPixelOffset(R.dimen.e5) + anchor.getHeight()) >> 1;

            settingsPopup.showAsDropDown(anchor, offsetX, offsetY);
        }
    }

    static volatile long lastClickTime = 0;
    /**
     * Returns true when the previous accepted click was under 500 ms ago. The field is static, so
     * the window is shared by all callers. Only accepted clicks move lastClickTime: taps at 1000,
     * 1300 and 1600 ms give false, true, false, because the third tap is measured from 1000 (600
     * ms), not from the rejected 1300.
     */
    static boolean isRapidClick() {
        long timeMillis = SystemClock.elapsedRealtime();
        long timeInterval = timeMillis - lastClickTime;
        long ENOUGH_TIME = 500;
        // An interval of zero, when two calls land in the same millisecond, is not treated as
        // rapid. The first call, with lastClickTime 0, is accepted once the device has been up for
        // 500 ms.
        if (0 < timeInterval && timeInterval < ENOUGH_TIME) {//500毫秒内的重复点击视为快速点击
            return true;
        }
        lastClickTime = timeMillis;
        return false;
    }

    /**
     * Does nothing when the state is unchanged, so repeated connect broadcasts do not reset the
     * bubble. The bubble shows only while charging with the smart-charging switch on, so
     * unplugging hides it even when the switch is on.
     */
    private void setCharging(boolean charging) {
        if (isCharging != charging) {
            isCharging = charging;
            boolean show = charging && CallAssistantManager.isSmartChargingOpen(this);
            bubbleView.setPopupBubbleFlag(show);
            bubbleView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a confirmation dialog with colored title and message spans. The positive button's
     * listener does nothing; the negative one turns the feature off and finishes the page.
     */
    private void showExitDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(this);
        String title = getString(R.string.fj);
        SpannableString text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(0xDF000000), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(text);
        String msg = getString(R.string.fg);
        text = new SpannableString(msg);
        text.setSpan(new ForegroundColorSpan(0x8A000000), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(text);
        builder.setPositiveButton(getString(R.string.fi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        builder.setNegativeButton(getString(R.string.fh), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // While charging with smart charging on, the negative button turns the locker off
                // and also resets the smart-charging switch, logged as Type Charging. Otherwise it
                // only turns the locker off and logs Type Locker. Both paths finish with
                // exitNormally true.
                if (BatteryMonitor.getInstance().isCharging() && CallAssistantManager.isSmartChargingOpen(activityContext)) {
                    CallAssistantManager.setSmartLockerOpen(activityContext, false);
                    CallAssistantManager.resetSmartChargingSwitch(activityContext);
                    Analytics.logEvent("SmartLock_close", "Type", "Charging");
                } else {
                    CallAssistantManager.setSmartLockerOpen(activityContext, false);
                    Analytics.logEvent("SmartLock_close", "Type", "Locker");
                }
                Logger.log(TAG, "activity finish by turn off");
                exitNormally = true;
                finish();
            }
        });

        BaseDialog dialog = builder.create();
        // Button colors are set when the dialog is shown: the negative button gets the cy color
        // and the positive button the app's theme color.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorUtils.getColor(activityContext, R.color.cy));
                ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeHelper.getThemeColor(AppContext.getContext()));
            }
        });
        showDialog(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "onCreate()");
        // Decides whether FLAG_DISMISS_KEYGUARD is added below. On API levels below 16, or when no
        // KeyguardManager is available, the keyguard counts as not secure.
        boolean hasSecureKeyguard = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            hasSecureKeyguard = false;
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager == null) {
                hasSecureKeyguard = false;
            } else {
                hasSecureKeyguard = keyguardManager.isKeyguardSecure();
                Logger.logMessage("isKeyguardSecure: " + keyguardManager.isKeyguardSecure() + " isKeyguardLocked: " + keyguardManager.isKeyguardLocked());
            }
        }

        Window window = getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //在锁屏上显示
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // With a secure keyguard only FLAG_SHOW_WHEN_LOCKED applies, so the page draws over the
        // lock screen without unlocking it.
        if (!hasSecureKeyguard) {
            //非安全锁屏时解除锁屏
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        // Set before any listener is created, because the dialog, popup and settings-button
        // callbacks use it to reach the activity from inside anonymous classes.
        activityContext = this;
        setContentView(R.layout.cj);

        timeView = (TextView) findViewById(R.id.ah1);
        dateView = (TextView) findViewById(R.id.agy);
        tipView = (TextView) findViewById(R.id.ji);
        batteryIcon = (AppCompatImageView) findViewById(R.id.ah5);
        batteryText = (TextView) findViewById(R.id.ah6);
        signalIcon = (AppCompatImageView) findViewById(R.id.ah7);
        wifiIcon = (AppCompatImageView) findViewById(R.id.ah8);

        adPlaceholder = findViewById(R.id.ah2);
        settingsButton = (ImageView) findViewById(R.id.jh);
        slidingLayout = (SlidingFinishRelativeLayout) findViewById(R.id.ags);
        adContainer = (RelativeLayout) findViewById(R.id.je);
        bubbleView = (ChargingBubbleView) findViewById(R.id.jg);
        bubbleView.setPopupBubbleColor(ColorUtils.getColor(this, R.color.d7));

        Intent intent = getIntent();
        startType = intent.getIntExtra("EXTRA_START_TYPE", 1);

        // 条件满足则进行广告展示
        if (ChargingStateChecker.shouldShowAd()) {
            // The request goes through SmartLockManager's shared registry, and the callback
            // receives a success flag. When no ad is shown, the registry's chosenContent is
            // checked for a battery card instead.
            SmartLockManager.getInstance().ruleRegistry.shouldDisplayAd("",
                    new AsynchronousContentHolder.AdCallback() {

                        @Override
                        public void onResult(boolean isSuccess) {
                            // shouldShowAd is checked again because conditions may have changed
                            // while the registry answered. A success whose recheck fails falls
                            // through to the battery-card branch.
                            if (isSuccess && ChargingStateChecker.shouldShowAd()) {
                                adView = new ExpressAdView(AppContext.getContext(), "Cable");
                                adView.setAutoSwitchAd(0);
                                adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                                    @Override
                                    public void onAdShown() {
                                        // The placeholder is hidden with INVISIBLE, so it still
                                        // takes part in layout and keeps its space, unlike GONE.
                                        adPlaceholder.setVisibility(View.INVISIBLE);
                                        Analytics.logEvent("Ad_Viewed", "From", "SmartLock");
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        Logger.log(TAG, "displayAdvertisement, onAdClicked()");
                                        // Closing the ad ends the page as an abnormal exit with no
                                        // animation and records the ad-clicked events.
                                        exitNormally = false;
                                        finish();
                                        overridePendingTransition(0, 0);
                                        AdEventTracker.record("Charge_Ad_Clicked");
                                        Analytics.logEvent("Ad_Clicked", "From", "SmartLock");
                                    }
                                });
                                // For start type 1 the loaded ad replaces whatever the slot holds.
                                // For other types it is added only if the slot is still empty, so
                                // existing content there is kept.
                                if (startType == 1) {
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                } else {
                                    if (adContainer.getChildCount() == 0) {
                                        adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    }
                                }
                            } else if (SmartLockManager.getInstance().ruleRegistry.chosenContent instanceof BatteryContentCreator) {
                                // The battery content outranked the ad: its card takes the slot,
                                // and accepting it leaves the screen like an ad click does.
                                View content = ((BatteryContentCreator) SmartLockManager.getInstance().ruleRegistry.chosenContent)
                                        .createAppLockContent().createAppLockView(new ContentListener2() {
                                            @Override
                                            public void onEvent(String action) {
                                                // Any event from the card ends the page as an
                                                // abnormal exit, like an ad close; the action string
                                                // is not inspected.
                                                exitNormally = false;
                                                finish();
                                                overridePendingTransition(0, 0);
                                            }
                                        });
                                // Earlier slot content is cleared before the card is added, and
                                // the placeholder is hidden as for a shown ad.
                                adPlaceholder.setVisibility(View.INVISIBLE);
                                adContainer.removeAllViews();
                                adContainer.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }
                        }
                    });
        }

        // Every tap logs Charge_Setting_Clicked, even when the popup is already open and
        // showSettingsPopup changes nothing.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsPopup(activityContext, settingsButton);
                Analytics.logEvent("Charge_Setting_Clicked");
            }
        });

        // A completed slide gesture counts as a normal exit.
        slidingLayout.setSlidingFinishListener(new SlidingFinishRelativeLayout.OnSlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                exitNormally = true;
                finish();
                overridePendingTransition(0, 0);
                Logger.log(TAG, "activity finish by onSlidingFinish");
            }
        });


        // These three receivers stay registered for the activity's whole life, including while it
        // is stopped, and are unregistered in onDestroy.
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, powerFilter);

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, wifiFilter);

        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // NoSuchMethodError is caught so the page still opens where the listen call is
        // unavailable. In that case the listener is never bound, and call events cannot close the
        // page.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                // Bound only after listen succeeds. Until then the listener's activity reference
                // is null, so any callback delivered early is ignored.
                phoneStateListener.bind(this);
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        // Pairs with stopMonitoring in onDestroy. The charging state is read right after it, so
        // setCharging later reacts only to real changes.
        BatteryMonitor.getInstance().startMonitoring();
        isCharging = BatteryMonitor.getInstance().isCharging();

        // setPackage limits the opening broadcast to this app's receivers; onDestroy sends the
        // matching closing broadcast.
        sendBroadcast(new Intent("ACTION_CHARGING_SCREEN_ON_CREATE").setPackage(getPackageName()));

        // Start types 0 and 1 record charging_show, 2 records smartlock_show, and any other value
        // records nothing.
        switch (startType) {
            case 0:
            case 1:
                EventTracker.record("topic-1523342656474-160", "charging_show");
                break;
            case 2:
                EventTracker.record("topic-1523342656474-160", "smartlock_show");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // An ad view that exists but has not been added to the slot is not asked to switch.
            if (adContainer.getChildCount() > 0) {
                adView.requestSwitch();
            }
        }
        // onPause clears the bubble flag, and setCharging acts only on a change. So on every
        // resume the flag and visibility are restored directly from BatteryMonitor and the
        // smart-charging switch.
        if (BatteryMonitor.getInstance().isCharging() && CallAssistantManager.isSmartChargingOpen(this)) {
            bubbleView.setVisibility(View.VISIBLE);
            bubbleView.setPopupBubbleFlag(true);
        } else {
            bubbleView.setVisibility(View.GONE);
            bubbleView.setPopupBubbleFlag(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bubble flag stays off while paused, until onResume recomputes it.
        bubbleView.setPopupBubbleFlag(false);
        // When no ad view was created, any slot content, such as the battery card, is removed
        // here. onResume does not rebuild it, so the card is shown only until the first pause.
        if (this.adView == null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, so the clock updates only while the page
     * is started.
     */
    private BroadcastReceiver timeTickReceiver;

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart()");
        // The null check keeps a repeated onStart from registering a second receiver before onStop
        // has run.
        if (timeTickReceiver == null) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                        updateTime();
                    }
                }
            };
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        // ACTION_TIME_TICK first arrives at the next minute boundary, so the clock, Wi-Fi and SIM
        // views are refreshed right away on every start.
        updateTime();
        updateWifiStatus();
        updateSimStatus();

        // 电池图标和电量
        int batteryLevel = BatteryMonitor.getInstance().batteryLevel;
        // A level of zero or below from BatteryMonitor is treated as unknown and replaced by the
        // level in the start intent. When that extra is also absent, the level defaults to 100.
        if (batteryLevel <= 0) {
            batteryLevel = getIntent().getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        }
        // Below 10 gives h_, 10 to 49 gives hb, 50 to 89 gives hc, and 90 and above gives ha. For
        // example, 45 gives hb, and the fallback 100 gives ha.
        int batteryIconId = batteryLevel < 10 ? R.drawable.h_
                : (batteryLevel < 50 ? R.drawable.hb
                : (batteryLevel < 90 ? R.drawable.hc : R.drawable.ha));
        batteryIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), batteryIconId, null));
        batteryText.setText(String.valueOf(batteryLevel) + "%");
        // 提示文字
        int tipTextId;
        // Half of the starts show fd. The other half show fc when getLanguageLocale() equals an
        // empty string and the temperature unit is not Celsius; otherwise they show fb.
        if (new Random().nextInt(2) == 0) {
            boolean currentLanguage = TextUtils.equals(LanguageManager.getLanguageLocale(), "");
            tipTextId = (currentLanguage && !CallAssistantManager.isCelsiusTemperatureUnit(this)) ? R.string.fc : R.string.fb;
        } else {
            tipTextId = R.string.fd;
        }
        tipView.setText(getString(tipTextId));

        // Logged on every onStart, so returning from the background counts as another view. Types
        // 0 and 1 report charging, and every other value reports screenOff.
        if (startType == 1 || startType == 0) {
            Analytics.logEvent("SmartLock_Page_Viewed",
                    "Type", "charging",
                    "ShowWallpaperAnimation", "");
            EventTracker.record("topic-1541840020545-25", "smartlock_page_viewed");
            Analytics.logEventWithParams("SmartLock_Page_Viewed", new HashMap<String, Object>() {{
                put("Type", "charging");
            }});
        } else {
            Analytics.logEvent("SmartLock_Page_Viewed",
                    "Type", "screenOff",
                    "ShowWallpaperAnimation", "");
            EventTracker.record("topic-1541840020545-25", "smartlock_page_viewed");
            Analytics.logEventWithParams("SmartLock_Page_Viewed", new HashMap<String, Object>() {{
                put("Type", "screenOff");
            }});
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop()");
        // Clearing the reference after unregistering lets the next onStart register a fresh
        // receiver.
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        Logger.log(TAG, "onBackPressed()");
        // Back counts as a normal exit and closes the page with no transition animation.
        exitNormally = true;
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy()");
        // Sent before teardown so listeners learn how the page closed. The extra carries
        // exitNormally as set by whichever exit path ran last.
        sendBroadcast(new Intent("ACTION_CHARGING_SCREEN_ON_DESTROY").putExtra(
                "EXTRA_CHARGING_SCREEN_ON_DESTROY_NORMAL", exitNormally)
                .setPackage(getPackageName()));
        BatteryMonitor.getInstance().stopMonitoring();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE stops further callbacks. unbind waits for any callback still inside its
            // synchronized block, then clears the activity reference.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener.unbind();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (extraReceiver != null) {
            unregisterReceiver(extraReceiver);
        }
        // Registered unconditionally in onCreate, so these are unregistered without a check; the
        // time-tick receiver is already gone after onStop.
        unregisterReceiver(powerReceiver);
        unregisterReceiver(closeDialogReceiver);
        unregisterReceiver(wifiReceiver);
        // Dismissed so the popup window does not outlive the activity.
        if (settingsPopup != null) {
            settingsPopup.dismiss();
        }
        ChargingScreenCloser.close(this);
        bubbleView.setPopupBubbleFlag(false);
    }

    @Override
    public int getCurrentTheme() {
        return R.style.lz;
    }

    /**
     * Only the exact TIME_12_24 value "24" selects HH; anything else, including a missing setting,
     * selects hh. At 13:05 this gives "13" and "05" in 24-hour mode and "01" and "05" otherwise.
     * Both parts fill the fv string, and the date uses the app locale's short format.
     */
    private void updateTime() {
        boolean is24Hour = "24".equals(Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24));
        String hrStr;
        String minStr;
        SimpleDateFormat sdf = new SimpleDateFormat();
        if (is24Hour) {
            sdf.applyPattern("HH");
            hrStr = sdf.format(new Date());
        } else {
            sdf.applyPattern("hh");

            hrStr = sdf.format(new Date());
        }
        sdf.applyPattern("mm");
        minStr = sdf.format(new Date());
        DateFormat shortDate = DateFormat.getDateInstance(DateFormat.SHORT, OptimizerApplication.getInstance().locale);
        dateView.setText(shortDate.format(new Date()));
        timeView.setText(getString(R.string.fv, hrStr, minStr));
    }

    /**
     * A non-null connection info with Wi-Fi enabled shows the icon, and otherwise it is hidden. If
     * no WifiManager is available, the icon keeps its previous state.
     */
    private void updateWifiStatus() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && wifiManager.isWifiEnabled()) {
                if (wifiManager.isWifiEnabled()) {
                    wifiIcon.setVisibility(View.VISIBLE);
                    int iconId;
                    // An IP address of 0 means the radio is on but holds no address, so it shows
                    // hh, the same icon as a very weak signal.
                    if (connectionInfo.getIpAddress() == 0) {
                        iconId = R.drawable.hh;
                    } else {
                        // -50 dBm and above gives hi, -70 to -51 gives hk, -100 to -71 gives hj,
                        // and below -100 gives hh. For example, -65 gives hk and -85 gives hj.
                        int rssi = connectionInfo.getRssi();
                        if (rssi >= -50) {
                            iconId = R.drawable.hi;
                        } else if (rssi >= -70) {
                            iconId = R.drawable.hk;
                        } else if (rssi >= -100) {
                            iconId = R.drawable.hj;
                        } else {
                            iconId = R.drawable.hh;
                        }
                    }
                    wifiIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), iconId, null));
                }
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
        }
    }

    //更新状态栏信号图标
    private void updateSimStatus() {
        //低版本不显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getAllCellInfo, used below, only exists from API 17, so the icon is hidden on older
            // versions.
            signalIcon.setVisibility(View.GONE);
            return;
        }
        //飞行模式下不显示
        if (Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            // The setting is read with a default of 0, so a missing value counts as airplane mode
            // off.
            signalIcon.setVisibility(View.GONE);
            Logger.debug(TAG, "updateStatusBarSignState -->  AirplaneMode is On");
            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            //无法获得TelephonyManager或SIM卡不可用则直接不显示
            if (telephonyManager == null
                    || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT
                    || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
                signalIcon.setVisibility(View.GONE);
                Logger.debug(TAG, "updateStatusBarSignState -->  Sim is unavailable");
                return;
            }
        } catch (SecurityException ex) {
            signalIcon.setVisibility(View.GONE);
            Logger.debug(TAG, "updateStatusBarSignState -->  Sim is unavailable");
            return;
        }

        List<CellInfo> cellInfoList;
        try {
            cellInfoList = telephonyManager.getAllCellInfo();
        } catch (SecurityException ex) {
            //无权限时不显示
            signalIcon.setVisibility(View.GONE);
            return;
        }

        // A null list hides the icon, but an empty list shows it: dbm then stays at -200 and the
        // icon is hd.
        if (cellInfoList == null) {
            //没信号则直接不显示
            signalIcon.setVisibility(View.GONE);
            return;
        }

        //有信号则显示，显示dbm对应的icon
        signalIcon.setVisibility(View.VISIBLE);
        //先默认，-200
        int dbm = -200;
        // The first GSM, CDMA, WCDMA or LTE entry ends the search, so with several cells the list
        // order decides which reading is used, and other cell types are skipped. WCDMA is tested
        // only on API 18 and above, where CellInfoWcdma exists.
        for (CellInfo cellInfo : cellInfoList) {
            if (cellInfo instanceof CellInfoGsm) {
                CellSignalStrengthGsm cellSignalStrengthGsm = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                dbm = cellSignalStrengthGsm.getDbm();
                break;
            } else if (cellInfo instanceof CellInfoCdma) {
                CellSignalStrengthCdma cellSignalStrengthCdma = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                dbm = cellSignalStrengthCdma.getDbm();
                break;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    && cellInfo instanceof CellInfoWcdma) {
                CellSignalStrengthWcdma cellSignalStrengthWcdma = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                dbm = cellSignalStrengthWcdma.getDbm();
                break;
            } else if (cellInfo instanceof CellInfoLte) {
                CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
                dbm = cellSignalStrengthLte.getDbm();
                break;
            }
        }

        // -90 and above gives he, -102 to -91 gives hg, -112 to -103 gives hf, and -113 and below
        // gives hd. For example, -95 gives hg and the default -200 gives hd.
        int iconId;
        if (dbm > -91) {
            iconId = R.drawable.he;
        } else if (dbm > -103) {
            iconId = R.drawable.hg;
        } else if (dbm > -113) {
            iconId = R.drawable.hf;
        } else {
            iconId = R.drawable.hd;
        }
        signalIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), iconId, null));
    }
}
