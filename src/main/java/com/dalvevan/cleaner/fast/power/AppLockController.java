/*
 * Runs the app-lock feature. Once enabled, it listens for foreground-app changes, screen on/off
 * broadcasts, language changes and usage-access grants, and asks LockProcessor to cover locked
 * apps with a lock screen tinted by each app's icon color. When LockProcessor reports an unlock,
 * markDoNotLock records an exemption, and topAppListener checks that exemption before locking
 * again. turnOnAppLock and turnOffAppLock both check the running flag under the class lock, then
 * do their registration or teardown in a runnable posted to the main looper. The relock mode
 * decides how exemptions are kept: mode 1 keeps a persisted semicolon-joined list that screen off
 * empties, and mode 2 keeps one persisted package that is cleared when another app comes to the
 * front.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.disguise.DisguiseAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton. The constructor installs the unlock callbacks on LockProcessor and may
 * start locking straight away.
 */
public class AppLockController {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile AppLockController instance;

    /**
     * Reports when locking has been switched on or off. Both calls come from runnables posted to
     * the main looper.
     */
    public interface AppLockListener {
        void onEnabled();

        void onDisabled();
    }

    public AppLockListener listener;

    /**
     * When true, a usage-access grant relaunches AppLockActivity3. PendingReturnReset sets it back
     * to false.
     */
    AtomicBoolean pendingSettingsReturn = new AtomicBoolean();
    /**
     * Flipped synchronously inside the synchronized on/off methods, before their work is posted. A
     * repeated call therefore returns early even if the posted runnable has not run yet.
     */
    public AtomicBoolean running = new AtomicBoolean();
    @SuppressWarnings("WeakerAccess")
    private AtomicBoolean lockMonitoring = new AtomicBoolean();

    /**
     * A package in this set is skipped by both lock paths. turnOffAppLock empties it.
     */
    @SuppressWarnings("WeakerAccess")
    Set<String> ignoredPackages = new HashSet<>();
    /**
     * Exempts one package from exactly one lock attempt. The check that consumes it resets it to
     * "".
     */
    String ignoredOnceApp;
    /**
     * Maps a package to the dominant color of its icon, or 0 when no bitmap icon was found. It is
     * concurrent because the background thread in turnOnAppLock fills it while main-thread
     * callbacks read it.
     */
    private Map<String, Integer> iconColorCache = new ConcurrentHashMap<>();

    /**
     * Upper bound on how many times the hint toast is shown for each exempt package in mode 1.
     * Read from config with a default of 3.
     */
    private int unlockToastAmount;
    /**
     * Packages that are never locked while the phone's call state is anything other than idle.
     * Loaded from config in turnOnAppLock.
     */
    private List<String> packagesAvoidedOnCall = new ArrayList<>();

    /**
     * Unlock time per package, recorded in mode 2 only. A relock soon after that time triggers the
     * relock-type hint.
     */
    private Map<String, Long> lastLockTimes = new ConcurrentHashMap<>();

    /**
     * Bound to the looper of the thread that constructs the controller. It delays removing the
     * settings package from the ignore list.
     */
    Handler handler = new Handler();

    /**
     * Relock mode: 1 for the screen-off exemption list, 2 for the single app-close exemption; any
     * other value keeps no exemption. It is loaded in turnOnAppLock and replaced by setRelockType.
     */
    private int relockType;

    /**
     * Created on first use and then reused, so repeated hints do not inflate a new view each time.
     */
    private Toast hintToast;

    /**
     * Creates a new instance even if one already exists, which runs the constructor's startup
     * checks again.
     */
    public static void init() {
        instance = new AppLockController();
    }

    /**
     * Lazily creates the instance with double-checked locking, so concurrent first calls still
     * share one controller.
     */
    public static AppLockController getInstance() {
        if (instance == null) {
            synchronized (AppLockController.class) {
                if (instance == null) {
                    instance = new AppLockController();
                }
            }
        }
        return instance;
    }

