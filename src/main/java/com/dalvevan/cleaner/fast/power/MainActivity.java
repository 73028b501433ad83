/*
 * Runs the app's home screen: it binds the function grid from the generator view, builds a
 * side-bar drawer of feature entries, optionally adds an auto-switching banner, and gates several
 * promotional placements by launch counts, visit counts, elapsed time and a shared limiter. Intent
 * extras read in onCreate and onNewIntent are routed to feature or done pages, and each consumed
 * extra is removed or blanked so a later pass over the same intent does nothing. A side-bar tap
 * only records itemClicked and selectedPosition; the feature starts from the drawer's close
 * callback. Back presses share exitPending and a Handler that clears it after three seconds, and
 * onDestroy drops that pending reset. showHomeAd reads and updates the adHolder controller to
 * slide in a native ad until a daily shown counter reaches a remote limit.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.main.function.FunctionItemClickListener;
import com.bridazo.test.main.function.MainFunctionGenerator;

import java.util.List;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Subclass of ToolbarActivity that overrides setStatusBarColor to pad the layout under a
 * translucent status bar and adds the back-press exit and placement logic below.
 */
public class MainActivity extends ToolbarActivity {
    /**
     * Created in onCreate with this activity as host; showHomeAd reads its host, container,
     * receiver and adShown flag and writes adManager and adShown.
     */
    private MainAdController adHolder;

    /**
     * Holds the side-bar item list, the activity and the per-id preference key maps;
     * onDrawerClosed and onStart read and rewrite its items.
     */
    FunctionItemProvider sideBarItems;
    /**
     * Its items field is replaced with sideBarItems.getItems() and notified whenever a badge or
     * highlight is cleared or the list is rebuilt.
     */
    FunctionAdapter sideBarAdapter;
    DrawerLayout drawerLayout;
    private MainFunctionGenerator functionGenerator;

    /**
     * We need this to check if user did select a function from the side bar.
     */
    boolean itemClicked = false;
    /**
     * Manually closing DrawerLayout's drawer is asynchronous, so we have to
     * remember which item user has selected to delay the action until the
     * drawer finishes its close animation.
     */
    int selectedPosition;

    /**
     * Created on the thread that builds the activity; only the tap-again exit reset is posted to
     * it, and onDestroy removes every callback so that reset cannot run after destruction.
     */
    private Handler handler = new Handler();
    /**
     * True for three seconds after a back press that showed no placement; a second back press
     * inside that window takes the exit path.
     */
    private boolean exitPending = false;
    /**
     * Stays 0 unless the launch intent carried the enter-activity flag; onStart passes it to
     * viewHelper.setProgress on each start.
     */
    private int issueCount = 0;

    /**
     * Assigned from functionGenerator in onCreate; onStart dereferences it, which the lifecycle
     * order allows because onCreate has already run.
     */
    MainFunctionGenerator.ViewHelper viewHelper;

    /**
     * Null when the remote banner switch is off, so onDestroy checks it before destroying.
     */
    ExpressAdView bannerAd;

    public MainActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Done-page extras are handled before the layout is set, and each one is removed once
        // used.
        super.onCreate(savedInstanceState);
        // handleDoneJumpIntent removes each extra it acts on, so the later call from onNewIntent
        // with this same intent object does not open that page twice.
        handleDoneJumpIntent(getIntent());
        setContentView(R.layout.br);
        // Clears the window background so only the layout's own background is drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);

        // Routes a jump extra to its feature page; it runs after the layout is set but before the
        // drawer and toolbar are wired up.
        handleJumpIntent(getIntent());

