/*
 * Application class that starts SDKs, ad placements and feature registries, and splits its setup
 * by process name. The main package process and a ":work" process each get their own receivers, ad
 * placements and content registrations. Any other process gets only the shared steps. The shared
 * steps run first in onCreate: notification channels, the AppsFlyer user ID, Autopilot setup,
 * keep-alive service settings and EventHub. The process branch runs next, then the locale is
 * applied and re-applied whenever the stored language preference or the configuration changes. The
 * static instance, the start time and the saved default crash handler are read by CrashHandler and
 * SessionReceiver.
 */
package com.dalvevan.cleaner.fast.power;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.measurement.internal.zzcs;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tormerio.device.monitor.topapp.HSCompetitorStatisticsManager;
import com.tormerio.device.monitor.topapp.RecentAppProvider;
import com.tormerio.device.permanent.PermanentService;

import java.util.Arrays;
import java.util.Locale;

import net.appcloudbox.autopilot.core.AutopilotAssistService;
import net.appcloudbox.autopilot.core.AutopilotProvider;

public class OptimizerApplication extends AppContext {

    /**
     * Assigned partway through onCreate, so getInstance returns null to code that runs before that
     * assignment.
     */
    @SuppressLint("StaticFieldLeak")
    private static OptimizerApplication instance;
    /**
     * Set only in the main process. SessionReceiver subtracts it from the current time to bucket
     * how long after start-up the attribution result arrived.
     */
    static long startTime;
    public Locale locale;
    /**
     * The default uncaught-exception handler saved just before CrashHandler replaces it in the
     * main process. CrashHandler forwards every crash to it, so it stays null in other processes,
     * where CrashHandler is never installed.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Lets SessionReceiver send the "Agency_Info" event at most once per process lifetime.
     */
    boolean installInfoReported;


    public static OptimizerApplication getInstance() {
        return instance;
    }

    @Override
    public final String getConfigFileName() {
        return "config-r.ya";
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ConfigReader.load();
        MultiDexHelper.install(this);
    }

    @Override
    public void onCreate() {
        setTheme(R.style.n);
        super.onCreate();
        MainThreadGuard.install();

        // Channels exist only from Android O. Creating a channel again with an existing ID does
        // not reset the user's settings, so repeating this on every process start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                NotificationChannel notificationChannel = new NotificationChannel("securityKittyChannelHighId", "High priority", NotificationManager.IMPORTANCE_HIGH);
                // The high-priority channel has its sound removed; the default channel uses low
                // importance.
                notificationChannel.setSound(null, null);
                notificationChannel.setVibrationPattern(new long[] { 1000 });
                NotificationChannel notificationChanneldefault = new NotificationChannel("securityKittyChannelDefaultId", "Security and maintenance", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannels(Arrays.asList(notificationChannel, notificationChanneldefault));
            }
        }

        // Set UID for AppsFlyer.
        AppsFlyerLib.getInstance().setCustomerUserId(AppContext.appsFlyerUserId);

        // Autopilot.
        String configFileName = "autopilot.json";
        SafeLog.log("SafeBox Log AutopilotConfig initialize  :" + System.currentTimeMillis());
        // Only when AutopilotUtils reports Autopilot enabled are both initializer overloads
        // called. The manual setup below runs either way.
        if (AutopilotUtils.isEnabled(getApplicationContext())) {
            AutopilotInitializer.init();
            AutopilotInitializer.init(getApplicationContext());
        }
        SafeLog.log("AutoPilot initialize，configFileName=" + configFileName);
        // AutopilotRuntime.context doubles as the already-initialized marker: if some earlier code
        // set it, the whole block is skipped.
        if (AutopilotRuntime.context != null) {
            SafeLog.log("AutoPilot has inited.");
        } else {
            AutopilotRuntime.context = getApplicationContext();
            // configFileName is a non-empty constant here, so the else branch is the one taken.
            if (TextUtils.isEmpty(configFileName)) {
                AutopilotAssistService.b(AutopilotRuntime.context);
            } else {
                JsonConfig config = AutopilotConfigLoader.load(AutopilotRuntime.context, configFileName);
                boolean startService = true;
                // "is_start_service" defaults to true when the JSON lacks the key. The choice is
                // saved through AutopilotPrefs before the assist service is started.
                if (config.has("is_start_service")) {
                    startService = config.get("is_start_service").getAsBoolean();
                }
                AutopilotPrefs.setStartService(this, startService);
                if (startService) {
                    AutopilotAssistService.a(AutopilotRuntime.context);
                }
                // Shares the file name and context with the other Autopilot classes before
                // lifecycle callbacks are registered and bridge actions are sent.
                AutopilotSettings.configFileName = configFileName;
                AutopilotEnvironment.context = AutopilotRuntime.context;
                registerActivityLifecycleCallbacks(new AutopilotActivityCallbacks());
                if (AutopilotUtils.isRtotEnabled(AutopilotRuntime.context)) {
                    Context autopilotContext = AutopilotRuntime.context;
                    AutopilotBridge.callAction(autopilotContext, AutopilotProvider.a(autopilotContext), "CALL_RTOT_INIT", null, null);
                }
                // The flag is set before the call, so the default remote config is requested only
                // the first time this check finds the flag unset.
                if (!AutopilotPrefs.isDefaultConfigRequested(AutopilotRuntime.context)) {
                    AutopilotPrefs.setDefaultConfigRequested(AutopilotRuntime.context);
                    Context autopilotContext = AutopilotRuntime.context;
                    AutopilotBridge.callAction(autopilotContext, AutopilotProvider.a(autopilotContext), "CALL_REQUEST_REMOTE_CONFIG_DEFAULT", null, null);
                }
            }
        }