    private AppLockController() {
        Logger.debug("LockLog.AppLockController", "AppLockController()");
        // Replaces any listener already set on LockProcessor. The unlock events from the lock
        // screens come back through this listener.
        LockProcessor.getInstance().listener = new LockProcessor.LockListener() {
            @Override
            public void onAppUnlocked(String packageName) {
                if (!TextUtils.isEmpty(packageName)) {
                    // Records the exemption before opening the unlock page, so the next top-app
                    // change to this package is not locked again at once.
                    markDoNotLock(packageName);
                    if (AppSettingsLauncher.isUnlockPageEnabled()) {
                        AppContext.getContext().startActivity(new Intent(AppContext.getContext(), ProtectedAppActivity.class).putExtra("INTENT_EXTRA_KEY_PROTECTED_APP_PACKAGE_NAME", packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    // In mode 2, the unlock time is stored only until the hint has been shown
                    // once. After that the persisted flag stops any further recording.
                    if (relockType == 2) {
                        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock");
                        if (!prefs.getBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false)) {
                            lastLockTimes.put(packageName, System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onDisguiseAppUnlocked(String packageName) {
                markDoNotLock(packageName);
            }
        };

        // Starts only if the feature is enabled and at least one app is locked. Without usage
        // access, it just waits: usageAccessListener calls turnOnAppLock once access is granted.
        if (AppSettingsLauncher.isAppLockEnabled()) {
            if (AppSettingsLauncher.getLockedAppCount() > 0) {
                Logger.debug("LockLog.AppLockController", "AppLockController() The AppLock Feature is Active");
                monitorUsageAccess();
                if (!AccessibilityUtil.needsUsageStatsSetting()) {
                    Logger.debug("LockLog.AppLockController", "AppLockController() It have UsageAccess Permission");
                    turnOnAppLock();
                }
            }
        }
    }

    /**
     * Safe to call more than once, because a second call returns at the running check. The
     * main-thread work and the color pre-warm thread are started only on the first call.
     */
    public final synchronized void turnOnAppLock() {
        Logger.debug("LockLog.AppLockController", "turnOnAppLock()");
        if (running.get()) {
            Logger.debug("LockLog.AppLockController", "turnOnAppLock() It has been inited, Return!");
        } else {
            running.set(true);

            // Posted to the main looper because it registers receivers and observers, builds
            // overlay views and notifies the listener.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    relockType = AppSettingsLauncher.getRelockType();
                    // Read again on every enable, so config changes take effect on the next
                    // turnOnAppLock.
                    unlockToastAmount = ConfigReader.getInt(3, new String[]{
                            "Application", "Modules", "AppLock", "UnlockToastOnOtherAppAmount"
                    });
                    packagesAvoidedOnCall = (List<String>) ConfigReader.getList("Application", "Modules", "AppLock", "AvoidLockWhileCall");

                    LockProcessor lockManager = LockProcessor.getInstance();
                    Logger.debug("LockLog.LockProcessor", "turnOnAppLock()");
                    // An overlay-based FloatWindowProcessor is built only when LockProcessor is
                    // not locking through an activity.
                    if (!lockManager.useActivityLock) {
                        lockManager.floatWindowProcessor = new FloatWindowProcessor(new ProcessorCallback(lockManager));
                    }
                    if (AppSettingsLauncher.isLockProcessorEnabled()) {
                        startProcessor();
                    }

                    IntentFilter screenOnAndOffFilter = new IntentFilter();
                    screenOnAndOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
                    screenOnAndOffFilter.addAction(Intent.ACTION_SCREEN_ON);
                    // Registered here and unregistered in turnOffAppLock's posted runnable. The
                    // running flag keeps the two in step.
                    AppContext.getContext().registerReceiver(screenReceiver, screenOnAndOffFilter);

                    PreferenceStore
                            .registerObserver(
                                    languageObserver,
                                    "optimizer_setting_language",
                                    "PREF_KEY_LANGUAGE_COUNTRY");

                    TopAppMonitor.InstanceHolder.getInstance().addCallback(topAppListener);
                    // Starts top-app polling at the configured frequency (default 300), keyed by
                    // this class's name.
                    TopAppMonitor.InstanceHolder.getInstance().setTopAppInfo(ConfigReader.getInt(300, new String[]{
                            "Application", "Modules", "AppLock", "MonitorFrequency"
                    }), AppLockController.class.getName());

                    if (listener != null) {
                        listener.onEnabled();
                    }
                }
            });
            // Computes icon colors for all locked apps off the main thread, so the first lock of
            // each app does not have to decode its icon. Packages already cached are skipped.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String packageName : AppSettingsLauncher.getLockedApps()) {
                        if (!iconColorCache.containsKey(packageName)) {
                            getAppColor(packageName);
                        }
                    }
                }
            }).start();
            Logger.debug("LockLog.AppLockController", "turnOnAppLock() End!");
        }
    }

