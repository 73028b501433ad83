package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GenericRequestBuilder;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.module.gameboost.GameBoostPopActivity;
import com.bridazo.test.module.gameboost.view.GameBoostCleanBackgroundView;
import com.bridazo.test.module.gameboost.view.GameBoostCleanView;
import com.bridazo.test.module.gameboost.view.GameBoostFloatBallView;
import com.bridazo.test.view.DetectScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;

public class GameBoostActivity extends ToolbarActivity {
    /**
     * MODE_NORMAL and MODE_EDITING are the only values the code assigns to mode; the switches that
     * read mode fall back to finishing the activity for anything else.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_EDITING = 2;
    private GameListAdapter gameAdapter;
    private AppUninstaller appSelectDialog;
    /**
     * Mirrors mode, and is false exactly while editing. The boost ball's click handler reads this
     * flag rather than mode, so that a tap made while editing is only logged.
     */
    private boolean isNormalMode = true;
    /**
     * Holds a random value such as "27%", set each time the percent text fades in. The game-launch
     * toast reads it and uses "30%" while it is still null or empty.
     */
    String boostedPercent;
    /**
     * 1: normal mode
     * 2: editing mode (long pressed for removing games)
     */
    private int mode = MODE_NORMAL;
    /**
     * Main-thread handler for the delayed automatic shortcut, the 700 ms entry delay in onStart
     * and the game-launch toasts.
     */
    private Handler handler = new Handler();
    private MemoryScanner.MemoryListener memoryListener;

    private View headerBackground;
    private View headerShadow;
    private ActionBar actionBar;
    private AppCompatImageView shortcutImageView;
    private View shortcutButton;
    Intent shortcutIntent;
    Bitmap shortcutBitmap;
    private TextView statusTextView;
    private GameBoostCleanView cleanView;
    private GameBoostCleanBackgroundView cleanBackgroundView;
    private GameBoostFloatBallView floatBallView;
    private AppCompatImageView rotatingIcon;
    private AppCompatImageView topIcon;
    private AppCompatImageView sideIcon;
    private AppCompatImageView overlayIcon;
    TextView boostCountText;
    TextView boostPercentText;
    /**
     * The four animator sets share animator instances. The enter and start-boost sets both reuse
     * the rotating and top icon fades and the shadow animator, and the finish and end-boost sets
     * are built from the very same five animators.
     */
    private AnimatorSet enterAnimSet = new AnimatorSet();
    AnimatorSet cleanFinishAnimSet = new AnimatorSet();
    private AnimatorSet startBoostAnimSet = new AnimatorSet();
    AnimatorSet endBoostAnimSet = new AnimatorSet();
    TextView emptyStateText;
    AnimationSet fadeOutAnimSet = new AnimationSet(true);
    AnimationSet fadeInAnimSet = new AnimationSet(true);
    private View addButton;
    private View deleteButton;
    /**
     * Last scroll position reported by the scroll view, kept so exitEditMode can restore the
     * header alpha that editing mode overrode.
     */
    private int scrollOffset;
    private View contentOffsetView;
    Animator floatBallAnimator;
    Animator cleanAnimator;
    private ViewGroup nativeAdContainer;
    private ViewGroup expressAdContainer;
    private ExpressAdView expressAdView;
    /**
     * Every native ad received is kept here until onDestroy releases it, even though only the
     * first ad of each batch is shown.
     */
    private List<NativeAd> adList = new ArrayList<>();
    /**
     * Non-null only while a load is in flight. loadNativeAd checks it to avoid overlapping loads,
     * and both load callbacks reset it.
     */
    private AdLoader2 adLoader;