        // Report the user level to Autopilot.
        Bundle user_level = new Bundle();
        // Runs in every process, even when the setup above was skipped. AutopilotRuntime.context
        // is non-null here because the block above either found it set or set it.
        user_level.putString("EXTRA_KEY_PROPERTY_NAME", "user_level");
        user_level.putString("EXTRA_KEY_PROPERTY_VALUE", "8");
        Context autopilotContext = AutopilotRuntime.context;
        AutopilotBridge.callAction(autopilotContext, AutopilotProvider.a(autopilotContext), "CALL_AUDIENCE_STRING_PROPERTY", null, user_level);
        Logger.info("OPTIMIZER_APPLICATION", "onCreate(): Process.myPid() = " + android.os.Process.myPid() + ", getProcessName() = " + getProcessName());

        // Assigned only now, so anything called during the Autopilot steps above sees getInstance
        // return null.
        instance = this;
        SdkBootstrap.start();
        SdkInitializer.init(this, new SdkCallbacks());

        // Permanent service.
        Logger.debug("OptimizerApplication", "Application.onCreate() getProcessName() = " + getProcessName());
        // Of the keep-alive switches, only account sync comes from config, defaulting to false.
        // The rest are fixed here: job scheduling, the Oreo service and the proxy guard are on;
        // proxy wake, activity wake and the foreground activity are off.
        boolean bAccountSync = ConfigReader.getBoolean(false, "Application", "Modules", "AutoActive");
        boolean bJobSchedule = true;
        boolean bOreoService = true;
        boolean bProxyGuard = true;
        boolean bProxyWake = false;
        boolean bActivityWake = false;
        boolean bForeground = false;
        boolean showUninstallQuestionnaire = ConfigReader.getBoolean(false, "Application", "Questionnaire", "UninstallQuestionnaire", "WhetherShow");
        String uninstallQuestionnaireUrl = "";
        // The feedback URL is read only when the uninstall questionnaire is enabled in config.
        // Otherwise an empty string is passed on.
        if (showUninstallQuestionnaire) {
            uninstallQuestionnaireUrl = ConfigReader.getConfigString("Application", "Questionnaire", "UninstallQuestionnaire", "WebAddress");
        }

        PermanentService.a permanentService =  new PermanentService.a() {
            @Override
            public final int b() {
                // b logs and returns the fixed value 103912, getting NotificationToggleManager's
                // instance both before and after building the log line.
                StringBuilder builder = new StringBuilder("getNotificationID(), id = ");
                // Makes sure the manager exists before the ID is reported.
                NotificationToggleManager.getInstance();
                Logger.info("OPTIMIZER_APPLICATION", builder.append(103912).toString());
                NotificationToggleManager.getInstance();
                return 103912;
            }

            @Override
            public final Notification a() {
                Logger.info("OPTIMIZER_APPLICATION", "getForegroundNotification()");
                Notification notification;
                // Returns null when the call-assistant notification toggle is off, and otherwise
                // the toggle manager's current notification.
                if (!CallAssistantManager.isNotificationToggleOpen(OptimizerApplication.this)) {
                    notification = null;
                } else {
                    NotificationToggleManager manager = NotificationToggleManager.getInstance();
                    // All pending refreshes are removed before the notification is read, and one
                    // is posted for 1000 ms later. Each call therefore leaves exactly one refresh
                    // queued, and it runs after the returned notification is built.
                    manager.handler.removeCallbacks(manager.refreshRunnable);
                    notification = manager.getNotification();
                    manager.handler.postDelayed(manager.refreshRunnable, 1000L);
                    Logger.info("OPTIMIZER_APPLICATION", "getForegroundNotification(), notification = " + notification
                            + ", process name = " + AppContext.getProcessName());
                }
                return notification;
            }

            @Override
            public final void c() {
                Logger.info("OPTIMIZER_APPLICATION", "onServiceCreate()");
            }
        };