    public final synchronized void startProcessor() {
        // Turns on LockProcessor's disguised function and sets lockMonitoring. turnOnAppLock calls
        // this only when the processor setting is enabled.
        LockProcessor.getInstance().initDisguisedFunction();
        lockMonitoring.set(true);
    }

    /**
     * The mirror of turnOnAppLock: it returns early if not running, and otherwise posts the
     * teardown to the main looper.
     */
    public final synchronized void turnOffAppLock() {
        Logger.debug("LockLog.AppLockController", "turnOffAppLock()");
        if (!running.get()) {
            Logger.debug("LockLog.AppLockController", "turnOffAppLock() It hasn't inited, Return!");
        } else {
            running.set(false);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Stops top-app callbacks, then passes this class's name to TopAppMonitor, the
                    // same key used when monitoring started.
                    TopAppMonitor.InstanceHolder.getInstance().removeCallback(topAppListener);
                    TopAppMonitor.InstanceHolder.getInstance().setTopAppName(AppLockController.class.getName());

                    ContentObserverUtils.unregisterObserver(AppContext.getContext(), languageObserver);

                    AppContext.getContext().unregisterReceiver(screenReceiver);

                    LockProcessor lockManager = LockProcessor.getInstance();
                    Logger.debug("LockLog.LockProcessor", "turnOffAppLock()");
                    // Removes whichever lock UI is in use: the lock activity in activity mode,
                    // otherwise every overlay view the FloatWindowProcessor still holds.
                    if (lockManager.useActivityLock) {
                        if (lockManager.activity != null) {
                            lockManager.activity.finish();
                            lockManager.activity = null;
                        }
                    } else if (lockManager.floatWindowProcessor != null) {
                        FloatWindowProcessor processor = lockManager.floatWindowProcessor;
                        // Before the lock view reference is dropped, it is removed from the
                        // window, its snapshot surface is released and its ads are destroyed.
                        if (processor.lockAppView != null) {
                            processor.removeLockAppView();
                            LockAppView lockAppView = processor.lockAppView;
                            if (lockAppView.snapSurface != null) {
                                lockAppView.snapSurface.release();
                            }
                            lockAppView.presentationPanel.adPresenter.destroyAds();
                            processor.lockAppView = null;
                        }
                        if (processor.disguiseAppView != null) {
                            processor.removeDisguiseAppView();
                            processor.disguiseAppView = null;
                        }
                        if (processor.identifyView != null) {
                            processor.removeIdentifyView();
                            processor.identifyView = null;
                        }
                        if (processor.lockPageDialog != null) {
                            processor.removeLockPageDialog();
                            processor.lockPageDialog = null;
                        }
                        if (processor.unlockSuccessDialog != null) {
                            processor.removeFirstUnlockDialog();
                            processor.unlockSuccessDialog = null;
                        }
                        lockManager.floatWindowProcessor = null;
                    }

                    // Clears in-memory exemptions and cached colors, so a later enable starts from
                    // a clean state.
                    ignoredPackages.clear();
                    iconColorCache.clear();
                    if (lastLockTimes != null) {
                        lastLockTimes.clear();
                    }

                    // Clears the persisted exemptions: the single mode-2 package, then each mode-1
                    // per-package counter, then the mode-1 list itself.
                    PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work");
                    prefs.remove("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME");
                    List<String> packagesDoNotLockBeforeScreenOffList = new ArrayList<>(Arrays.asList(prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").split(";")));
                    for (String packageName : packagesDoNotLockBeforeScreenOffList) {
                        prefs.remove(packageName);
                    }
                    prefs.remove("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES");

                    if (listener != null) {
                        listener.onDisabled();
                    }
                    Logger.debug("LockLog.AppLockController", "turnOffAppLock() End!");
                }
            });
        }
    }

    /**
     * Called on every foreground-app change. It checks, in order, whether LockProcessor consumes
     * the event, the relock-mode exemption, whether the package is a locked app, the one-shot and
     * period ignores, and the call-state rule. Only if all of these pass does it lock the app.
     */
    private TopAppMonitor.TopAppCallback topAppListener = new TopAppMonitor.TopAppCallback() {
        @Override
        public void onTopAppChanged(String packageName) {
            Logger.debug("LockLog.AppLockController", "onChanged() packageName is " + packageName);
            // When LockProcessor reports that it handled the change, no exemption state is
            // touched.
            if (LockProcessor.getInstance().dispatchTopChanged(packageName)) {
                Logger.debug("LockLog.AppLockController", "onChanged() LockProcessor hold back this top change, Return!");
            } else if (!TextUtils.isEmpty(packageName)) {
                PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work");

                switch (relockType) {
                    case 2:
                        // Mode 2: while the exempt package stays on top, it is not locked. Any
                        // other package clears the exemption. For example, after unlocking A,
                        // switching from A to B clears A, so returning to A locks it again.
                        if (TextUtils.equals(prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", ""), packageName)) {
                            Logger.debug("LockLog.AppLockController", "onChanged() Do not lock this app before app close. Return");
                            return;
                        } else {
                            prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                        }
                        break;
                    case 1:
                        // Mode 1: an unlocked package stays exempt until screen off. Each return
                        // to it increments its counter, and the toast appears only while the
                        // counter is below unlockToastAmount. With 3, the toast shows at counts 0,
                        // 1 and 2 and not after that, though the count keeps rising.
                        List<String> packagesDoNotLockBeforeScreenOffList = new ArrayList<>(Arrays.asList(prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").split(";")));
                        if (packagesDoNotLockBeforeScreenOffList.contains(packageName)) {
                            int unlockAmountOfOtherApp = prefs.getInt(packageName, 0);
                            if (unlockAmountOfOtherApp < unlockToastAmount) {
                                if (hintToast == null) {
                                    hintToast = new Toast(AppContext.getContext());
                                    hintToast.setView(View.inflate(AppContext.getContext(), R.layout.li, null));
                                    hintToast.setDuration(Toast.LENGTH_SHORT);
                                }
                                hintToast.show();
                            }
                            unlockAmountOfOtherApp++;
                            prefs.putInt(packageName, unlockAmountOfOtherApp);

                            Logger.debug("LockLog.AppLockController", "onChanged() Do not lock this app before screen off. Return");
                            return;
                        }
                        break;
                    default:
                        break;
                }

                // Not being a locked app is checked after the exemptions, so exemption bookkeeping
                // and the toast also happen for packages that are no longer locked.
                if (!AppSettingsLauncher.isLockedApp(packageName)) {
                    Logger.debug("LockLog.AppLockController", "onChanged() This app isn't locking App. Return");
                } else if (TextUtils.equals(packageName, ignoredOnceApp)) {
                    ignoredOnceApp = "";
                    Logger.debug("LockLog.AppLockController", "onChanged() This app have been ignored once lock. Return");
                } else if (ignoredPackages.contains(packageName)) {
                    Logger.debug("LockLog.AppLockController", "onChanged() This app has been ignored a period. Return");
                } else if (((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getCallState()
                        != TelephonyManager.CALL_STATE_IDLE
                        && packagesAvoidedOnCall.contains(packageName)) {
                    Logger.debug("LockLog.AppLockController", "onChanged() When the user calls, do not lock the call App\uff0cReturn");
                } else {
                    // A package without ApplicationInfo is skipped, because the lock screen needs
                    // its label.
                    ApplicationInfo applicationInfo = AppInfoHelper.instance.getApplicationInfo(packageName);
                    if (applicationInfo == null) {
                        Logger.debug("LockLog.AppLockController", "onChanged() The applicationInfo from this packageName is null. Return");
                    } else {
                        // A cached 0 means the icon had no bitmap, so the fixed fallback color is
                        // used. Any other dominant color is blended with a second resource color
                        // before tinting the lock screen.
                        Integer appColor = iconColorCache.get(packageName);
                        if (appColor == null) {
                            appColor = getAppColor(packageName);
                        }
                        if (appColor == 0) {
                            appColor = AppContext.getContext().getResources().getColor(R.color.a6);
                        } else {
                            appColor = BitmapUtils.blendColors(appColor, AppContext.getContext().getResources().getColor(R.color.c0));
                        }
                        LockProcessor.getInstance().performToLockApp(AppInfoHelper.instance.getLabel(applicationInfo), packageName, appColor);
                        Logger.debug("LockLog.AppLockController", "onChanged() Lock this app!");

                        // Offers the relock-type hint at most once overall. It fires when the mode
                        // is not 1, the hint flag is unset, and this package was unlocked within
                        // AlertFrequencyInterval minutes (default 2, so 120000 ms). For example, a
                        // relock 90 s after unlocking gives 90000 ≤ 120000. lastLockTimes is
                        // cleared afterwards.
                        if ((relockType != 1) && !PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false)
                                && lastLockTimes.containsKey(packageName) && System.currentTimeMillis() - lastLockTimes.get(packageName) <= ConfigReader.getInt(2, new String[]{"Application", "Modules", "AppLock", "AlertFrequencyInterval"}) * 60 * 1000L) {
                            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", true);
                            hintUserChangeReLockTypeToScreenOff(packageName);
                            lastLockTimes.clear();
                        }
                    }
                }
            }
        }
    };

    /**
     * Screen on locks the app already in front; screen off ends the relock-mode exemptions unless
     * LockProcessor consumes the event.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // Start time used by reportFirstLockInterval.
                screenOnTime = System.currentTimeMillis();
                screenOn = true;

                // The same checks as topAppListener, but without the relock-mode exemptions.
                // Screen off clears those unless LockProcessor consumed that event, so an unlocked
                // app left open is locked again when the screen comes back on.
                String packageName = TopAppMonitor.InstanceHolder.getInstance().getTopApp();
                Logger.debug("LockLog.AppLockController", "screenOnAndOffReceiver.onReceive() ACTION_SCREEN_ON packageName = " + packageName);

                if (!AppSettingsLauncher.isLockedApp(packageName)) {
                    Logger.debug("LockLog.AppLockController", "screenOnAndOffReceiver.onReceive() This app isn't locking App. Return");
                } else if (TextUtils.equals(packageName, ignoredOnceApp)) {
                    ignoredOnceApp = "";
                    Logger.debug("LockLog.AppLockController", "screenOnAndOffReceiver.onReceive() This app have been ignored once lock. Return");
                } else if (ignoredPackages.contains(packageName)) {
                    Logger.debug("LockLog.AppLockController", "screenOnAndOffReceiver.onReceive() This app has been ignored a period. Return");
                } else if (((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getCallState()
                        != TelephonyManager.CALL_STATE_IDLE
                        && packagesAvoidedOnCall.contains(packageName)) {
                    Logger.debug("LockLog.AppLockController", "screenOnAndOffReceiver.onReceive() When the user calls, do not lock the call App\uff0cReturn");
                } else {
                    ApplicationInfo applicationInfo = AppInfoHelper.instance.getApplicationInfo(packageName);
                    if (applicationInfo == null) {
                        Logger.debug("LockLog.AppLockController", "screenOnAndOffReceiver.onReceive() ACTION_SCREEN_ON The applicationInfo from this packageName is null. Return");
                    } else {
                        Integer appColor = iconColorCache.get(packageName);
                        if (appColor == null) {
                            appColor = getAppColor(packageName);
                        }
                        if (appColor == 0) {
                            appColor = AppContext.getContext().getResources().getColor(R.color.a6);
                        } else {
                            appColor = BitmapUtils.blendColors(appColor, AppContext.getContext().getResources().getColor(R.color.c0));
                        }
                        LockProcessor.getInstance().performToLockApp(AppInfoHelper.instance.getLabel(applicationInfo), packageName, appColor);
                        Logger.debug("LockLog.AppLockController", "screenOnAndOffReceiver.onReceive() Lock this app!");

                        if ((relockType != 1) && !PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", false)
                                && lastLockTimes.containsKey(packageName) && System.currentTimeMillis() - lastLockTimes.get(packageName) <= ConfigReader.getInt(2, new String[]{"Application", "Modules", "AppLock", "AlertFrequencyInterval"}) * 60 * 1000L) {
                            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", true);
                            hintUserChangeReLockTypeToScreenOff(packageName);
                            lastLockTimes.clear();
                        }
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen off is passed to LockProcessor the same way as a top-app change. If
                // LockProcessor consumes it, the exemptions survive.
                if (!LockProcessor.getInstance().dispatchTopChanged(Intent.ACTION_SCREEN_OFF)) {
                    PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work");
                    switch (relockType) {
                        case 1:
                            // Mode 1 drops each listed package's toast counter and then empties
                            // the list.
                            List<String> packagesDoNotLockBeforeScreenOffList = new ArrayList<>(Arrays.asList(prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").split(";")));
                            for (String packageName : packagesDoNotLockBeforeScreenOffList) {
                                prefs.remove(packageName);
                            }
                            prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                            break;
                        case 2:
                            prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Only the overlay views need refreshing here: the lock view redraws, and the disguise view's
     * title and button get text from the current resources.
     */
    private ContentObserver languageObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            LockProcessor lockManager = LockProcessor.getInstance();
            Logger.debug("LockLog.LockProcessor", "updateOnLanguageChanged()");
            if (!lockManager.useActivityLock && lockManager.floatWindowProcessor != null) {
                FloatWindowProcessor processor = lockManager.floatWindowProcessor;
                if (processor.lockAppView != null) {
                    processor.lockAppView.refreshView();
                }
                if (processor.disguiseAppView != null) {
                    DisguiseAppView disguiseAppView = processor.disguiseAppView;
                    disguiseAppView.titleView.setText(AppContext.getContext().getResources().getString(R.string.l7, disguiseAppView.appName));
                    disguiseAppView.actionButton.setText(disguiseAppView.getResources().getString(R.string.um));
                }
            }
        }
    };

    /**
     * Shows the hint that suggests relocking apps only after the screen turns off.
     */
    private void hintUserChangeReLockTypeToScreenOff(String packageName) {
        LockProcessor lockManager = LockProcessor.getInstance();
        Logger.debug("LockLog.LockProcessor", "hintUserChangeReLockTypeToScreenOff() packageName = " + packageName);
        // In activity mode, the hint is shown right away if the activity exists. Otherwise it is
        // stored as LockProcessor's pending runnable.
        if (lockManager.useActivityLock) {
            if (lockManager.activity != null) {
                lockManager.activity.showRelockHint(packageName);
            } else {
                lockManager.pendingRunnable = new ShowRelockHintRunnable(lockManager, packageName);
            }
        } else if (lockManager.floatWindowProcessor != null) {
            FloatWindowProcessor processor = lockManager.floatWindowProcessor;
            Logger.debug("LockLog.FloatWindowProcessor", "FloatWindowProcessor showChangeReLockTypeToScreenOffView() packageName = " + packageName);
            // Only one lock-page dialog is kept, so a visible one is removed before the hint
            // dialog replaces it.
            if (processor.lockPageDialog != null && processor.lockPageDialog.showing.get()) {
                processor.removeLockPageDialog();
            }
            // The flag is persisted here as well, so the hint is not offered again even when this
            // method is reached by another route.
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock").putBoolean("PREF_KEY_HAVE_POP_HINT_CHANGE_RELOCK_TYPE_TO_SCREEN_OFF_DIALOG", true);
            processor.lockPageDialog = (LockPageAboveDialogView) View.inflate(AppContext.getContext(), R.layout.gx, null);
            processor.lockPageDialog.setup(null, AppContext.getContext().getString(R.string.kz), AppContext.getContext().getString(R.string.um),
                    AppContext.getContext().getString(R.string.eu), new OverlayDialogListener(processor, packageName));
            // The window parameters are built once and reused for later dialogs. Above API 25 the
            // overlay type is TYPE_APPLICATION_OVERLAY, and below it TYPE_SYSTEM_ALERT.
            if (processor.dialogLayoutParams == null) {
                processor.dialogLayoutParams = new WindowManager.LayoutParams();
                processor.dialogLayoutParams.type = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? WindowManager
                        .LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                processor.dialogLayoutParams.format = PixelFormat.RGBA_8888;
                processor.dialogLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                processor.dialogLayoutParams.flags = 16777258;
                processor.dialogLayoutParams.dimAmount = 0.5F;
                processor.dialogLayoutParams.width = -2;
                processor.dialogLayoutParams.height = -2;
            }
            // Window changes must run on the main thread, so calls from other threads go through
            // the processor's handler.
            if (ThreadUtils.isOnMainThread()) {
                processor.showLockPageDialog();
            } else {
                processor.handler.post(new ShowOverlayDialogTask(processor));
            }
        }
    }

    /**
     * The usage-access listener is registered only above API 21 and only while the usage-stats
     * setting is still needed. Its grant callback is what later turns locking on.
     */
    public final synchronized void monitorUsageAccess() {
        Logger.debug("LockLog.AppLockController", "monitorUsageAccessPermissionGranted()");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && AccessibilityUtil.needsUsageStatsSetting()) {
            UsageAccessMonitor.InstanceHolder.getInstance().addListener(usageAccessListener);
        } else {
            Logger.debug("LockLog.AppLockController", "monitorUsageAccessPermissionGranted() It's not need UsageAccess Permission!");
        }
    }

    private UsageAccessMonitor.UsageAccessListener usageAccessListener = new UsageAccessMonitor.UsageAccessListener() {
        @Override
        public void onUsageAccessChanged(boolean isGranted) {
            Logger.debug("LockLog.AppLockController", "monitorUsageAccessPermissionGranted()" + "onPermissionChanged() isGranted = " + isGranted);
            // A grant turns locking on. A revoke turns it off, because foreground-app detection
            // depends on this access.
            if (isGranted) {
                Analytics.logEventWithParams("UsageAccess_Enabled", "From", "AppLock");

                AppSettingsLauncher.onUsageAccessGranted();
                AppSettingsLauncher.addIgnoredPackage("com.android.settings");

                turnOnAppLock();

                // Brings AppLockActivity3 back to the front, clearing the activities above it,
                // when the grant came from a flow that set pendingSettingsReturn.
                if (pendingSettingsReturn.get()) {
                    AppContext.getContext().startActivity(new Intent(AppContext.getContext(),
                            AppLockActivity3.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                // The settings app is only ignored for a short while after the permission was granted
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppSettingsLauncher.removeIgnoredPackage("com.android.settings");
                    }
                }, 10000L);
            } else {
                turnOffAppLock();
            }
        }
    };

    /**
     * Mode 1 appends the package to the persisted list once and starts its toast counter at 0. A
     * package already listed is left unchanged, so its counter is not reset. Mode 2 overwrites the
     * single stored package. Any other mode records nothing.
     */
    public final void markDoNotLock(String packageName) {
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work");
        switch (relockType) {
            case 1:
                List<String> packagesDoNotLockBeforeScreenOffList = new ArrayList<>(Arrays.asList(prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").split(";")));
                if (!packagesDoNotLockBeforeScreenOffList.contains(packageName)) {
                    packagesDoNotLockBeforeScreenOffList.add(packageName);
                    prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", TextUtils.join(";", packagesDoNotLockBeforeScreenOffList));
                    prefs.putInt(packageName, 0);
                }
                break;
            case 2:
                prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", packageName);
                break;
            default:
                break;
        }
    }

    /**
     * Switching modes clears both modes' persisted exemptions, so nothing recorded under the old
     * mode carries over.
     */
    public final void setRelockType(int relockType) {
        this.relockType = relockType;

        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work");
        prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
        List<String> packagesDoNotLockBeforeScreenOffList = new ArrayList<>(Arrays.asList(prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").split(";")));
        for (String packageName : packagesDoNotLockBeforeScreenOffList) {
            prefs.remove(packageName);
        }
        prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
    }

    /**
     * Returns the cached color when there is one. Otherwise it takes the dominant color of a
     * bitmap icon. An icon that is null or not a BitmapDrawable is cached as 0, so it is not
     * loaded again, and callers treat 0 as "use the default color".
     */
    private int getAppColor(String packageName) {
        int appColor;
        if (iconColorCache.containsKey(packageName)) {
            appColor = iconColorCache.get(packageName);
        } else {
            Drawable icon = AppIconLoader.getAppIcon(packageName);
            if (icon != null && icon instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                appColor = DeviceUtils.getDominantColor(bitmap);
                iconColorCache.put(packageName, appColor);
            } else {
                appColor = 0;
                iconColorCache.put(packageName, appColor);
            }
        }
        return appColor;
    }

    /**
     * Set by the screen-on branch of screenReceiver. screenOnTime holds the wall-clock time of
     * that broadcast.
     */
    public boolean screenOn;
    public long screenOnTime;

    /**
     * Measures whole seconds from the last screen-on to this call, truncated; for example, 12500
     * ms gives 12. The result is sent as an analytics event.
     */
    public final void reportFirstLockInterval() {
        long interval = System.currentTimeMillis() - screenOnTime;
        long intervalInSeconds = interval / 1000L;
        String intervalDesc = "";
        if (intervalInSeconds < 5) {
            intervalDesc = "";
        } else if (5 <= intervalInSeconds && intervalInSeconds < 10) {
            intervalDesc = "";
        } else if (10 <= intervalInSeconds && intervalInSeconds < 15) {
            intervalDesc = "";
        } else if (15 <= intervalInSeconds && intervalInSeconds < 20) {
            intervalDesc = "";
        } else if (20 <= intervalInSeconds && intervalInSeconds < 30) {
            intervalDesc = "";
        } else if (30 <= intervalInSeconds && intervalInSeconds < 40) {
            intervalDesc = "";
        } else if (40 <= intervalInSeconds && intervalInSeconds < 50) {
            intervalDesc = "";
        } else if (50 <= intervalInSeconds && intervalInSeconds < 60) {
            intervalDesc = "";
        }
        Analytics3.logEvent("ScreenOn_To_First_LockApp_Internal_Time", "Internal_Time", intervalDesc);
    }

}