    /**
     * Orders games by launches per millisecond since last use, busiest first, then by label
     * ignoring case. The label comparison decides only when the frequencies are equal.
     * Labels are compared only when both are non-null. Example: 5 launches last used 10,000 ms
     * ago gives 0.0005, so it sorts ahead of 2 launches last used 10,000 ms ago, which gives
     * 0.0002. Entries built with a launch count of 0 all score 0, so they fall back to label
     * order.
     */
    private Comparator<AppUsageEntry> sortComparator = new Comparator<AppUsageEntry>() {
        @Override
        public int compare(AppUsageEntry game1, AppUsageEntry game2) {
            float freq1 = (float) game1.launchCount / (float) (System.currentTimeMillis() - game1.lastUsedTime);
            float freq2 = (float) game2.launchCount / (float) (System.currentTimeMillis() - game2.lastUsedTime);
            int integer1 = 0;
            if (game1.label != null && game2.label != null)
                integer1 = game1.label.compareToIgnoreCase(game2.label);
            // A higher frequency returns -1 so that game sorts first. Equal frequencies fall back
            // to the label result, which stays 0, meaning equal, when either label is null.
            return freq1 > freq2 ? -1 : (freq1 == freq2 ? integer1 : 1);
        }
    };
    /**
     * Counts shortcut button taps for this activity instance; the running count is reported with
     * each tap's analytics event.
     */
    private int shortcutClickCount = 0;
    /**
     * isBoosting is true from the start of the top icon fade-out until the top icon fade-in ends.
     * isStartDelayDone is set by the onStart delay and cleared at the end of a finish animation.
     */
    boolean isBoosting;
    boolean isStartDelayDone;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b8);
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.nv);
        }
        // The navigation arrow behaves like the back key: in editing mode it only leaves editing,
        // and otherwise it closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mode) {
                    case MODE_NORMAL:
                        finish();
                        break;
                    case MODE_EDITING:
                        exitEditMode();
                        break;
                    default:
                        finish();
                        break;
                }
            }
        });
        headerBackground = findViewById(R.id.vc);
        headerShadow = findViewById(R.id.vd);
        // The header background and its shadow start fully transparent. They become visible only
        // through updateHeaderAlpha or editing mode.
        headerBackground.setAlpha(0f);
        headerShadow.setAlpha(0f);

        nativeAdContainer = (ViewGroup) findViewById(R.id.bk);
        // Both ad containers stay hidden until an ad arrives. loadNativeAd then shows the native
        // container and hides the express one.
        nativeAdContainer.setVisibility(View.GONE);
        expressAdContainer = (ViewGroup) findViewById(R.id.bj);
        expressAdContainer.setVisibility(View.GONE);

        // Ads are requested only when the GameBooster EnableAdsInApp configuration entry reads
        // true.
        if (ConfigReader.getBoolean(true, "Application", "Modules", "GameBooster", "EnableAdsInApp")) {
            loadNativeAd();
        }
        // The adapter must exist before the seeding task below finishes, since that task writes
        // into it.
        gameAdapter = new GameListAdapter();

        contentOffsetView = findViewById(R.id.va);
        DetectScrollView scrollView = (DetectScrollView) findViewById(R.id.uv);
        scrollView.setOnScrollChangedListener(new DetectScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentOffsetView.getLayoutParams();
                // Moves the content up by a third of the scroll distance, which gives a parallax
                // effect. Integer division truncates toward zero, so scrollY 100 gives a top
                // margin of -33.
                layoutParams.topMargin = scrollY * -1 / 3;
                contentOffsetView.setLayoutParams(layoutParams);
                scrollOffset = scrollY;
                // In editing mode the header is held opaque, so scrolling only records the offset
                // for later.
                if (mode != MODE_EDITING)
                    updateHeaderAlpha(scrollY);
            }
        });

        RecyclerView gameListView = (RecyclerView) findViewById(R.id.v5);
        gameListView.setAdapter(gameAdapter);
        gameListView.setHasFixedSize(true);
        // The three-column grid reports that it cannot scroll vertically, so the surrounding
        // scroll view does all the scrolling for the games and the trailing add tile.
        gameListView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        gameListView.setFocusable(false);

        // When the screen is opened from a system notification, the package named in the extras is
        // stored as pending in ETagStore. An empty or missing name stores nothing, but the click
        // is still logged.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", false)) {
            String packageName = getIntent().getStringExtra("INTENT_EXTRA_FROM_NOTIFICATION_SYSTEM_CONTENT");
            AnalyticsReporter.logEvent("GameBoost_Notification_Clicked");
            if (!TextUtils.isEmpty(packageName)) {
                ETagStore.setPendingPackage(packageName);
            }
        }

        // The installed-games list is rebuilt only when the device is online and ETagStore reports
        // it needs a refresh. Otherwise the list comes solely from refreshGameList in onStart.
        if (NetworkUtils.isNetworkConnected()) {
            if (ETagStore.needsRefresh()) {
                new AsyncTask<Void, Void, ArrayList<String>>() {
                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    protected ArrayList<String> doInBackground(Void... params) {
                        // Runs on the shared thread pool. It reads the installed packages and
                        // keeps only the ones the game database filter returns.
                        ArrayList<String> localList = AppLabelCache.INSTANCE.getInstalledPackages();
                        return GameDbProvider.filterGameApps(localList);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<String> packageNameList) {
                        List<AppUsageEntry> games = new ArrayList<>();
                        for (String packageName : packageNameList) {
                            Drawable icon = AppIconLoader.getAppIcon(packageName);
                            String appName = AppLabelCache.INSTANCE.getLabel(packageName);
                            // Packages without an icon or a label are skipped. Each kept game
                            // starts with a launch count of 0 and the current time as its last
                            // use.
                            if (icon != null && appName != null) {
                                long lastUsedTime = System.currentTimeMillis();
                                games.add(new AppUsageEntry(packageName, 0, lastUsedTime, appName));
                            }
                        }
                        // Replaces the adapter's current list with the new entries, in the order
                        // the filter returned them.
                        gameAdapter.setGames(games);
                        gameAdapter.notifyDataSetChanged();
                        ArrayList<String> list = new ArrayList<>();
                        for (AppUsageEntry entry : games) {
                            list.add(entry.packageName);
                        }
                        // Saves the package names and marks the store initialized. It then
                        // rebuilds the shortcut collage, so the bitmap checked below reflects the
                        // new list.
                        ETagStore.saveGames(list);
                        ETagStore.markInitialized();
                        updateShortcutIcon();
                        // A home-screen shortcut is created automatically one second later, but
                        // only when at least one game was found and a collage bitmap exists.
                        if (gameAdapter.getGames().size() > 0 && shortcutBitmap != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GameBoostManager.createShortcut(AppContext.getContext(), shortcutIntent, shortcutBitmap, getString(R.string.nr));
                                    ToastUtils.makeText(AppContext.getContext(), R.string.nn, Toast.LENGTH_SHORT).show();
                                }
                            }, 1000);
                        }
                        AnalyticsReporter.logEventWithParams("GameBoost_MainPage_Viewed", "Amount", String.valueOf(games.size()));
                    }
                }.executeOnExecutor(ThreadPoolHolder.getInstance().executor);
            }
        }

        shortcutImageView = (AppCompatImageView) findViewById(R.id.v8);
        shortcutButton = findViewById(R.id.ut);
        statusTextView = (TextView) findViewById(R.id.uu);
        cleanView = (GameBoostCleanView) findViewById(R.id.ur);
        floatBallView = (GameBoostFloatBallView) findViewById(R.id.ux);
        topIcon = (AppCompatImageView) findViewById(R.id.v1);
        rotatingIcon = (AppCompatImageView) findViewById(R.id.v2);
        sideIcon = (AppCompatImageView) findViewById(R.id.v7);
        overlayIcon = (AppCompatImageView) findViewById(R.id.uw);
        overlayIcon.setAlpha(0f);
        cleanBackgroundView = (GameBoostCleanBackgroundView) findViewById(R.id.us);
        cleanBackgroundView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        boostCountText = (TextView) findViewById(R.id.uo);
        boostPercentText = (TextView) findViewById(R.id.un);
        emptyStateText = (TextView) findViewById(R.id.v0);
        addButton = findViewById(R.id.ve);
        deleteButton = findViewById(R.id.v6);

        // The filter is set on the shared scanner before the listener is added.
        MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
        memoryListener = new MemoryScanner.MemoryListener() {
            @Override
            public void onSucceeded(List<HSAppMemory> runningApps, long totalMemory) {
                MemoryInfoReader.getAvailableMemoryBytes();
                // onSucceeded hands the running apps to the clean view and then gives
                // fadeOutAnimSet and fadeInAnimSet their children. The count-to-percent transition
                // therefore only has content after a scan has succeeded.
                cleanView.setHsAppMemories(runningApps);

                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(200);
                fadeOut.setFillAfter(true);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        boostCountText.setVisibility(View.INVISIBLE);
                        // The item count includes the add tile, so a count of 1 or less means
                        // there are no games, and the empty-state text is shown instead of a
                        // percentage.
                        if (gameAdapter.getItemCount() <= 1) {
                            emptyStateText.setVisibility(View.VISIBLE);
                            boostPercentText.setVisibility(View.INVISIBLE);
                        } else {
                            boostPercentText.startAnimation(fadeInAnimSet);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The count text slides 8 px left while it fades out; the percent text below
                // slides in from 8 px to the right.
                TranslateAnimation moveOut = new TranslateAnimation(0, -8f, 0, 0);
                moveOut.setDuration(200);
                fadeOutAnimSet.addAnimation(fadeOut);
                fadeOutAnimSet.addAnimation(moveOut);

                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(200);
                fadeIn.setFillAfter(true);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        int start = 25;
                        int end = 35;
                        // Multiplication binds before addition, so this is 25 plus nextInt(10), a
                        // whole number from 25 to 34. For example, nextInt returning 7 gives
                        // "32%".
                        float temp = start + new Random().nextInt(end - start) * 10f / 10f;
                        boostedPercent = ((int) temp) + "%";
                        boostPercentText.setVisibility(View.VISIBLE);
                        boostPercentText.setText(getResources().getString(R.string.nk, boostedPercent));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                TranslateAnimation moveIn = new TranslateAnimation(8f, 0, 0, 0);
                moveIn.setDuration(200);
                fadeInAnimSet.addAnimation(fadeIn);
                fadeInAnimSet.addAnimation(moveIn);

                GameBoostManager.boostGames();
            }

            @Override
            public void onFailed(int i, String message) {

            }
        };
        // Registered here and removed again in onDestroy.
        MemoryScanner.getInstance().addListener(memoryListener);
        cleanView.setCleanAnimationListener(new GameBoostCleanView.CleanAnimationListener() {
            @Override
            public void onCleanAnimationEnd() {
                // When the clean animation ends, one of two sets starts, chosen by whether the
                // onStart delay has passed. Both hold the same animators, so the visible result is
                // the same.
                if (isStartDelayDone) {
                    cleanFinishAnimSet.start();
                } else {
                    endBoostAnimSet.start();
                }
            }
        });
        cleanAnimator = cleanView.getCleanAnimator();
        floatBallAnimator = floatBallView.getFloatBallAnimator();

        // Gives the icon a random start angle. If nextInt(10) returns k, the angle is -190 minus
        // 3k, so it ranges from -190 to -217 degrees; the enter animation then turns it 60 degrees
        // forward, for example from -196 to -136.
        float cur = -190f + -30f * new Random().nextInt(10) / 10f;
        rotatingIcon.setRotation(cur);

        ObjectAnimator animRotate = ObjectAnimator.ofFloat(rotatingIcon, "rotation", cur + 60f);
        animRotate.setDuration(300);

        ObjectAnimator rotatingIconAlphaAnim = ObjectAnimator.ofFloat(rotatingIcon, "alpha", 1f, 0f);
        rotatingIconAlphaAnim.setDuration(300);

        ObjectAnimator sideIconAlphaAnim = ObjectAnimator.ofFloat(sideIcon, "alpha", 1f, 0f);
        sideIconAlphaAnim.setDuration(300);

        ObjectAnimator topIconAlphaAnim = ObjectAnimator.ofFloat(topIcon, "alpha", 1f, 0f);
        topIconAlphaAnim.setDuration(300);
        // This fade is the pivot of the boost. Its start marks the boost as running, and its end
        // plays the clean and float-ball animators together.
        topIconAlphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isBoosting = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(cleanAnimator, floatBallAnimator);
                animatorSet.start();
            }
        });
        Animator shadowVisibleAnim = cleanBackgroundView.getShadowVisibleAnimator();
        enterAnimSet.playTogether(animRotate, rotatingIconAlphaAnim, sideIconAlphaAnim, topIconAlphaAnim, shadowVisibleAnim);
        // The start-boost set is the enter set without the rotation and the side icon fade.
        startBoostAnimSet.playTogether(rotatingIconAlphaAnim, topIconAlphaAnim, shadowVisibleAnim);

        float currentRotation = -30f * new Random().nextInt(10) / 10f; // 0 to -27
        // Rotates back into place over 600 ms, ending at the random angle. With k of 5 it turns
        // from -75 to -15 degrees.
        ObjectAnimator finishedAnimRotate = ObjectAnimator.ofFloat(rotatingIcon, "rotation", currentRotation - 60, currentRotation);
        finishedAnimRotate.setDuration(600);
        ObjectAnimator rotatingIconFadeIn = ObjectAnimator.ofFloat(rotatingIcon, "alpha", 0f, 1f);
        rotatingIconFadeIn.setDuration(500);
        ObjectAnimator overlayIconFadeIn = ObjectAnimator.ofFloat(overlayIcon, "alpha", 0f, 1f);
        overlayIconFadeIn.setDuration(500);
        ObjectAnimator topIconFadeIn = ObjectAnimator.ofFloat(topIcon, "alpha", 0f, 1f);
        topIconFadeIn.setDuration(500);
        // The end of the finish animation fades out the count text, which leads to the percent
        // reveal. It also clears isBoosting so the ball can boost again, and resets
        // isStartDelayDone.
        topIconFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                boostCountText.startAnimation(fadeOutAnimSet);
                isBoosting = false;
                if (isStartDelayDone) {
                    isStartDelayDone = false;
                }
            }
        });
        Animator shadowInvisibleAnim = cleanBackgroundView.getShadowInvisibleAnimator();
        cleanFinishAnimSet.playTogether(finishedAnimRotate, rotatingIconFadeIn, overlayIconFadeIn, topIconFadeIn, shadowInvisibleAnim);
        endBoostAnimSet.playTogether(finishedAnimRotate, rotatingIconFadeIn, overlayIconFadeIn, topIconFadeIn, shadowInvisibleAnim);

        // Hands the selected packages, with duplicates removed by the set, to an AppUninstaller.
        // Each app it reports removed is dropped from the adapter and from ETagStore, the list and
        // shortcut are rebuilt, and the screen leaves editing mode.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<HSAppInfo> list = new ArrayList<>();
                Set<String> packageNames = new HashSet<>(gameAdapter.selectedPackages);
                for (String packageName : packageNames) {
                    list.add(new HSAppInfo(packageName));
                }
                appSelectDialog = new AppUninstaller(GameBoostActivity.this, list, new AppUninstaller.UninstallCallback() {
                    @Override
                    public void onAppRemoved(final HSAppInfo appInfo) {
                        gameAdapter.removeGame(appInfo.getPackageName());
                        ETagStore.removeGame(appInfo.getPackageName());
                        gameAdapter.notifyDataSetChanged();
                        refreshGameList();
                        updateShortcutIcon();
                        exitEditMode();
                    }
                });
                // onResume calls checkCurrentApp on this same object each time the screen comes
                // back to the front.
                appSelectDialog.requestNextUninstall();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exitEditMode runs first, but its notifyDataSetChanged only schedules a rebind.
                // selectedPackages is therefore still filled when removeGames reads and then
                // clears it.
                exitEditMode();
                gameAdapter.removeGames();
                gameAdapter.notifyDataSetChanged();
                refreshGameList();
                updateShortcutIcon();
            }
        });
        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While editing or while already boosting, a tap only logs. Otherwise, a boost
                // already running in GameBoostManager shows a toast, an empty list shows the
                // empty-state text, and a non-empty list starts the boost animation and the boost
                // itself.
                if (!isNormalMode) {
                    AnalyticsReporter.logEventWithParams("GameBoost_MainPage_BoostBall_Clicked",
                            "Type", "EditState");
                } else if (isBoosting) {
                    AnalyticsReporter.logEventWithParams("GameBoost_MainPage_BoostBall_Clicked",
                            "Type", "Boosting");
                } else {
                    if (GameBoostManager.isBoostRunning()) {
                        ToastUtils.makeText(getApplicationContext(), R.string.nx, Toast.LENGTH_SHORT).show();
                    } else {
                        if (gameAdapter.getItemCount() <= 1) {
                            boostCountText.setVisibility(View.INVISIBLE);
                            boostPercentText.setVisibility(View.INVISIBLE);
                            emptyStateText.setVisibility(View.VISIBLE);
                        } else {
                            boostCountText.setVisibility(View.VISIBLE);
                            boostPercentText.setVisibility(View.INVISIBLE);
                            emptyStateText.setVisibility(View.INVISIBLE);
                            overlayIcon.setAlpha(0f);
                            startBoostAnimSet.start();
                            GameBoostManager.boostGames();
                            AnalyticsReporter.logEventWithParams("GameBoost_MainPage_BoostBall_Clicked",
                                    "Type", "Boosted");
                        }
                    }
                }
            }
        });
        shortcutImageView = (AppCompatImageView) findViewById(R.id.v8);
        // The shortcut opens GameBoostPopActivity through an ACTION_MAIN intent. The same intent
        // is used to check for, remove and create the shortcut.
        shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClass(AppContext.getContext(), GameBoostPopActivity.class);
        shortcutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("GameBoostLog", "createShortcutView.onClick() shortCutBitmap = " + shortcutBitmap);
                shortcutClickCount++;
                AnalyticsReporter.logEventWithParams("GameBoost_MainPage_CreateFolder_Clicked",
                        "Times", String.valueOf(shortcutClickCount));
                // Without a collage bitmap the tap only logs. An existing shortcut with the same
                // name and intent is removed before the new one is created, and the confirmation
                // toast appears only on versions below Android O.
                if (shortcutBitmap != null) {
                    String shortcutName = getString(R.string.nr);
                    if (GameBoostManager.shortcutExists(AppContext.getContext(), shortcutName, shortcutIntent)) {
                        Logger.debug("GameBoostLog", "createShortcutView.onClick() The shortCut is exist!");
                        GameBoostManager.removeShortcut(shortcutIntent, shortcutName);
                    }
                    GameBoostManager.createShortcut(AppContext.getContext(), shortcutIntent, shortcutBitmap, shortcutName);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        ToastUtils.makeText(AppContext.getContext(), R.string.nm, Toast.LENGTH_SHORT).show();
                    }
                }
                Logger.debug("GameBoostLog", "createShortcutView.onClick() End!");
            }
        });

        // When external ads are disabled for GameBoost, the status text is replaced by two strings
        // joined with a space.
        if (!ExternalAdsPolicy.isExternalAdsEnabled("GameBoost")) {
            String failStr = getString(R.string.nt) + " " + getString(R.string.hm);
            statusTextView.setText(failStr);
        }
        AnalyticsReporter.logEvent("GameBoost_MainPage_Showed");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads and re-sorts the list on every start, then rebuilds the shortcut collage from
        // the new order.
        refreshGameList();

        updateShortcutIcon();

        // After 700 ms the entry animation plays unless a boost started in the meantime; with no
        // games the empty-state text is shown instead. Setting isStartDelayDone here makes a later
        // clean end use cleanFinishAnimSet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isStartDelayDone = true;
                if (!isBoosting) {
                    if (gameAdapter.getItemCount() <= 1) {
                        boostCountText.setVisibility(View.INVISIBLE);
                        boostPercentText.setVisibility(View.INVISIBLE);
                        emptyStateText.setVisibility(View.VISIBLE);
                    } else {
                        boostCountText.setVisibility(View.VISIBLE);
                        boostPercentText.setVisibility(View.INVISIBLE);
                        emptyStateText.setVisibility(View.INVISIBLE);
                        overlayIcon.setAlpha(0f);
                        enterAnimSet.start();
                    }
                }
            }
        }, 700);

        // Logs an ad view for whichever ad container is visible, checking the native one first.
        if (nativeAdContainer != null && nativeAdContainer.getVisibility() == View.VISIBLE) {
            AnalyticsReporter.logEventWithParams(
                    "GameBoost_GameAD_Viewed",
                    "From", "MainPage",
                    "AdType", "Native");
        } else if (expressAdContainer != null && expressAdContainer.getVisibility() == View.VISIBLE) {
            AnalyticsReporter.logEventWithParams(
                    "GameBoost_GameAD_Viewed",
                    "From", "MainPage",
                    "AdType", "Express");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The helper created by the add button re-checks its current app each time the screen
        // resumes.
        if (appSelectDialog != null) {
            appSelectDialog.checkCurrentApp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared scanner so it stops calling into this activity. It then
        // cancels a pending ad load and frees every ad object held.
        if (memoryListener != null) {
            MemoryScanner.getInstance().removeListener(memoryListener);
            memoryListener = null;
        }
        if (adLoader != null) {
            adLoader.cancel();
        }
        for (NativeAd ad : adList) {
            ad.release();
        }
        if (expressAdView != null) {
            expressAdView.destroy();
            expressAdView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it leaves editing mode if that is active and otherwise
        // finishes. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mode) {
                case MODE_NORMAL:
                    finish();
                    break;
                case MODE_EDITING:
                    exitEditMode();
                    break;
                default:
                    finish();
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarHelper.applyStatusBarColor(this, getResources().getColor(R.color.fy));
    }

    private void refreshGameList() {
        // Sorts the manager's list in place with sortComparator. The grid, and the first four
        // shortcut icons, therefore follow launch frequency.
        List<AppUsageEntry> all = GameBoostManager.getGameItems();
        Collections.sort(all, sortComparator);
        gameAdapter.setGames(all);
        gameAdapter.notifyDataSetChanged();

        AnalyticsReporter.logEventWithParams(
                "GameBoost_MainPage_Viewed",
                "Amount", String.valueOf(all.size()));
    }

    private void exitEditMode() {
        // Restores the normal status bar and header colors, reapplies the scroll-based header
        // alpha, and rebinds every tile. Binding in normal mode hides the check marks and clears
        // the selection.
        StatusBarHelper.applyStatusBarColor(this, getResources().getColor(R.color.fv));
        mode = MODE_NORMAL;
        isNormalMode = true;
        headerBackground.setBackgroundColor(getResources().getColor(R.color.fy));
        updateHeaderAlpha(scrollOffset);
        actionBar.setTitle(R.string.nv);
        deleteButton.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.INVISIBLE);
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCurrentTheme() {
        return R.style.q;
    }

    final void updateShortcutIcon() {
        List<AppUsageEntry> usageEntries = gameAdapter.getGames();
        // With an empty list the shortcut button is made unclickable and given a different
        // background.
        if (usageEntries.size() <= 0) {
            shortcutButton.setClickable(false);
            shortcutButton.setBackgroundResource(R.drawable.p5);
        } else {
            shortcutButton.setClickable(true);
            shortcutButton.setBackgroundResource(R.drawable.of);
        }

        List<Bitmap> bitmaps = new ArrayList<>();
        // At most the first four games contribute icons; with six games only the first four are
        // used. Icons that yield no bitmap are skipped, so the collage may get fewer than four.
        for (int i = 0; i < Math.min(usageEntries.size(), 4); i++) {
            Drawable icon = AppIconLoader.getAppIcon(usageEntries.get(i).packageName);
            Bitmap bitmap = BitmapTint.toBitmap(icon);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }

        // free old icon
        if (shortcutBitmap != null && !shortcutBitmap.isRecycled()) {
            shortcutBitmap.recycle();
            System.gc();
        }

        // generate new icon
        shortcutBitmap = NotificationCollageBuilder.createCollage(this, bitmaps);

        // The image view shows the collage when one was built and is cleared otherwise.
        if (shortcutBitmap != null) {
            shortcutImageView.setImageBitmap(shortcutBitmap);
        } else {
            shortcutImageView.setImageBitmap(null);
        }
    }

    private void updateHeaderAlpha(int scrollY) {
        // Maps the scroll position to header opacity: 0 below 37 dp, 1 above 74 dp, and linear in
        // between. If 37 dp were 100 px and 74 dp were 200 px, scrollY 150 gives (150 - 100) / 100
        // = 0.5.
        if (scrollY < DeviceUtils.dpToPx(37)) {
            headerBackground.setAlpha(0f);
            headerShadow.setAlpha(0f);
        } else if (scrollY > DeviceUtils.dpToPx(74)) {
            headerBackground.setAlpha(1f);
            headerShadow.setAlpha(1f);
        } else {
            float alpha = (scrollY - DeviceUtils.dpToPx(37)) * 1f / DeviceUtils.dpToPx(37);
            headerBackground.setAlpha(alpha);
            headerShadow.setAlpha(alpha);
        }
    }

    /**
     * Holds the game entries plus one extra trailing tile for adding games. selectedPackages
     * records the package names marked while editing and is cleared whenever a game tile binds in
     * normal mode.
     */
    final class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameListViewHolder> {
        final ArrayList<String> selectedPackages = new ArrayList<>();
        final List<AppUsageEntry> games = new ArrayList<>();

        /**
         * Copies the entries into the adapter's own list. Callers must call notifyDataSetChanged
         * themselves.
         */
        final void setGames(List<AppUsageEntry> games) {
            this.games.clear();
            this.games.addAll(games);
        }

        final List<AppUsageEntry> getGames() {
            // Returns a copy, so callers can read or sort it without changing the adapter.
            return new ArrayList<>(games);
        }

        final class GameListViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iconView;
            TextView nameView;
            AppCompatImageView checkView;

            GameListViewHolder(View itemView) {
                super(itemView);
                iconView = (AppCompatImageView) itemView.findViewById(R.id.uy);
                nameView = (TextView) itemView.findViewById(R.id.uz);
                checkView = (AppCompatImageView) itemView.findViewById(R.id.uq);
            }
        }

        @Override
        public GameListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GameListViewHolder(View.inflate(GameBoostActivity.this, R.layout.g_, null));
        }

        @Override
        public void onBindViewHolder(final GameListViewHolder viewHolder, final int position) {
            // A position equal to games.size is the extra tile added by getItemCount. The holder's
            // adapter position is read here and again inside each listener, so clicks act on the
            // position that is current at click time.
            boolean isLastItem = viewHolder.getAdapterPosition() == games.size();
            if (!isLastItem) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setVisibility(View.VISIBLE);
                GenericRequestBuilder builder = ImageRequestFactory.buildImageRequest(AppContext.getContext());

                // Icons are loaded by package name through the shared image request builder
                // straight into the tile.
                builder.load(games.get(viewHolder.getAdapterPosition()).packageName).into(viewHolder.iconView);

                viewHolder.nameView.setText(games.get(viewHolder.getAdapterPosition()).label);
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == MODE_EDITING) {
                            // In editing mode a tap toggles the game's selection and its check
                            // mark. Removing the last selected game leaves editing mode.
                            if (selectedPackages.contains(games.get(viewHolder.getAdapterPosition()).packageName)) {
                                viewHolder.checkView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.t0, null));
                                selectedPackages.remove(games.get(viewHolder.getAdapterPosition()).packageName);
                                if (selectedPackages.isEmpty()) {
                                    exitEditMode();
                                }
                            } else {
                                viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.kc));
                                selectedPackages.add(games.get(viewHolder.getAdapterPosition()).packageName);
                            }
                        } else {
                            // In normal mode a tap launches the game if it has a launch intent.
                            // ETagStore is told before and after startActivity, and one second
                            // later a toast shows the game's label and boostedPercent.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(games.get(viewHolder.getAdapterPosition()).packageName);
                            AnalyticsReporter.logEvent("GameBoost_MainPage_GameIcon_Clicked");
                            if (intent != null) {
                                ETagStore.markLaunching(games.get(viewHolder.getAdapterPosition()).packageName);
                                startActivity(intent);
                                ETagStore.markLaunched(games.get(viewHolder.getAdapterPosition()).packageName);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.isEmpty(boostedPercent)) {
                                            boostedPercent = "30%";
                                        }
                                        String toast = getResources().getString(R.string.no, games.get(viewHolder.getAdapterPosition()).label, boostedPercent);
                                        ToastHelper.showToast(toast);
                                    }
                                }, 1000);
                            }

                        }
                    }
                });
                viewHolder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press enters editing mode with the pressed game already selected.
                        // It makes the header opaque in the editing color, shows the add and
                        // delete buttons, and rebinds every tile so the check marks appear.
                        selectedPackages.add(games.get(viewHolder.getAdapterPosition()).packageName);
                        StatusBarHelper.applyStatusBarColor(GameBoostActivity.this, getResources().getColor(R.color.fu));
                        mode = MODE_EDITING;
                        isNormalMode = false;
                        headerBackground.setBackgroundColor(getResources().getColor(R.color.fx));
                        headerBackground.setAlpha(1.0f);
                        headerShadow.setAlpha(1.0f);
                        actionBar.setTitle("");
                        deleteButton.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                        gameAdapter.notifyDataSetChanged();
                        return true;
                    }
                });
                // Rebinding sets each check mark from selectedPackages; in normal mode the
                // selection is emptied instead.
                if (mode == MODE_EDITING) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    if (selectedPackages.contains(games.get(viewHolder.getAdapterPosition()).packageName)) {
                        viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.kc));
                    } else {
                        viewHolder.checkView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.t0, null));
                    }
                } else {
                    viewHolder.checkView.setVisibility(View.INVISIBLE);
                    selectedPackages.clear();
                }
            } else {
                viewHolder.checkView.setVisibility(View.INVISIBLE);
                // In edit mode the add tile is hidden so it cannot be tapped. Otherwise it opens
                // AppSelectActivity with request code 0.
                if (mode == MODE_EDITING) {
                    viewHolder.iconView.setVisibility(View.INVISIBLE);
                    viewHolder.nameView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                    viewHolder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.a0j));
                    viewHolder.nameView.setText(R.string.nh);
                    viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(GameBoostActivity.this, AppSelectActivity.class), 0);
                            AnalyticsReporter.logEventWithParams(
                                    "GameBoost_AddGamePage_Viewed",
                                    "From", "MainPage");
                        }
                    });
                    // Clears any long-click listener the holder may carry from an earlier binding
                    // as a game tile.
                    viewHolder.iconView.setOnLongClickListener(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always one more than the number of games, for the add tile, so an empty list still
            // shows that one tile.
            return games.size() + 1;
        }

        final void removeGames() {
            // Matching games are gathered first and removed afterwards, since removing from games
            // while iterating over it would throw. The store then drops the same package names,
            // and the selection is emptied.
            List<AppUsageEntry> buffer = new ArrayList<>();
            for (AppUsageEntry game : games) {
                if (selectedPackages.contains(game.packageName)) {
                    buffer.add(game);
                }
            }
            games.removeAll(buffer);
            ETagStore.removeGames(selectedPackages);
            selectedPackages.clear();
        }

        final boolean removeGame(String packageName) {
            AppUsageEntry toRemove = null;
            for (AppUsageEntry game : games) {
                // Package names are compared ignoring case, so "Com.Example.Game" matches
                // "com.example.game". Only the first match is removed, and false is returned when
                // nothing matches.
                if (TextUtils.equals(packageName.toLowerCase(), game.packageName.toLowerCase())) {
                    toRemove = game;
                    break;
                }
            }
            return toRemove != null && games.remove(toRemove);
        }
    }

    private void loadNativeAd() {
        // Starts a load only when none is already in flight.
        if (adLoader == null) {
            Logger.info("UPDATE_AD", "GameBoostActivity, start load ad");
            adLoader = AdLoaderFactory.createLoader("ManyInOne");
            adLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public void onAdReceived(List<NativeAd> nativeAds) {
                    // Clearing the loader first lets a later call, such as the one made on an ad
                    // click, start a new load even when this batch is empty.
                    adLoader = null;
                    if (nativeAds == null || nativeAds.isEmpty()) {
                        return;
                    }
                    Logger.info("UPDATE_AD", "GameBoostActivity, ad received");
                    adList.addAll(nativeAds);

                    int itemId = R.layout.fh;
                    NativeAdView2 nativeAdView = new NativeAdView2(AppContext.getContext());
                    LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
                    View itemView = inflater.inflate(itemId, null);
                    nativeAdView.setContentView(itemView);

                    nativeAdView.setAdActionView(itemView.findViewById(R.id.a8));
                    nativeAdView.setAdBodyView((TextView) itemView.findViewById(R.id.ac));
                    AcbNativeAdIconView adIconView = (AcbNativeAdIconView) itemView.findViewById(R.id.as);
                    adIconView.setBitmapConfig(Bitmap.Config.RGB_565);
                    nativeAdView.setAdIconView(adIconView);
                    nativeAdView.setAdTitleView((TextView) itemView.findViewById(R.id.b_));
                    nativeAdView.setAdChoiceView((ViewGroup) itemView.findViewById(R.id.ah));

                    // only the first ad is shown
                    NativeAd nativeAd = nativeAds.get(0);
                    // Clicking the shown ad requests a fresh load, so a replacement can take its
                    // place.
                    nativeAd.clickListener = new NativeAd.AdClickListener() {
                        @Override
                        public void onAdClicked() {
                            Logger.info("UPDATE_AD", "GameBoostActivity, ad clicked");
                            loadNativeAd();
                            AnalyticsReporter.logEventWithParams("GameBoost_MainPage_GameAD_Clicked",
                                    "From", "MainPage",
                                    "AdType", "Native");
                        }
                    };
                    // The native ad replaces any express ad. The express container is emptied and
                    // hidden and its view destroyed before the native container shows the new
                    // view.
                    expressAdContainer.removeAllViews();
                    expressAdContainer.setVisibility(View.GONE);
                    if (expressAdView != null) {
                        expressAdView.destroy();
                        expressAdView = null;
                    }
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(nativeAdView);

                    nativeAdView.bindNativeAd(nativeAds.get(0));
                    AnalyticsReporter.logEventWithParams("GameBoost_GameAD_Viewed",
                            "From", "MainPage");
                }

                @Override
                public void onAdFinished(AdError hsError) {
                    // Resetting the loader lets the next loadNativeAd call start over after an
                    // error or a finished load.
                    adLoader = null;
                    Logger.info("UPDATE_AD", "GameBoostActivity, ad load finished, hsError = " + hsError);
                }
            });
        }
    }
}