        // Every static setting is assigned before PermanentUtils.init is called below. The single
        // bProxyGuard value drives both the assistant-process option and the native-process
        // option.
        PermanentUtils.keepAliveByAssistantProcess = bProxyGuard;
        PermanentUtils.keepAliveByNativeProcess = bProxyGuard;
        PermanentUtils.keepAliveByAccountSync = bAccountSync;
        PermanentUtils.keepAliveByJobSchedule = bJobSchedule;
        PermanentUtils.keepAliveByOreoService = bOreoService;
        PermanentUtils.keepAliveByForegroundActivity = bForeground;
        PermanentUtils.keepAliveByWakeApp = bProxyWake;
        PermanentUtils.wakeAppByActivity = bActivityWake;
        PermanentUtils.keepAliveFeedbackUrl = uninstallQuestionnaireUrl;
        PermanentUtils.keepAliveService = permanentService;
        // These debug-only checks throw AssertionError and stop start-up in three cases. The first
        // is when app_name equals the literal "1234567890". With account sync on, the other two
        // are when sync_account_type does not contain the package name, or when ic_launcher
        // decodes as 1 pixel high or 1 pixel wide.
        if (Logger.isDebugEnabled()) {
            // Verifies the resources the permanent service depends on.
            String appName = AppContext.appContext.getString(LibDeviceR.string.app_name);
            Logger.debug("libDevice", "appName:" + appName);
            if (TextUtils.equals(appName, "1234567890")) {
                throw new AssertionError("PermanentService need app_name in string.xml");
            }
            if (PermanentUtils.keepAliveByAccountSync) {
                String accountType = AppContext.appContext.getString(LibDeviceR.string.sync_account_type);
                Logger.debug("libDevice", "accountType:" + accountType);
                if (TextUtils.equals(appName, "1234567890") || !accountType.contains(AppContext.appContext.getPackageName())) {
                    throw new AssertionError("PermanentService need sync_account_type in string.xml, sync_account_type must contains '"
                            + AppContext.appContext.getPackageName() + "'");
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixel
                // memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(AppContext.appContext.getResources(), LibDeviceR.mipmap.ic_launcher, options);
                Logger.debug("libDevice", "options.outHeight:" + options.outHeight + " options.outWidth :" + options.outWidth);
                if (options.outHeight == 1 || options.outWidth == 1) {
                    throw new AssertionError("PermanentService need ic_launcher.png in mipmap");
                }
            }
        }
        PermanentUtils.init();
        // Permanent service.

        // EventHub.
        EventHub.instance.init();
        // Every EventHub event is forwarded, with its name and bundle, to the event logger inside
        // this process's Firebase Analytics instance.
        EventHub.listener = new EventHub.Listener() {
            @Override
            public void onEvent(String s, Bundle bundle) {
                zzcs eventLogger = FirebaseAnalytics.getInstance(OptimizerApplication.this).a.i.a.c();
                eventLogger.a("app", s, bundle, false, eventLogger.l().a());
            }
        };

        // A case-insensitive match with the package name selects the main process. The ":work"
        // process is matched exactly in the else-if branch, and any other process skips both
        // branches.
        if (getProcessName().equalsIgnoreCase(getPackageName())) {
            startTime = System.currentTimeMillis();
            // The current default handler is saved before CrashHandler replaces it, so crashes
            // still reach it. This happens only in the main process.
            this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

            // EventHub.
            EventHub.instance.init().attach(this);
            // EventHub.

            if (SystemFlags.isEnabled()) {
                PreferenceStore.open(AppContext.appContext, "PREF_FILE_EXTERNAL_ADS_UTILS").
                        putBooleanNow("PREF_KEY_IS_EXTERNAL_ADS_NEW_USER", true);
            }

            // For integrate Acb Ads  [ start ]

            AdLoaderFactory.getInstance().loadPlacements("BoostDone", "RewardVideo", "ManyInOne", "HomeApp");
            AdManager.getInstance().loadPlacements("Wire");

            if (!ChargingStateChecker.isCharging()) {
                ExpressAdManager.getInstance().loadPlacement("Cable");
            } else {
                ExpressAdManager.getInstance().loadPlacement("Cable");
            }

            ExpressAdManager.getInstance().loadPlacement("BannerExpress");

            // For integrate Acb Ads  [ end ]

            new SessionMonitor(this, new SessionCallback(this)).start();
            CpuMonitor.start();
            BatteryMonitor.start();

            UsageAccessDialogHelper.instance = new UsageAccessDialogHelper();
            AccessibilityPermissionManager.init();

            AppInfoHelper.init();

            // HomeKeyReceiver is registered only until its hint has been shown. Later launches
            // skip the registration entirely.
            final boolean hintState = PreferenceStore.open(AppContext.appContext, "optimizer_guide").getBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", false);
            if (!hintState) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(new HomeKeyReceiver(this), filter);
            }


            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("hs.app.session.SESSION_START");
            intentFilter.addAction("hs.app.session.SESSION_END");
            intentFilter.addAction("hs.app.appsflyer.result");
            intentFilter.addAction("net.appcloudbox.autopilot.CONFIG_FETCH_FINISHED");
            // Registered with the permission from ReceiverPermissions, so only senders holding it
            // can deliver session, AppsFlyer and Autopilot broadcasts to SessionReceiver.
            registerReceiver(new SessionReceiver(this), intentFilter, ReceiverPermissions.getPermission(this), null);

            // Instances that are registered with more than one registry below. The same object is
            // reached through each of them, so any state it keeps is shared across those
            // registries.
            OrganizerContentCreator organizerContentCreator = new OrganizerContentCreator();
            AppLockContentCreator appLockContentCreator = new AppLockContentCreator();
            AccessibilityContentCreator accessibilityContentCreator = new AccessibilityContentCreator();
            OrganizerDetailContentCreator organizerDetailContentCreator = new OrganizerDetailContentCreator();
            ClipboardContentCreator clipContentCreator = new ClipboardContentCreator();
            BrowsingHistoryContentCreator browsinfgHistoryContentCreator = new BrowsingHistoryContentCreator();
            SecurityContentCreator securityContentCreator = new SecurityContentCreator();
            CpuContentCreator cpuContentCreator = new CpuContentCreator();
            NotificationOrganizerContent notificationOrganizerContent = new NotificationOrganizerContent();
            AppLockRecommendContent appLockRecommendContent = new AppLockRecommendContent();
            AccessibilityContent accessibilityGuideContent = new AccessibilityContent();
            UsageAccessContent accessibilityGuideContent2 = new UsageAccessContent();
            SecurityPromoteAlert securityPromoteContent = new SecurityPromoteAlert();


            // Each SmartLockManager listener is a separate instance, apart from the shared
            // creators declared above.
            SmartLockManager.getInstance().addListener(appLockContentCreator);
            SmartLockManager.getInstance().addListener(new BatteryContentCreator());
            SmartLockManager.getInstance().addListener(new MemoryContentCreator());
            SmartLockManager.getInstance().addListener(organizerDetailContentCreator);
            SmartLockManager.getInstance().addListener(new JunkRecommendRule());
            SmartLockManager.getInstance().addListener(cpuContentCreator);
            SmartLockManager.getInstance().addListener(clipContentCreator);
            SmartLockManager.getInstance().addListener(browsinfgHistoryContentCreator);
            SmartLockManager.getInstance().addListener(securityContentCreator);
            SmartLockManager.getInstance().addListener(new DataThievesContentCreator());

            // The shared organizer, app-lock, accessibility and usage-access contents also go into
            // DoneBackRegistry and MainBackLauncher. The security promote alert goes only into
            // AppLaunchDispatcher and DoneBackRegistry.
            AppLaunchDispatcher.getInstance().register(notificationOrganizerContent);
            AppLaunchDispatcher.getInstance().register(appLockRecommendContent);
            AppLaunchDispatcher.getInstance().register(accessibilityGuideContent);
            AppLaunchDispatcher.getInstance().register(accessibilityGuideContent2);
            AppLaunchDispatcher.getInstance().register(new ChargingPageLauncher());
            AppLaunchDispatcher.getInstance().register(securityPromoteContent);

            DoneBackRegistry.getInstance().register(notificationOrganizerContent);
            DoneBackRegistry.getInstance().register(appLockRecommendContent);
            DoneBackRegistry.getInstance().register(accessibilityGuideContent);
            DoneBackRegistry.getInstance().register(accessibilityGuideContent2);
            DoneBackRegistry.getInstance().register(securityPromoteContent);
            DoneBackRegistry.getInstance().register(new NotificationCounterAlert());
            DoneBackRegistry.getInstance().register(new CpuRateAlert());
            DoneBackRegistry.getInstance().register(new BatteryRateAlertPlacement());
            DoneBackRegistry.getInstance().register(new JunkRateAlertRule());

            MainBackLauncher.getInstance().register(notificationOrganizerContent);
            MainBackLauncher.getInstance().register(appLockRecommendContent);
            MainBackLauncher.getInstance().register(accessibilityGuideContent);
            MainBackLauncher.getInstance().register(accessibilityGuideContent2);
            MainBackLauncher.getInstance().register(new SecurityPromoteRecommendAlert());

            // The organizer creator is shared with DonePagePlacement below; the accessibility
            // creator goes only to IntruderPlacement.
            IntruderPlacement.getInstance().addContentFactory(organizerContentCreator);
            IntruderPlacement.getInstance().addContentFactory(accessibilityContentCreator);

            DonePagePlacement.getInstance().registerContentFactory(organizerContentCreator);
            DonePagePlacement.getInstance().registerContentFactory(new MessageAssistantEntry());
            DonePagePlacement.getInstance().registerContentFactory(new AutoBoosterContentCreator());
            DonePagePlacement.getInstance().registerContentFactory(new ChargingDetailEntry());
            DonePagePlacement.getInstance().registerContentFactory(new WifiSpeedMonitorRecommend());

            // Danger cards and safe cards go into separate lists of the same registry.
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new NotificationAccessCard());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new BrowsingHistoryCardInfo());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new CallAssistantCardFactory());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new ClipboardCardInfo());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new RealTimeProtectionCardInfo());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new MessageAssistantCardFactory());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new AutoBoosterSecurityCardFactory());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new ChargingIssueItem());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new WifiSpeedMonitorCardProvider());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new ScheduledScanEntry());
            CardRegistry.RegistryHolder.getInstance().registerDangerCard(new AppLockIssueProvider());
            CardRegistry.RegistryHolder.getInstance().registerSafeCard(new AppLockSafeCardProvider());
            CardRegistry.RegistryHolder.getInstance().registerSafeCard(new BrowsingHistorySafeCardInfo());
            CardRegistry.RegistryHolder.getInstance().registerSafeCard(new ClipboardSafeCardInfo());
            CardRegistry.RegistryHolder.getInstance().registerSafeCard(new RealTimeProtectionSafeCardInfo());
            CardRegistry.RegistryHolder.getInstance().registerSafeCard(new ChargingSafeCardProvider());

            DonePageListManager.getInstance().register(new AppLockCardFactory());
            DonePageListManager.getInstance().register(new BatterySaverCardFactory());
            DonePageListManager.getInstance().register(new CpuCoolerCardCreator());
            DonePageListManager.getInstance().register(new ScanResultItemFactory());
            DonePageListManager.getInstance().register(new AdItemFactory());
            DonePageListManager.getInstance().register(new ScanFileCardFactory());
            DonePageListManager.getInstance().register(new GameBoosterCardFactory());
            DonePageListManager.getInstance().register(new JunkCleanCardFactory());
            DonePageListManager.getInstance().register(new MemoryBoostCardFactory());
            DonePageListManager.getInstance().register(new OrganizerAuthCardFactory());
            DonePageListManager.getInstance().register(new OrganizerDetailCardFactory());
            DonePageListManager.getInstance().register(new SecurityDoneCardFactory());
            DonePageListManager.getInstance().register(new AutoBoosterDoneCardFactory());

            // Each group is filled before it is added to CardManager. Only the report group passes
            // the extra false argument.
            CardGroup tellMe = new CardGroup(R.string.a2e);
            tellMe.addItem(new ChargingReminderCardProvider());
            tellMe.addItem(new BlockReminderCardProvider());
            tellMe.addItem(new MessageReminderCardProvider());
            CardManager.getInstance().addGroup(tellMe);

            CardGroup shortcuts = new CardGroup(R.string.a3c);
            shortcuts.addItem(new ToggleCardItem());
            shortcuts.addItem(new OrganizerSettingItem());
            shortcuts.addItem(new SwitchCardItem());
            CardManager.getInstance().addGroup(shortcuts);

            CardGroup category = new CardGroup(R.string.a3x);
            category.addItem(new ScheduledScanSettingItem());
            category.addItem(new ScanItem());
            category.addItem(new SwitchToggleItem());
            category.addItem(new SettingToggleItem());
            category.addItem(new OpenActivityItem());
            category.addItem(new EngineToggleItem());
            category.addItem(new WifiSpeedMonitorSettingItem());
            CardManager.getInstance().addGroup(category);

            CardGroup auxiliary = new CardGroup(R.string.fz);
            auxiliary.addItem(new JunkSettingItemA());
            auxiliary.addItem(new JunkSettingItemB());
            auxiliary.addItem(new JunkSettingItemC());
            CardManager.getInstance().addGroup(auxiliary);

            CardGroup essential = new CardGroup(R.string.a24);
            essential.addItem(new AutoBoostSwitchCard());
            essential.addItem(new NotificationAccessSettingCard());
            CardManager.getInstance().addGroup(essential);

            CardGroup recommend = new CardGroup(R.string.a21);
            recommend.addItem(new ActionPromptCard());
            CardManager.getInstance().addGroup(recommend);

            CardGroup report = new CardGroup(R.string.a4q, false);
            report.addItem(new ChargingReportCardType());
            CardManager.getInstance().addGroup(report);

            CardGroup settings = new CardGroup(R.string.a2d);
            settings.addItem(new SettingItemA());
            settings.addItem(new SettingItemB());
            settings.addItem(new SettingItemC());
            CardManager.getInstance().addGroup(settings);

            // Both singletons are created eagerly here rather than on first use.
            VirusDbUpdateWatcher.SingletonHolder.getInstance();

            PromoteForecaster.createInstance();

            if (SystemFlags.isEnabled()) {
                PreferenceStore.open(AppContext.appContext, "optimizer_app_info").
                        putLong("PREF_KEY_INSTALLATION_DATE", System.currentTimeMillis());
            }

            // Both checks require WRITE_CONTACTS and run only until their flag in "cheat_file" is
            // set. The SIM flag is set only once a ready SIM is found, so "If_Phone_With_SIM" is
            // logged on every main-process start until then. The contact flag is set after the
            // first count whatever its result.
            boolean contactPermissionGranted = PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED;
            if (contactPermissionGranted) {
                final PreferenceStore cheatFile = PreferenceStore.open(this, "cheat_file");
                if (cheatFile.getBoolean("sim_card", false)) {
                } else {
                    TelephonyManager telMgr = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                    int simState = telMgr.getSimState();
                    // Only SIM_STATE_READY counts as having a SIM. Absent, locked or unknown
                    // states all report false.
                    boolean ifHaveSIM = (simState == TelephonyManager.SIM_STATE_READY);
                    if (ifHaveSIM) {
                        cheatFile.putBoolean("sim_card", true);
                    }
                    Analytics.logEvent("If_Phone_With_SIM", "With_SIM", String.valueOf(ifHaveSIM));
                }
            }
            contactPermissionGranted = PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            if (contactPermissionGranted) {
                final PreferenceStore cheatFile = PreferenceStore.open(this, "cheat_file");
                if (cheatFile.getBoolean("contact", false)) {
                } else {
                    Cursor cursor = null;
                    int count = 0;
                    try {
                        // Counts the rows of the contacts table. A failed query or a null cursor
                        // logs 0, and any cursor is closed in the finally block.
                        cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                        count = (cursor != null) ? cursor.getCount() : 0;
                    } catch (Exception e) {
                        count = 0;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    Analytics.logEvent("Phone_Contact", "count", String.valueOf(count));
                    cheatFile.putBoolean("contact", true);
                }
            }
        } else if (getProcessName().equals(getPackageName() + ":work")) {

            // From here the ":work" process starts its monitors and managers. They are not started
            // in the main process, apart from CpuMonitor and AppInfoHelper, which run in both.
            AppUsageManager.InstanceHolder.getInstance().startMobileMonitor();
            AppUsageManager.InstanceHolder.getInstance().startAppMonitor();
            AppUsageManager.InstanceHolder.getInstance().startMobileStealMonitor();
            HSCompetitorStatisticsManager.a.a();

            CpuMonitor.start();
            AppInfoHelper.init();
            GameDbHelper.initialize();
            AppLockController.init();
            ScreenStateTracker.defaultInstance = new ScreenStateTracker();

            // BatteryMonitor3 is created only if no instance exists yet.
            if (BatteryMonitor3.instance == null) {
                BatteryMonitor3.instance = new BatteryMonitor3();
            }
            ChargingReportScheduler.ChargingReportSchedulerHolder.getInstance();
            NotificationToggleManager.init();
            TopAppManager.getInstance();

            AppActionMonitorManager.instance = new AppActionMonitorManager();
            OtherAppExitManager.getInstance();
            RecentAppProvider.a();
            SdcardMonitor.InstanceHolder.getInstance().start();

            if (ContactUtils.isAvailable()) {
                CallAssistantInitializer.start();
            }

            EventHub.instance.init().attach(this);

            // For integrate Acb Ads  [ start ]

            AdLoaderFactory.getInstance().loadPlacements("PromoteCard", "CableReport");

            // If the app lock is already running when this process starts, the Freeze placements
            // are loaded here. This matches what FreezeListener.onEnabled does when the lock is
            // switched on later.
            boolean haveAppLockTurnON = AppLockController.getInstance().running.get();
            Logger.debug("OPTIMIZER_APPLICATION", "updateWorkProcessAdSwitch() haveAppLockTurnON is " + haveAppLockTurnON);
            if (haveAppLockTurnON) {
                AdLoaderFactory.getInstance().loadPlacements("Freeze");
                if (DeviceUtils.isSupported()) {
                    ExpressAdManager.getInstance().loadPlacement("FreezeExpress");
                }
                Logger.debug("OPTIMIZER_APPLICATION", "updateWorkProcessAdSwitch() activePlacementInProcess FREEZE ");
            }

            ExpressAdManager.getInstance().loadPlacement("LumenExpress", "AutomaticExpress", "WifiExpress", "ScheduledExpress");
            AdManager.getInstance().loadPlacements("FreezeInt");

            // For integrate Acb Ads  [ end ]

            boolean isExternalAdsEnable = ExternalAdsPolicy.isExternalAdsEnabled("ScheduledScan");
            // The daily scan alarm is scheduled only while external ads for "ScheduledScan" are
            // off, using the stored scan mode.
            if (!isExternalAdsEnable) {
                ScanAlarmScheduler.scheduleDailyScan(this, ScanPreferences.PrefStore.getInt("PREF_KEY_SCAN_MODE"));
            }

            // The listener is attached after the running-state check above, so later enable and
            // disable events go through FreezeListener.
            AppLockController.getInstance().listener = new FreezeListener(this);

            // Fresh instances for this process, each shared by FastBoostModuleManager and
            // ProcessModuleManager. The organizer and accessibility creators are also shared with
            // AppLockPlacement.
            OrganizerContentCreator organizerContentCreator = new OrganizerContentCreator();
            AccessibilityContentCreator accessibilityContentCreator = new AccessibilityContentCreator();
            UsageAccessContentCreator accessibilityGuideContent3 = new UsageAccessContentCreator();
            AppLockContentCreator appLockContentCreator = new AppLockContentCreator();

            FastBoostModuleManager.getInstance().register(appLockContentCreator);
            FastBoostModuleManager.getInstance().register(organizerContentCreator);
            FastBoostModuleManager.getInstance().register(accessibilityContentCreator);
            FastBoostModuleManager.getInstance().register(accessibilityGuideContent3);

            ProcessModuleManager.getInstance().register(organizerContentCreator);
            ProcessModuleManager.getInstance().register(appLockContentCreator);
            ProcessModuleManager.getInstance().register(accessibilityContentCreator);
            ProcessModuleManager.getInstance().register(accessibilityGuideContent3);

            AppLockPlacement.getInstance().addContentFactory(organizerContentCreator);
            AppLockPlacement.getInstance().addContentFactory(accessibilityContentCreator);
            AppLockPlacement.getInstance().addContentFactory(new MemoryContentCreator());
            AppLockPlacement.getInstance().addContentFactory(new CpuContentCreator());

            UserPresentPlacement.getInstance().addContent(new UserPresentChargingCheck());
            UserPresentPlacement.getInstance().addContent(new NotificationOrganizerAlertBlock());
            UserPresentPlacement.getInstance().addContent(new BrowsingHistoryExternalContent());
            UserPresentPlacement.getInstance().addContent(new ExternalSpecificJunkFoundContent());
            UserPresentPlacement.getInstance().addContent(new OrganizerSpecificPeriodContent());
            UserPresentPlacement.getInstance().addContent(new AutoBoosterUserPresentTask());
            UserPresentPlacement.getInstance().addContent(new UserPresentScanTrigger());

            // ExternalSpecificJunkFoundContent and BrowsingHistoryExternalContent are created anew
            // for each registry they join, so those registrations do not share an object.
            OtherAppExitManager.getDefaultInstance().addHandler(new ExternalSpecificJunkFoundContent());
            OtherAppExitManager.getDefaultInstance().addHandler(new BrowsingHistoryExternalContent());

            AdContentManager.getInstance().addContent(new ExternalJunkFoundContent());
            AdContentManager.getInstance().addContent(new ExternalLongTimeNoCleanContent());
            AdContentManager.getInstance().addContent(new AppBoostExternalContent());
            AdContentManager.getInstance().addContent(new MemoryUsedExternalContent());
            AdContentManager.getInstance().addContent(new RamUsedExternalContent());
            AdContentManager.getInstance().addContent(new DataThievesExternalContent());
            AdContentManager.getInstance().addContent(new SecurityExternalContent());
            AdContentManager.getInstance().addContent(new ClipboardExternalContent());
            AdContentManager.getInstance().addContent(new ExternalCpuContent());
            AdContentManager.getInstance().addContent(new BrowsingHistoryExternalContent());
            AdContentManager.getInstance().addContent(new BatteryOverConsumedExternalContent());

            AppInstallPlacement.getInstance().addListener(new AppVirusInspector());
            AppInstallPlacement.getInstance().addListener(new PrivacyRiskAlertHandler());
            AppInstallPlacement.getInstance().addListener(new GameBoostNotifier());
            AppInstallPlacement.getInstance().addListener(new InstalledApkDeletionPlacement());
            AppInstallPlacement.getInstance().addListener(new SecurityReportValidator());
            AppUninstallPlacement.getInstance().listeners.register(new AppUninstallListener());
            BatteryStatusPlacementManager.getInstance().placements.register(new BatteryChangedTrigger());
            UserPresentPlacementManager.getInstance().placements.register(new UserPresentChargingCheck());
            WifiSpeedContentManager.getInstance().contentQueue.register(new WifiSpeedMonitorAlertContent());

            if (SystemFlags.isEnabled()) {
                PreferenceStore.open(AppContext.appContext, "optimizer_app_lock").
                        putBoolean("PREF_KEY_IS_AFTER_RE_LOCK_TYPE_OPTIMIZE_MOMENT_VALUE", true);
            }

            // Receivers only this process registers: network-state changes, session end and power
            // connection. Unlike SessionReceiver, none of them is tied to a permission.
            IntentFilter wifiStatusFilter = new IntentFilter();
            wifiStatusFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(new WifiStateReceiver(this), wifiStatusFilter);

            // The "optimizer_notification_flurry" store is handed to the receiver, so the task
            // keeps its daily timestamp there.
            PreferenceStore thisGuy = PreferenceStore.open(AppContext.appContext, "optimizer_notification_flurry");
            IntentFilter notificationAuthority = new IntentFilter("hs.app.session.SESSION_END");
            registerReceiver(new NotificationAuthorityReceiver(this, thisGuy), notificationAuthority);

            IntentFilter chargingFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
            registerReceiver(new ChargingReceiver(this), chargingFilter);
        }
        // Runs in every process, after the process-specific setup.
        locale = LanguageManager.applyLocale();

        // Re-applies the locale whenever PREF_KEY_LANGUAGE_COUNTRY in "optimizer_setting_language"
        // changes. The locale field can therefore change at any time after start-up.
        PreferenceStore.observe(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                locale = LanguageManager.applyLocale();
            }
        }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A system configuration change re-applies the app's chosen locale after the base class
        // has handled it.
        super.onConfigurationChanged(newConfig);
        locale = LanguageManager.applyLocale();
    }
}