        drawerLayout = (DrawerLayout) findViewById(R.id.rr);
        // One-shot layout listener: it unregisters itself on the first global layout pass and does
        // nothing else when the activity is finishing.
        drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // API levels below 16 only have the older, deprecated removal method, so the call
                // is chosen by version.
                if (Build.VERSION.SDK_INT < 16) {
                    drawerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!isFinishing()) {
                    MainFunctionGenerator.ViewHelper helper = viewHelper;
                }
            }
        });
        // The generator is a view inside the inflated layout, so it exists only after
        // setContentView above.
        functionGenerator = (MainFunctionGenerator) findViewById(R.id.c0);
        MainFunctionGenerator generator = this.functionGenerator;
        List<String> functionList = generator.getFunctionList();
        // A null or empty list skips binding and leaves the grid children as they were inflated.
        if (functionList != null && !functionList.isEmpty()) {
            MainActivity context = (MainActivity) generator.getContext();
            ViewGroup functionGroup = (ViewGroup) context.findViewById(R.id.a2p);
            // Bind each configured function to one of the existing child views.
            for (int i = 0; i < functionList.size() && i < functionGroup.getChildCount(); i++) {
                // One pass per index up to the smaller of the two sizes: with 5 functions and 4
                // children only the first 4 functions are bound, and with 3 functions and 4
                // children the fourth child keeps no listener.
                BaseFunctionItem functionInfo = BaseFunctionRegistry.getOrCreateItem(functionList.get(i));
                View child = functionGroup.getChildAt(i);
                ((AppCompatImageView) child.findViewById(R.id.a2q)).setImageResource(functionInfo.getIconRes());
                ((TextView) child.findViewById(R.id.ajn)).setText(functionInfo.getTitleRes());
                // The child's tag is set to the function name, and its click goes to a listener
                // built from the generator, the item and this activity.
                child.setTag(functionInfo.getName());
                child.setOnClickListener(new FunctionItemClickListener(generator, functionInfo, context));
            }
        }
        // The helper is taken after the grid is bound and reset at once; onStart later drives its
        // progress.
        viewHelper = functionGenerator.getViewHelper();
        viewHelper.resetState();
        // The ad controller is built here, so showHomeAd may only run after onCreate has reached
        // this point.
        adHolder = new MainAdController(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toggle ties the toolbar's navigation button to the drawer; it must be registered as
        // a drawer listener to follow opens and closes.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Sync the toggle's arrow with the current drawer state.
        toggle.syncState();
        // Set after syncState so this icon replaces whatever indicator the toggle placed on the
        // toolbar.
        toolbar.setNavigationIcon(R.drawable.w1);
        toolbar.setTitle(getResources().getString(R.string.by));
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.lr));
        // A second drawer listener runs the side-bar action once the close animation has finished,
        // using the state onItemClick stored.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                AdEventTracker.logEvent("SideBar_Viewed");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Position 0 is the non-selectable header, so items start at 1; a close with no
                // tap, such as a swipe or back press, leaves itemClicked false and does nothing.
                if (itemClicked && selectedPosition > 0) {
                    FunctionItemProvider provider = sideBarItems;
                    // Converts a list position to an item index by removing the header offset: a
                    // tap on the first item gives position 1 and index 0.
                    int index = selectedPosition - 1;
                    boolean changed;
                    // An index outside the list sets changed to false and skips both the dispatch
                    // and the refresh.
                    if (index >= 0 && index < provider.items.size()) {
                        FunctionAdapter.Item item = provider.items.get(index);
                        // Clearing a badge is saved under that item id's red-dot preference key,
                        // and the refresh at the end of this callback is requested.
                        if (item.showBadge) {
                            item.showBadge = false;
                            PreferenceStore.of(provider.activity, "optimizer_main").putBoolean(provider.redDotPrefKeys.get(item.id), true);
                            changed = true;
                        } else {
                            changed = false;
                        }
                        // A highlighted item is cleared the same way under its red-dot colour key;
                        // either change alone is enough to set changed.
                        if (item.highlighted) {
                            item.highlighted = false;
                            PreferenceStore.of(provider.activity, "optimizer_main").putBoolean(provider.redDotColorPrefKeys.get(item.id), true);
                            changed = true;
                        }
                        // Dispatch is by item id, not position; an id with no case here only has
                        // its badge and highlight cleared.
                        switch (item.id) {
                            case 2:
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "app locker");
                                // With the lock enabled the lock screen opens directly; otherwise
                                // the entrance page opens, tagged with its source type.
                                if (AppSettingsLauncher.isLockEnabled()) {
                                    provider.activity.startActivity(new Intent(provider.activity, AppLockActivity3.class));
                                } else {
                                    provider.activity.startActivity(new Intent(provider.activity, EntranceActivity.class)
                                            .putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "Resident entry"));
                                }
                                // The stored done-page name is logged as Main_Back_Viewed and
                                // blanked the next time onResume runs.
                                InterstitialAdUtil.setDonePageName("Applock");
                                break;
                            case 4:
                                // Notification listening needs API 18, so older devices only log
                                // the click for this item.
                                if (Build.VERSION.SDK_INT >= 18) {
                                    // The organizer list opens when the organizer is enabled,
                                    // otherwise its setup guide.
                                    Intent intent = NotificationCounter.isOrganizerEnabled()
                                            ? new Intent(provider.activity, BlockedNotificationListActivity.class)
                                            : new Intent(provider.activity, NotificationOrganizerGuideActivity.class);
                                    provider.activity.startActivity(intent);
                                }
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "notification organizer");
                                break;
                            case 7:
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "game booster");
                                provider.activity.startActivity(new Intent(provider.activity, GameBoostActivity.class));
                                InterstitialAdUtil.setDonePageName("GameBoost");
                                break;
                            case 8:
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "battery saver");
                                ScanPageLauncher.openNotificationCleanPage(provider.activity);
                                break;
                            case 10: {
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "scan files");
                                Activity activity = provider.activity;
                                Analytics.logEvent("Security_FileScan_Entered", "Entrance", "Sidebar");
                                PromoteUtil.preLoadAd("ScanFile");
                                // A disabled file scan opens its guide; an enabled one opens
                                // either the done page or the scan.
                                if (FileScanConfig.isEnabled()) {
                                    // With no ignored items and a risk-plus-suggestion count of 0
                                    // or less, the promote done page opens instead of a scan; any
                                    // ignored item or issue opens the scan.
                                    if (SecurityResultHolder.getInstance().ignoredItems.size() == 0
                                            && SecurityProvider.getRiskIssuesCount(AppContext.get()) + SecurityProvider.getSuggestionIssuesCount(AppContext.get()) <= 0) {
                                        PromoteUtil.startPromoteActivity(activity, "ScanFile", BitmapTint.getString(R.string.sy),
                                                activity.getString(R.string.a0m), activity.getString(R.string.a0j));
                                    } else {
                                        Intent intent = new Intent(activity, FileScanActivity.class);
                                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                                        // The first-scan flag is true only when no scan has ever
                                        // been recorded.
                                        intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !SecurityProvider.hasEverScanned(AppContext.get()));
                                        activity.startActivity(intent);
                                        InterstitialAdUtil.setDonePageName("FilesScanDetail");
                                    }
                                } else {
                                    activity.startActivity(new Intent(activity, FileScanGuideActivity.class));
                                }
                                break;
                            }
                            case 11:
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "data monitor");
                                // A data limit above 0 means billing is already set up and the
                                // usage page opens; 0 or less opens the first billing setup.
                                if (UsageSettings.getDataLimit() > 0L) {
                                    provider.activity.startActivity(new Intent(provider.activity, DataUsageActivity.class));
                                } else {
                                    provider.activity.startActivity(new Intent(provider.activity, FirstBillingSetActivity.class));
                                }
                                InterstitialAdUtil.setDonePageName("DataMonitor");
                                break;
                            case 12:
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "whe steal my data");
                                provider.activity.startActivity(new Intent(provider.activity, WhoStealDataActivity.class));
                                break;
                            case 13:
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "feed back");
                                // openUrl returns false when the feedback URL cannot be opened,
                                // and a long toast is shown instead.
                                if (!WebLauncher.openUrl(provider.activity, ConfigReader.getString("Application", "Modules", "FeedBackURL"), "", "")) {
                                    ToastUtils.makeTextFromString(provider.activity.getApplicationContext(), BitmapTint.getString(R.string.t6),
                                            Toast.LENGTH_LONG).show();
                                }
                                InterstitialAdUtil.setDonePageName("Feedback");
                                break;
                            case 14:
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "settings");
                                provider.activity.startActivity(new Intent(provider.activity, ToolsListActivity.class));
                                InterstitialAdUtil.setDonePageName("Settings");
                                break;
                            case 16:
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "about");
                                provider.activity.startActivity(new Intent(provider.activity, AboutActivity.class));
                                InterstitialAdUtil.setDonePageName("About");
                                break;
                            case 19:
                                // An enabled call assistant opens its settings; otherwise the
                                // permission page opens, flagged as coming from the side bar.
                                if (CallAssistantManager.isCallAssistantEnabled(provider.activity)) {
                                    provider.activity.startActivity(new Intent(provider.activity, CallAssistantSettingsActivity.class));
                                } else {
                                    Intent intent = new Intent(provider.activity, CallAssistantPermissionActivity.class);
                                    intent.putExtra("EXTRA_FROM_SIDE_BAR", true);
                                    provider.activity.startActivity(intent);
                                }
                                InterstitialAdUtil.setDonePageName("CallAssistant");
                                Analytics.logEvent("SideBar_SetItems_Feature_Clicked", "Feature Name", "Call Assistant");
                                break;
                            default:
                                break;
                        }
                    } else {
                        changed = false;
                    }
                    // changed is true only when a badge or highlight was cleared; the adapter then
                    // takes the provider's current items and redraws.
                    if (changed) {
                        sideBarAdapter.items = sideBarItems.getItems();
                        sideBarAdapter.notifyDataSetChanged();
                    }
                    // Reset after handling so the next close without a tap does not replay the
                    // same item.
                    itemClicked = false;
                }
            }
        });
        ListView sideBarList = (ListView) findViewById(R.id.a1o);
        // Inflated with the list as parent for its layout params but not attached; addHeaderView
        // attaches it below.
        View listHeader = LayoutInflater.from(this).inflate(R.layout.jo, sideBarList, false);
        // Any locale other than English gets a bold sans-serif version label.
        if (!"en".equals(LanguageManager.getLanguageLocale())) {
            TextView versionName = (TextView) listHeader.findViewById(R.id.a2z);
            versionName.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        // Added as non-selectable, which shifts every item's position by one; onDrawerClosed
        // subtracts that one again.
        sideBarList.addHeaderView(listHeader, null, false);
        // The provider is built with this activity, and the adapter starts from the provider's
        // current items.
        sideBarItems = new FunctionItemProvider(this);
        sideBarAdapter = new FunctionAdapter(this, sideBarItems.getItems());
        sideBarList.setAdapter(sideBarAdapter);
        sideBarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logs the raw list position, which still includes the header offset.
                Analytics.logEvent("SideBar_SetItems_Location_Clicked", "Location Number", String.valueOf(position));
                selectedPosition = position;
                itemClicked = true;
                // The tap is only recorded here. The feature itself is started from the drawer
                // listener's onDrawerClosed callback, which checks itemClicked and selectedPosition.
                drawerLayout.closeDrawers();
            }
        });

        // The banner is built only when the remote switch allows it, and the switch defaults to
        // true.
        if (RemoteConfig.getBoolean("topic-1524814644376-212", "main_banner_switch", true)) {
            EventTracker.logEvent("topic-1524814644376-212", "banner_page_viewed");
            bannerAd = new ExpressAdView(this, "BannerExpress");
            bannerAd.setAutoSwitchAd(3);
            bannerAd.setCustomUiAssetsPath("uiStyle_banner");
            bannerAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                // Shown events go to three trackers; the close callback below logs click events.
                @Override
                public void onAdShown() {
                    AnalyticsReporter.logEvent("banner_ad_viewed_from_home");
                    EventTracker.logEvent("topic-1524814644376-212", "banner_ads_viewed");
                    AlertEventTracker.logTopicSubtype("banner_ads_viewed");
                }

                @Override
                public void onAdClosed() {
                    AnalyticsReporter.logEvent("banner_ad_clicked_from_home");
                    EventTracker.logEvent("topic-1524814644376-212", "banner_ads_clicked");
                }
            });
            bannerAd.setSwitchCallback(new ExpressAdView.SwitchCallback() {
                @Override
                public void onSwitchReady(final ExpressAdView adView) {
                    boolean needAdd = true;
                    if (bannerAd.getParent() != null) {
                        ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
                        // needAdd is false when the banner was already attached, so it marks a
                        // switch rather than the first add.
                        needAdd = false;
                    }
                    // The container is made visible only once an ad is ready, so it stays hidden
                    // if no ad ever arrives.
                    ViewGroup bannerContainer = (ViewGroup) findViewById(R.id.ab);
                    bannerContainer.setVisibility(View.VISIBLE);
                    if (needAdd) {
                        MainFunctionGenerator.ViewHelper helper = viewHelper;
                    }
                    // The banner is re-added filling the container in both directions.
                    bannerContainer.addView(bannerAd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                @Override
                public void onSwitchFailed(final ExpressAdView adView, final AdError error) {

                }
            });
        }

        // A launcher start with no saved state is marked as coming from the enter activity; the
        // savedInstanceState check keeps a recreated activity from counting the launch again.
        if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getIntent().getAction())) getIntent().putExtra("EXTRA_STARTED_FROM_ENTER_ACTIVITY", true);
        // This block runs once per intent, because the flag is removed at its end.
        if (getIntent().getBooleanExtra("EXTRA_STARTED_FROM_ENTER_ACTIVITY", false)) {
            AppLaunchDispatcher.getInstance();
            PreferenceStore launchPrefs = PreferenceStore.of(AppContext.get(), "optimizer_app_launch_full_placement");
            // The launch counter is increased before any check, so the first launch reads 1.
            launchPrefs.putInt("PREF_KEY_APP_LAUNCH_COUNT", launchPrefs.getInt("PREF_KEY_APP_LAUNCH_COUNT", 0) + 1);
            AppLaunchDispatcher appLaunchPlacement = AppLaunchDispatcher.getInstance();
            // Nothing is shown on the very first launch.
            if (PreferenceStore.of(AppContext.get(), "optimizer_app_launch_full_placement").getInt("PREF_KEY_APP_LAUNCH_COUNT", 0) != 1) {
                // Unconditional content takes priority: it skips the count rule and the shared
                // limiter, and it does not record a show with the limiter.
                AppLaunchListener unconditionalContent = appLaunchPlacement.ruleDispatcher.getUnconditionalContent();
                if (unconditionalContent != null) {
                    DebugLog.d("RR_PLACEMENT",
                            "AppLaunchPlacement tryToShowContent() succeed. content is unconditional content:"
                            + unconditionalContent.getContentKey());
                    unconditionalContent.onAppLaunch(this);
                } else {
                    boolean available;
                    // This limiter is the same singleton that the done-back and back-press
                    // placements check, so a show by any of them can block the others.
                    if (!PlacementLimiter.SingletonHolder.getInstance().isPlacementAvailable()) {
                        DebugLog.d("RR_PLACEMENT",
                                "AppLaunchPlacement isPlacementAvailable() false due to unexpected placements unavailable");
                        available = false;
                    } else {
                        int launchCount = PreferenceStore.of(AppContext.get(), "optimizer_app_launch_full_placement").getInt("PREF_KEY_APP_LAUNCH_COUNT", 0);
                        // Interval defaults to 20 and initial value to 3 when the config has no
                        // value.
                        int interval = ConfigReader.optInt(20,
                                new String[]{"Application", "ContentRecommendRule", "PlacementsB", "AppLaunch",
                                "Tolerance"});
                        int initialValue = ConfigReader.optInt(3,
                                new String[]{"Application", "ContentRecommendRule", "PlacementsB", "AppLaunch",
                                "InitialValue"});
                        // Available at the initial count, then on every interval-th launch after it.
                        if (interval <= 0) {
                            // With an interval of 0 or less, only the launch whose count equals
                            // the initial value qualifies.
                            available = launchCount == initialValue;
                        } else if (interval == 1) {
                            // With an interval of 1, every launch from the initial value onward
                            // qualifies.
                            available = launchCount >= initialValue;
                        } else {
                            // With defaults 3 and 20, launches 3, 23 and 43 qualify and launch 13
                            // gives 10 and fails; the >= guard drops earlier counts, e.g. initial
                            // 25, interval 20, count 5 gives -20 % 20 == 0.
                            available = (launchCount - initialValue) % interval == 0 && launchCount >= initialValue;
                        }
                        if (available) {
                            DebugLog.d("RR_PLACEMENT", "AppLaunchPlacement  isPlacementAvailable() true");
                        } else {
                            DebugLog.d("RR_PLACEMENT",
                                    "AppLaunchPlacement isPlacementAvailable() false because app launch count is not satisfied. appLaunchCount="
                                    + launchCount + " initialValue=" + initialValue + " interval=" + interval);
                        }
                    }
                    if (!available) {
                        DebugLog.d("RR_PLACEMENT", "AppLaunchPlacement tryToShowContent() failed. placement unavailable");
                    } else {
                        AppLaunchListener normalContent = appLaunchPlacement.ruleDispatcher.getNormalContent();
                        if (normalContent == null) {
                            DebugLog.d("RR_PLACEMENT",
                                    "AppLaunchPlacement tryToShowContent() failed. doesn't have valid normalContent");
                        } else {
                            // Only a shown normal content is recorded with the shared limiter; a
                            // missing one records nothing.
                            normalContent.onAppLaunch(this);
                            PlacementLimiter.SingletonHolder.getInstance().recordShown();
                            DebugLog.d("RR_PLACEMENT",
                                    "AppLaunchPlacement tryToShowContent() succeed. content is normal content:"
                                    + normalContent.getContentKey());
                        }
                    }
                }
            }
            AdEventTracker.logEvent("MainPage_Viewed_FromSplash");
            // Removing the flag makes a later pass with this intent skip the launch counting and
            // placement.
            getIntent().removeExtra("EXTRA_STARTED_FROM_ENTER_ACTIVITY");
            // The issue count comes with the same launch and feeds viewHelper in onStart.
            issueCount = getIntent().getIntExtra("EXTRA_ISSUE_COUNT_BY_ENTER_ACTIVITY", 0);
        }

        // The interstitial is preloaded only when its switch is on, so onResume can show it later.
        if (InterstitialAdUtil.isSwitchEnabled()) {
            InterstitialAdUtil.preloadAd();
        }

        // Until the user has touched the auto booster setting, a remote default can turn it on;
        // this is re-applied on each creation until the clicked flag is saved.
        if (!PreferenceStore.of(this, "optimizer_main").getBoolean("auto_booster_clicked", false) && RemoteConfig.getBoolean("topic-1535439497600-618", "default_open_autoboost", false)) {
            CallAssistantManager.setAutoBoosterUserOp(this, true);
        }

        // The Wi-Fi speed monitor is enabled only if never clicked, storage permissions are
        // granted and its default is on.
        if (!WifiPrefs.isWifiSpeedClicked(this) && PermissionManager.isPermissionGroupGranted(PermissionManager.storagePermissions) && WifiPrefs.isDefaultOpenWifi()) {
            WifiSpeedMonitorPrefs.enableMonitor();
        }

        // Call reminders need both the phone and the contacts permission groups besides the remote
        // default and an untouched setting.
        if (!PreferenceStore.of(this, "optimizer_main").getBoolean("call_assistant_clicked", false)
                && PermissionManager.isPermissionGroupGranted(PermissionManager.phonePermissions)
                && PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions)
                && RemoteConfig.getBoolean("topic-1535439497600-618", "default_open_callassistant", false)) {
            CallAssistantManager.enableCallAndMessageReminders(this);
        }

        if (!PreferenceStore.of(this, "optimizer_main").getBoolean("charging_report_clicked", false) && RemoteConfig.getBoolean("topic-1535439497600-618", "default_open_chargingreport", false)) {
            CallAssistantManager.setChargingReportOpen(this, true);
        }

        if (!PreferenceStore.of(this, "optimizer_main").getBoolean("scheduled_scan_clicked", false) && RemoteConfig.getBoolean("topic-1535439497600-618", "default_open_scheduledscan", false)) {
            // Writes scan mode 1 under the same untouched-setting and remote-default rule.
            ScanPreferences.PrefStore.putInt("PREF_KEY_SCAN_MODE", 1);
        }
        // Two more interstitial sources are preloaded on each creation, independent of the switch
        // checked above.
        InterstitialAdUtil2.preloadInterstitialAd();
        InterstitialAdManager.preloadInterstitial();

        // Writes the express and interstitial ad config at wtf log level on every creation.
        Log.wtf("GoldenEyeConfig", ConfigProvider.getConfig(new String[]{"expressAds"}).toString());
        Log.wtf("GoldenEyeConfig", ConfigProvider.getConfig(new String[]{"interstitialAds"}).toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the issue count on each start, so returning from another page reapplies it.
        viewHelper.setProgress(issueCount);
        FunctionItemProvider provider = this.sideBarItems;
        PreferenceStore mainPrefs = PreferenceStore.of(provider.activity, "optimizer_main");
        // Reload the side bar items while a new-function flag is still pending.
        if (!(mainPrefs.getBoolean(provider.redDotPrefKeys.get(2), false) && mainPrefs.getBoolean(provider.redDotPrefKeys.get(4), false))) {
            // The list object is cleared and refilled in place from buildItems, and the adapter is
            // then pointed at the provider's items; the rebuild stops once both id 2 and id 4 have
            // their red-dot key set.
            FunctionItemProvider items = this.sideBarItems;
            items.items.clear();
            items.items.addAll(items.buildItems());
            sideBarAdapter.items = sideBarItems.getItems();
            sideBarAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid's functions are updated on each resume, before any dialog or placement is
        // considered.
        functionGenerator.updateFunction();
        // The upgrade alert takes priority: when it shows, the done-back placement is skipped, and
        // its activated flag is still cleared below.
        if (UpgradeAlertHelper.isUpgradeAlertNeeded()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with no parent because the dialog builder owns the view.
            View contentView = inflater.inflate(R.layout.ey, null);
            TextView title = (TextView) contentView.findViewById(R.id.an6);
            TextView message = (TextView) contentView.findViewById(R.id.an5);

            BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(this);

            builder.setView(contentView);
            // Title and message are looked up by locale and country from the config path.
            title.setText(LanguageManager.getLocalizedPath(LanguageManager.getLanguageLocale(), LanguageManager.getLanguageCountry(), "Application", "UpgradeAlert", "UpgradeCopy", "Title"));
            message.setText(LanguageManager.getLocalizedPath(LanguageManager.getLanguageLocale(), LanguageManager.getLanguageCountry(), "Application", "UpgradeAlert", "UpgradeCopy", "Message"));
            UpgradeAlertUpdateListener updateListener = new UpgradeAlertUpdateListener();
            // Button texts and listeners are written straight into the builder's params rather
            // than through setter methods.
            builder.params.positiveButtonText = builder.params.context.getText(R.string.a90);
            builder.params.positiveButtonListener = updateListener;
            UpgradeAlertCancelListener cancelListener = new UpgradeAlertCancelListener();
            builder.params.negativeButtonText = builder.params.context.getText(R.string.td);
            builder.params.negativeButtonListener = cancelListener;

            BaseDialog dialog = builder.create();
            dialog.setOnShowListener(new UpgradeAlertShowListener());
            // Touches outside the dialog do not dismiss it, so a button must be used.
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog);
        } else if (PromoteModuleHolder.getInstance().activated) {
            DoneBackRegistry placement = DoneBackRegistry.getInstance();
            String moduleName = PromoteModuleHolder.getInstance().moduleName;
            ContentRegistry<DoneBackContent> contentHolder = placement.contentRegistry;
            DebugLog.d("RR_",
                    new StringBuilder("DoneBackMainContentHolder: getValidUnconditionalContent() insideTheseContentList:")
                    .append((Object) null).toString());
            // Unconditional content is searched first by its scores; if found it is shown without
            // the count rule or the limiter.
            DoneBackContent unconditionalContent = contentHolder.findValidContent(contentHolder.getUnconditionalScores(), moduleName);
            if (unconditionalContent != null) {
                DebugLog.d("RR_PLACEMENT",
                        "DoneBackMainPlacement tryToShowContent() succeed. content is unconditional content:"
                        + unconditionalContent.getContentKey());
                unconditionalContent.show(this);
            } else {
                boolean available;
                if (!PlacementLimiter.SingletonHolder.getInstance().isPlacementAvailable()) {
                    DebugLog.d("RR_PLACEMENT",
                            "DoneBackMainPlacement isPlacementAvailable() false due to unexpected placements unavailable");
                    available = false;
                } else {
                    // The visit count is only read here; this method does not increase it.
                    int enterDoneCount = PreferenceStore.of(AppContext.get(), "optimizer_done_back_main_placement").getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0);
                    // Defaults are 10 for the interval and 6 for the initial value, so visits 6,
                    // 16 and 26 qualify.
                    int interval = ConfigReader.optInt(10,
                            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "Tolerance"});
                    int initialValue = ConfigReader.optInt(6,
                            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain",
                            "InitialValue"});
                    // Available at the initial count, then on every interval-th visit after it.
                    if (interval <= 0) {
                        available = enterDoneCount == initialValue;
                    } else if (interval == 1) {
                        available = enterDoneCount >= initialValue;
                    } else {
                        // With the defaults, 16 gives (16 - 6) % 10 == 0 and qualifies, while 11
                        // gives 5 and fails; counts below 6 are dropped by the >= guard.
                        available = (enterDoneCount - initialValue) % interval == 0 && enterDoneCount >= initialValue;
                    }
                    if (available) {
                        DebugLog.d("RR_PLACEMENT", "DoneBackMainPlacement  isPlacementAvailable() true");
                    } else {
                        DebugLog.d("RR_PLACEMENT",
                                "DoneBackMainPlacement isPlacementAvailable() false because enter done count is not satisfied. enterDoneCount="
                                + enterDoneCount + " initialValue=" + initialValue + " interval=" + interval);
                    }
                }
                if (!available) {
                    DebugLog.d("RR_PLACEMENT", "DoneBackMainPlacement tryToShowContent() failed. placement unavailable");
                } else {
                    ContentRegistry<DoneBackContent> normalHolder = placement.contentRegistry;
                    DebugLog.d("RR_",
                            new StringBuilder("DoneBackMainContentHolder: getValidNormalContent() insideTheseContentList:")
                            .append((Object) null).toString());
                    // Normal content is searched by priority scores with the same module name.
                    DoneBackContent normalContent = normalHolder.findValidContent(normalHolder.getPriorityScores(), moduleName);
                    if (normalContent == null) {
                        DebugLog.d("RR_PLACEMENT",
                                "DoneBackMainPlacement tryToShowContent() failed. doesn't have valid normalContent");
                    } else {
                        normalContent.show(this);
                        // As with the launch placement, only a shown normal content counts against
                        // the shared limiter.
                        PlacementLimiter.SingletonHolder.getInstance().recordShown();
                        DebugLog.d("RR_PLACEMENT",
                                "DoneBackMainPlacement tryToShowContent() succeed. content is normal content:"
                                + normalContent.getContentKey());
                    }
                }
            }
        }
        // Cleared on every resume, so one activation drives at most one placement attempt.
        PromoteModuleHolder.getInstance().activated = false;
        // The feedback dialog shows once its ready flag is set and its shown flag is not;
        // otherwise an interstitial may show if allowed at the current time, and another is
        // preloaded.
        if (FeedbackPrefs.isFeedbackShown("pref_key_promotion_feedback_is_ready")
                && !FeedbackPrefs.isFeedbackShown("pref_key_promotion_feedback_has_shown")) {
            showDialog(new DownloadFeedbackDialog(this));
        } else if (InterstitialAdUtil.canShowAd(System.currentTimeMillis())) {
            InterstitialAdUtil.showAd(this);
            InterstitialAdUtil.preloadAd();
        }
        // A done-page name set by a side-bar item or a feature page is logged once and blanked so
        // the next resume does not repeat it.
        if (!TextUtils.isEmpty(InterstitialAdUtil.getDonePageName())) {
            AnalyticsReporter.logEventWithParams("Main_Back_Viewed", "From", InterstitialAdUtil.getDonePageName());
            InterstitialAdUtil.setDonePageName("");
        }
        MainPageMonitor.onShown();
        "percentage".equals(RemoteConfig.getString("topic-1527043639578-271", "icon_type", "percentage"));
        RemoteConfig.getBoolean("topic-1533362544303-528", "switch", false);

        AdEventTracker.logEvent("MainShow");
        AlertEventTracker.logTopicSubtype("mainpage_viewed");
        EventTracker.logEvent("topic-1527043639578-271", "mainpage_viewed");

        // prompt throttler
        PromptThrottle.recordEvent("mainpage_viewed");
        MainAdController.logEvent("mainpage_viewed");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // super.onNewIntent does not replace getIntent(), so done-page extras still on the
        // original intent run here while jump extras come from the new intent.
        handleDoneJumpIntent(getIntent());
        handleJumpIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending exitPending reset so it cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (bannerAd != null) {
            // The banner is destroyed only if it was built.
            bannerAd.destroy();
        }
        // Sets the feedback ready flag, which lets onResume show the feedback dialog later unless
        // it was already shown.
        FeedbackPrefs.markFeedbackShown("pref_key_promotion_feedback_is_ready");
        MainFunctionGenerator generator = this.functionGenerator;
        // The generator's pref key is recorded with the prompt throttle and then blanked.
        PromptThrottle.recordPromptShown(generator.prefKey);
        generator.prefKey = "";
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it and the exit logic does not run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }

        // The exit counter is kept in preferences, so it counts across sessions.
        int count = PreferenceStore.of(this, "optimizer_main").getInt("PREF_KEY_APP_EXIT_TIME", 0);
        if (exitPending) {
            // The counter grows only while it is at most the threshold: with a threshold of 3 it
            // stops at 4.
            if (count <= ConfigReader.getInt(new String[]{"Application", "Questionnaire", "UsingQuestionnaire",
                    "ExitTimesShowDialog"})) {
                PreferenceStore.of(this, "optimizer_main").putInt("PREF_KEY_APP_EXIT_TIME", ++count);
            }
            if (!PreferenceStore.of(AppContext.get(), "optimizer_guide").getBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", false)) {
                ToastHelper.showToast(getString(R.string.lx, getString(R.string.by)));
                PreferenceStore.of(AppContext.get(), "optimizer_guide").putBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", true);
            }
            // The default back handling runs, then finish closes the activity.
            super.onBackPressed();
            finish();
        } else {
            // On the press where the counter reaches the threshold, e.g. counter 2 with threshold
            // 3, the questionnaire shows if enabled and the count moves to 3; exitPending is not
            // set.
            if (count + 1 == ConfigReader.getInt(new String[]{"Application", "Questionnaire", "UsingQuestionnaire", "ExitTimesShowDialog"})
                    && ConfigReader.optBoolean(false, new String[]{"Application", "Questionnaire", "UsingQuestionnaire", "WhetherShow"})) {
                QuestionnaireDialog questionnaireDialog = new QuestionnaireDialog(this);
                questionnaireDialog.confirmListener = new QuestionnaireDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens the configured questionnaire address with a VIEW
                        // intent.
                        Uri uri = Uri.parse(ConfigReader.getString("Application", "Questionnaire", "UsingQuestionnaire", "WebAddress"));
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(intent);
                    }
                };
                showDialog(questionnaireDialog);
                PreferenceStore.of(this, "optimizer_main").putInt("PREF_KEY_APP_EXIT_TIME", ++count);
                AdEventTracker.logEvent("QuestionnaireAlert_Viewed");
            } else {
                //MainActivity MainBack上show的广告.
                //拦截一次退出操作.
                MainBackLauncher placement = MainBackLauncher.getInstance();
                AnalyticsReporter.logEvent("MainPage_Back_Clicked");
                // Unconditional back content is shown without the time, session or limiter checks,
                // and it marks the session.
                MainBackListener unconditionalContent = placement.listenerRegistry.getUnconditionalContent();
                boolean adExist;
                if (unconditionalContent != null) {
                    DebugLog.d("RR_PLACEMENT",
                            "MainBackLauncherPlacement tryToShowContent() succeed. content is unconditional content:"
                            + unconditionalContent.getContentKey());
                    unconditionalContent.onShow(this);
                    placement.sessionActive = true;
                    MainBackLauncher.showPlacement();
                    adExist = true;
                } else {
                    // A missing timestamp reads 0, so the elapsed-time check passes the first
                    // time.
                    long lastShowTime = PreferenceStore.of(AppContext.get(), "optimizer_main_back_launcher_placement")
                            .getLong("PREF_KEY_LAST_SHOW_PLACEMENT_TIME", 0L);
                    boolean available;
                    // The default of 60 minutes is 60 * 60 * 1000 = 3,600,000 ms; a show within
                    // that window blocks this placement.
                    if (System.currentTimeMillis() - lastShowTime <= (long) (ConfigReader.optFloat(60.0F,
                            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "MainBackLauncher",
                            "TimeIntervalInMins"}) * 60.0F * 1000.0F)) {
                        DebugLog.d("RR_PLACEMENT",
                                "MainBackLauncherPlacement  isPlacementAvailable()false  reason: MainBackLauncherPlacement can't be shown too frequently by TimeIntervalInMin limited.");
                        available = false;
                    } else if (placement.sessionActive) {
                        DebugLog.d("RR_PLACEMENT",
                                "MainBackLauncherPlacement  isPlacementAvailable()false  reason: MainBackLauncherPlacement has been shown in current session.");
                        available = false;
                    } else if (!PlacementLimiter.SingletonHolder.getInstance().isPlacementAvailable()) {
                        DebugLog.d("RR_PLACEMENT",
                                "MainBackLauncherPlacement isPlacementAvailable() false due to unexpected placements unavailable");
                        available = false;
                    } else {
                        DebugLog.d("RR_PLACEMENT", "MainBackLauncherPlacement  isPlacementAvailable() true");
                        available = true;
                    }
                    if (!available) {
                        DebugLog.d("RR_PLACEMENT",
                                "MainBackLauncherPlacement tryToShowContent() failed. placement unavailable");
                        adExist = false;
                    } else {
                        MainBackListener normalContent = placement.listenerRegistry.getNormalContent();
                        if (normalContent == null) {
                            DebugLog.d("RR_PLACEMENT",
                                    "MainBackLauncherPlacement tryToShowContent() failed. doesn't have valid normalContent");
                            adExist = false;
                        } else {
                            normalContent.onShow(this);
                            MainBackLauncher.showPlacement();
                            DebugLog.d("RR_PLACEMENT",
                                    "MainBackLauncherPlacement tryToShowContent() succeed. content is normal content:"
                                    + normalContent.getContentKey());
                            placement.sessionActive = true;
                            adExist = true;
                        }
                    }
                }

                // With nothing shown, the press arms the tap-again exit: a toast appears and
                // exitPending clears after 3000 ms.
                if (!adExist) {
                    exitPending = true;
                    ToastUtils.makeText(getApplicationContext(), R.string.a8m, Toast.LENGTH_SHORT).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 3000);
                    AdEventTracker.logEvent("Toast_TapAgainExit_Viewed");
                }
            }
        }
    }

    @Override
    public void setStatusBarColor() {
        // API 19 and above get a translucent light status bar; the root view is padded by the
        // status bar height so content starts below it.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarCompat.translucentStatusBar(this);
            StatusBarCompat.setStatusBarLightMode(this);
            findViewById(R.id.a2u).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        }
    }

    private void handleJumpIntent(Intent intent) {
        // When the upgrade alert is enabled it launches and the jump extras are left unread on the
        // intent.
        if (UpgradeAlertActivity.isEnabled()) {
            UpgradeAlertActivity.launch(this);
        } else if (intent != null) {
            String jumpFunction = intent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
            if (!TextUtils.isEmpty(jumpFunction)) {
                // The extra is blanked rather than removed; isEmpty treats the blank value as
                // empty, so a repeat pass skips the jump.
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "");
                String placementName = intent.getStringExtra("EXTRA_PLACEMENT_NAME");
                String contentName = intent.getStringExtra("EXTRA_CONTENT_NAME");
                boolean fromExternalNotification = intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", false);
                // Tracking for an external notification needs the flag plus both names; the three
                // extras are then removed.
                if (fromExternalNotification && !TextUtils.isEmpty(placementName) && !TextUtils.isEmpty(contentName)) {
                    // The organizer period jump skips the shared click action but is still logged.
                    if (!jumpFunction.equals("EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD")) {
                        ExternalNotificationActions.handleClickAction();
                    }
                    AnalyticsReporter.logEventWithParams("External_Content_Clicked",
                            "Placement_Content", placementName + "_" + contentName,
                            "Placement_Content_Controller", placementName + "_" + contentName + "_Notification");
                    EventTracker.logEvent("topic-1540287176132-800", "push_clicked");

                    ClickRateUtils.recordClick(contentName);

                    intent.removeExtra("EXTRA_PLACEMENT_NAME");
                    intent.removeExtra("EXTRA_CONTENT_NAME");
                    intent.removeExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION");
                }
                // The notification manager is fetched for the app-lock case, which cancels the
                // notification with that id.
                final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                switch (jumpFunction) {
                    case "EXTRA_VALUE_JUNK":
                        ScanPageLauncher.openJunkCleanPage(this);
                        break;
                    case "EXTRA_VALUE_APP_LOCK":
                        notificationManager.cancel(803010);
                        // With the lock disabled or the usage-stats setting still needed, the lock
                        // page opens; otherwise the app is locked directly.
                        if (!AppSettingsLauncher.isLockEnabled() || PermissionManager.needsUsageStatsSetting()) {
                            ScanPageLauncher.openAppLockPage(this);
                        } else {
                            // These two extras are read from the activity's stored intent, not the
                            // intent passed in.
                            String packageName = getIntent().getStringExtra("EXTRA_PACKAGE_NAME");
                            String appLabel = getIntent().getStringExtra("EXTRA_APP_LABEL");
                            // Both a package name and a label are needed; if either is missing
                            // nothing is locked and no toast shows.
                            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appLabel)) {
                                AppSettingsLauncher.lockApp(packageName);
                                ToastUtils.makeTextFromString(getApplicationContext(),
                                        getResources().getString(R.string.a8q, appLabel),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case "EXTRA_VALUE_SECURITY":
                        ScanPageLauncher.openSecurityPage(this);
                        break;
                    case "EXTRA_VALUE_CPU":
                        ScanPageLauncher.openCpuCoolerPage(this);
                        break;
                    case "EXTRA_VALUE_BATTERY_SAVE":
                        ScanPageLauncher.openNotificationCleanPage(this);
                        break;
                    case "EXTRA_VALUE_DONE_PAGE":
                        // The module name, toolbar title, label title and subtitle all come from
                        // the intent and are passed unchanged.
                        String moduleName = intent.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_MODULE_NAME");
                        String toolbarTitle = intent.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_TOOLBAR_TITLE");
                        CharSequence labelTitle = intent.getCharSequenceExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_TITLE");
                        CharSequence labelSubtitle = intent.getCharSequenceExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE");
                        PromoteUtil.startPromoteActivity(this, moduleName,
                                toolbarTitle, labelTitle, labelSubtitle);
                        break;
                    case "EXTRA_VALUE_MEMORY":
                        // The boost flag is true only for that content name; if the
                        // external-notification branch above removed the extra, false is passed.
                        if ("UserPresentAutoBooster".equals(intent.getStringExtra("EXTRA_CONTENT_NAME"))) {
                            ScanPageLauncher.openMemoryBoostPage(this, true);
                        } else {
                            ScanPageLauncher.openMemoryBoostPage(this, false);
                        }
                        break;
                    case "EXTRA_VALUE_DATA_THIEVES":
                        ScanPageLauncher.openDetailPageFromIntent(this, intent);
                        break;
                    case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                        // Built from the application context, so FLAG_ACTIVITY_NEW_TASK is among
                        // the flags; CLEAR_TOP with SINGLE_TOP reuses a running organizer list.
                        Intent organizerIntent = new Intent(AppContext.get(), BlockedNotificationListActivity.class);
                        organizerIntent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", intent.getStringExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME"));
                        organizerIntent.putExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK", intent.getBooleanExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_IS_FROM_NOTIFICATION_BAR", false));
                        organizerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(organizerIntent);
                        break;
                    case "EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD":
                        // This jump only makes sure the notification listener is enabled and opens
                        // no page.
                        NotificationListenerHelper.ensureListenerEnabled(this);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleDoneJumpIntent(Intent intent) {
        // The three extras are checked in order and only the first present is handled: with both a
        // clean-done text and a data-thieves count, the clean page opens and the count waits for
        // the next pass.
        if (intent != null) {
            String cleanDonePageText = intent.getStringExtra("EXTRA_JUMP_TO_CLEAN_DONE_PAGE");
            if (!TextUtils.isEmpty(cleanDonePageText)) {
                intent.removeExtra("EXTRA_JUMP_TO_CLEAN_DONE_PAGE");
                PromoteUtil.startPromoteActivity(this, "JunkClean", getString(R.string.fz),
                        getString(R.string.us), cleanDonePageText);
            } else {
                int dataThievesToastCount = intent.getIntExtra("EXTRA_JUMP_TO_DATA_THIEVES_CLEAN_DONE_PAGE", 0);
                // A count of 0 or less is treated as absent, so the data-thieves alert needs a
                // positive value.
                if (dataThievesToastCount > 0) {
                    intent.removeExtra("EXTRA_JUMP_TO_DATA_THIEVES_CLEAN_DONE_PAGE");
                    DataThievesAlerts.showAlert(this, dataThievesToastCount);
                } else {
                    String saveBatteryDonePageText = intent.getStringExtra("EXTRA_JUMP_TO_BATTERY_SAVER_DONE_PAGE");
                    if (!TextUtils.isEmpty(saveBatteryDonePageText)) {
                        // Each handled extra is removed first, so the same intent cannot trigger
                        // its page again.
                        intent.removeExtra("EXTRA_JUMP_TO_BATTERY_SAVER_DONE_PAGE");
                        PromoteUtil.startPromoteActivity(this, "BatterySaver", getString(R.string.sv),
                                getString(R.string.us), saveBatteryDonePageText);
                    }
                }
            }
        }
    }

    public final void showHomeAd() {
        MainAdController controller = this.adHolder;
        // With the remote switch off, no home ad is shown at all.
        if (RemoteConfig.getBoolean("topic-1533362544303-528", "switch", false)) {
            PreferenceStore prefs = PreferenceStore.of(controller.host, "pref_file_is_show_ad");
            // Reset the shown counter once more than a day has passed since the last show.
            if (prefs.getLong("pref_key_last_shown_time", 0L) != 0L
                    && System.currentTimeMillis() - prefs.getLong("pref_key_last_shown_time", 0L) > 86400000L) {
                prefs.putInt("pref_key_shown_number", 0);
            }
            new StringBuilder().append(RemoteConfig.getDouble("topic-1533362544303-528", "time_limit", 2.0)).append("   ")
                    .append(prefs.getInt("pref_key_shown_number", 0));
            // The limit is the remote double cast to int, default 2: counters 0 and 1 allow a show
            // and 2 stops it until the daily reset; a missing receiver or an already shown ad also
            // stops it.
            if ((int) RemoteConfig.getDouble("topic-1533362544303-528", "time_limit", 2.0) != prefs.getInt("pref_key_shown_number", 0)
                    && controller.sessionEndReceiver != null && !controller.adShown) {
                MainAdController.logEvent("mainpage_ad_should_show");
                // A null or empty fetch leaves the counters unchanged, so a later call may try
                // again.
                List<NativeAd> nativeAds = AdLoaderFactory.fetchAds("HomeApp");
                if (nativeAds != null && !nativeAds.isEmpty()) {
                    // The session-end receiver is registered at the highest priority only when an
                    // ad is actually available.
                    if (controller.sessionEndReceiver != null) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("hs.app.session.SESSION_END");
                        intentFilter.setPriority(Integer.MAX_VALUE);
                        controller.host.registerReceiver(controller.sessionEndReceiver, intentFilter);
                    }
                    // Only the first fetched ad is used.
                    controller.adManager = nativeAds.get(0);
                    if (controller.adManager != null) {
                        int width = BitmapTint.getScreenWidth();
                        View loincParentView = controller.host.findViewById(R.id.a2j);
                        View buttonContainer = controller.host.findViewById(R.id.a2i);
                        MainAdController.slideView(controller.adContainer, width, 0);
                        MainAdController.slideView(loincParentView, 0, -width);
                        // The button container fades to full opacity over 800 ms while the ad
                        // container and the other view are moved by the screen width.
                        buttonContainer.animate().alpha(1.0F).setDuration(800L).start();
                        controller.adContainer.setOnTouchListener(new MainAdSwipeDismissListener(controller));
                        // adShown stops further shows through this controller; the counter and
                        // timestamp are updated for the limit and daily reset checks above.
                        controller.adShown = true;
                        PreferenceStore shownPrefs = PreferenceStore.of(controller.host, "pref_file_is_show_ad");
                        shownPrefs.putInt("pref_key_shown_number", shownPrefs.getInt("pref_key_shown_number", 0) + 1);
                        shownPrefs.putLong("pref_key_last_shown_time", System.currentTimeMillis());
                        MainAdController.logEvent("mainpage_ad_viwed");

                        NativeAdView2 adView = new NativeAdView2(controller.host);
                        View adContentView = LayoutInflater.from(controller.host).inflate(R.layout.hu, controller.adContainer, false);
                        adView.setContentView(adContentView);
                        adView.setAdTitleView((TextView) adContentView.findViewById(R.id.a2h));
                        adView.setAdBodyView((TextView) adContentView.findViewById(R.id.a2d));
                        AcbNativeAdPrimaryView adPrimaryView = (AcbNativeAdPrimaryView) adContentView.findViewById(R.id.a2g);
                        // RGB_565 uses 2 bytes per pixel instead of 4, halving image memory for
                        // the primary and icon views.
                        adPrimaryView.setBitmapConfig(Bitmap.Config.RGB_565);
                        adPrimaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                        adView.setAdPrimaryView(adPrimaryView);
                        AcbNativeAdIconView adIconView = (AcbNativeAdIconView) adContentView.findViewById(R.id.a2e);
                        adIconView.setBitmapConfig(Bitmap.Config.RGB_565);
                        adView.setAdIconView(adIconView);
                        adView.setAdChoiceView((ViewGroup) adContentView.findViewById(R.id.a2b));
                        adView.setAdActionView((Button) adContentView.findViewById(R.id.a2f));
                        // Clicks on the ad go to the logger, and the view at a2c hides the ad
                        // through its own listener.
                        controller.adManager.clickListener = new MainAdClickLogger(controller);
                        adContentView.findViewById(R.id.a2c).setOnClickListener(new MainAdHideClickListener(controller));
                        // The container is emptied first, so only one ad view is ever inside it.
                        controller.adContainer.removeAllViews();
                        controller.adContainer.addView(adView);
                        // The ad is bound last, after every subview has been assigned to the ad
                        // view.
                        adView.bindNativeAd(controller.adManager);
                    }
                }
            }
        }
    }
}
