/*
 * Shows a windowed game-boost screen: a three-column grid of games plus an add-game cell, a gauge
 * animation and an optional native ad. onStart reloads and sorts the game list, then after 700 ms
 * plays the first gauge sequence, while a tap on the clean view plays a click variant. Each
 * sequence chains pre animators, the clean and float-ball animators, the clean view's end callback
 * and then post animators, with animatorPlaying and isFirstPlay shared along the chain. A long
 * press on a game enters an edit state where games can be selected, removed from the list or
 * uninstalled; the back key or an empty selection returns to normal state.
 */
package com.bridazo.test.module.gameboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevan.cleaner.fast.power.AppSelectActivity;
import com.dalvevan.cleaner.fast.power.AdError;
import com.dalvevan.cleaner.fast.power.AdLoader2;
import com.dalvevan.cleaner.fast.power.AdLoaderFactory;
import com.dalvevan.cleaner.fast.power.AnalyticsReporter;
import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.MemoryQueryConfig;
import com.dalvevan.cleaner.fast.power.AppUninstaller;
import com.dalvevan.cleaner.fast.power.AppUsageEntry;
import com.dalvevan.cleaner.fast.power.ETagStore;
import com.dalvevan.cleaner.fast.power.ExpressAdView;
import com.dalvevan.cleaner.fast.power.ExternalAdsPolicy;
import com.dalvevan.cleaner.fast.power.GameBoostManager;
import com.dalvevan.cleaner.fast.power.ImageRequestFactory;
import com.dalvevan.cleaner.fast.power.LanguageAwareActivity;
import com.dalvevan.cleaner.fast.power.Logger;
import com.dalvevan.cleaner.fast.power.MemoryScanner;
import com.dalvevan.cleaner.fast.power.NativeAd;
import com.dalvevan.cleaner.fast.power.NativeAdView2;
import com.dalvevan.cleaner.fast.power.R;
import com.dalvevan.cleaner.fast.power.ToastHelper;
import com.dalvevan.cleaner.fast.power.ToastUtils;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppInfo;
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

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;

/**
 * Extends LanguageAwareActivity and supplies its theme through getCurrentTheme.
 */
public class GameBoostPopActivity extends LanguageAwareActivity {

    private ViewGroup adLayout;
    private ViewGroup adExpressLayout;

    private GameBoostCleanView cleanView;
    private GameBoostFloatBallView floatBallView;
    private AppCompatImageView panelView;
    private AppCompatImageView pointerView;
    private AppCompatImageView slowTextView;
    private AppCompatImageView fastTextView;
    /**
     * The First sets run on the delayed play after onStart and also rotate the pointer and fade
     * the slow label; the Click sets run after a tap. onCleanAnimationEnd picks the post set by
     * isFirstPlay.
     */
    private AnimatorSet preAnimatorSetFirst = new AnimatorSet();
    private AnimatorSet postAnimatorSetFirst = new AnimatorSet();

    private AnimatorSet preAnimatorSetClick = new AnimatorSet();
    private AnimatorSet postAnimatorSetClick = new AnimatorSet();
    private GameBoostCleanBackgroundView backgroundView;
    /**
     * Set when the delayed onStart play fires and cleared when the post sequence ends; it decides
     * which post set follows the clean animation.
     */
    private boolean isFirstPlay;
    /**
     * True from the start of the pre panel fade until the post panel fade ends; it blocks taps on
     * the clean view and the delayed first play.
     */
    private boolean animatorPlaying;
    private Animator cleanAnimator;
    private Animator floatBallAnimator;
    /**
     * Both sets are filled by loadBoostDescTextAnimation when the memory scan succeeds; the hide
     * set fades and shifts the boosting text, and its end starts the show set.
     */
    private AnimationSet boostingTextHideAnimSet = new AnimationSet(true);
    private AnimationSet boostResultTextShowAnimSet = new AnimationSet(true);
    private AppUninstaller uninstallHelper;
    private GameBoostAdapter adapter;

    private View uninstallView;
    private View removeView;
    /**
     * False only while in edit state, so a tap on the clean view is logged and ignored.
     */
    private boolean animatorEnabled = true;
    private TextView noGameText;
    private TextView boostingText;
    private TextView boostResultText;
    /**
     * Percentage text picked when the result text appears; the launch toast uses 30% while this is
     * still empty.
     */
    private String boostResultContent;
    private View shadowView;
    private AppCompatImageView titleBackgroundImageView;
    private AppCompatImageView titleBackgroundImageColorView;
    private View titleBackgroundViewGroup;

    private static final int NORMAL_STATE = 1;
    private static final int EDIT_STATE = 2;

    /**
     * Either NORMAL_STATE or EDIT_STATE; it drives the back key, the remove and uninstall buttons
     * and how cells are bound.
     */
    private int displayState = NORMAL_STATE;
    /**
     * Created with the activity on the main thread, so the delayed runnables touch views there.
     */
    private Handler handler = new Handler();
    private MemoryScanner.MemoryListener memoryListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fades this screen in and the previous one out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Must come before setContentView, because the framework rejects a window feature
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b_);

        // Both ad containers start hidden and are shown only once an ad is ready.
        adLayout = (ViewGroup) findViewById(R.id.bk);
        adLayout.setVisibility(View.GONE);

        adExpressLayout = (ViewGroup) findViewById(R.id.bj);
        adExpressLayout.setVisibility(View.GONE);

        // The native ad is requested only when the policy check for this placement returns false.
        if (!ExternalAdsPolicy.isExternalAdsEnabled("GameBoost")) {
            updateAdvertisement();
        }

        // Shrinks the window: the width loses one R.dimen.id and the height loses R.dimen.ic
        // twice, so a 1080x1920 screen with 40 px and 100 px gives 1040x1720. Touching outside
        // then finishes the activity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.id);
        params.height = getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.ic) * 2;
        getWindow().setAttributes(params);
        setFinishOnTouchOutside(true);

        adapter = new GameBoostAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.v5);
        // Three columns, with vertical scrolling of the grid itself turned off.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        recyclerView.setAdapter(adapter);

        cleanView = (GameBoostCleanView) findViewById(R.id.ur);
        floatBallView = (GameBoostFloatBallView) findViewById(R.id.ux);
        panelView = (AppCompatImageView) findViewById(R.id.v1);
        pointerView = (AppCompatImageView) findViewById(R.id.v2);
        slowTextView = (AppCompatImageView) findViewById(R.id.v7);
        fastTextView = (AppCompatImageView) findViewById(R.id.uw);
        // The fast label starts transparent and is faded in by a post set.
        fastTextView.setAlpha(0);

        backgroundView = (GameBoostCleanBackgroundView) findViewById(R.id.us);
        backgroundView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        boostingText = (TextView) findViewById(R.id.uo);
        boostResultText = (TextView) findViewById(R.id.un);
        noGameText = (TextView) findViewById(R.id.v0);

        uninstallView = findViewById(R.id.ve);
        removeView = findViewById(R.id.v6);

        titleBackgroundImageView = (AppCompatImageView) findViewById(R.id.v_);
        titleBackgroundImageColorView = (AppCompatImageView) findViewById(R.id.v9);
        titleBackgroundViewGroup = findViewById(R.id.vb);

        shadowView = findViewById(R.id.v4);
        // The shadow starts transparent and then follows the scroll offset.
        shadowView.setAlpha(0);

        // Applies the clean filter on the shared scanner before registering; the listener is
        // removed again in onDestroy because the scanner is a singleton.
        MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
        memoryListener = new MemoryScanner.MemoryListener() {
            @Override
            public void onFailed(int errorCode, String errorString) {

            }

            @Override
            public void onSucceeded(List<HSAppMemory> appMemories, long totalMemory) {
                // On success the clean view gets the scanned memories, the text animation sets are
                // built and the games are boosted; until then the text hide set has no animations
                // in it.
                cleanView.setHsAppMemories(appMemories);
                loadBoostDescTextAnimation();
                GameBoostManager.boostGames();
            }
        };
        MemoryScanner.getInstance().addListener(memoryListener);

        // Builds the chain: the pre sets end by starting the clean and float-ball animators, and
        // the clean view's end callback starts a post set.
        loadCleanAndFloatBallAnimator();
        loadPreCleanAnimator();
        loadPostCleanAnimator();

        DetectScrollView nestedScrollView = (DetectScrollView) findViewById(R.id.v3);
        nestedScrollView.setOnScrollChangedListener(new DetectScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int t) {
                // Shadow alpha ramps linearly over the first 50 px of scroll: t=25 gives 0.5, and
                // anything past 50 stays at 1.
                if (t <= 50) {
                    shadowView.setAlpha(t / 50f);
                } else {
                    shadowView.setAlpha(1f);
                }
            }
        });

        uninstallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in edit state.
                if (displayState != NORMAL_STATE) {

                    List<HSAppInfo> tempAppInfoList = new ArrayList<>();
                    // The HashSet drops duplicates, since a long press adds a package without
                    // checking whether it is already selected.
                    for (String name : new HashSet<>(adapter.selectedPackages)) {
                        tempAppInfoList.add(new HSAppInfo(name));
                    }

                    // Each app reported as removed is dropped from the grid, and the screen
                    // returns to normal state; requestNextUninstall starts the sequence.
                    uninstallHelper = new AppUninstaller(GameBoostPopActivity.this, tempAppInfoList, new AppUninstaller.UninstallCallback() {
                        @Override
                        public void onAppRemoved(HSAppInfo appInfo) {
                            adapter.removeApp(appInfo.getPackageName());
                            adapter.notifyDataSetChanged();
                            enterNormalState();
                        }
                    });
                    uninstallHelper.requestNextUninstall();
                }
            }
        });

        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayState != NORMAL_STATE) {
                    // The rebind requested by enterNormalState runs on a later layout pass, where
                    // normal-state binding clears selectedPackages; adapter.remove runs before
                    // that, so it still sees the selection.
                    enterNormalState();
                    adapter.remove();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three guards in order: edit state, an animation already playing, and a boost
                // already running, which shows a toast; only when all pass does a click start a
                // boost.
                if (!animatorEnabled) {
                    AnalyticsReporter.logEventWithParams("GameBoost_MainPage_BoostBall_Clicked",
                            "Type", "EditState");
                    return;
                } else if (animatorPlaying) {
                    AnalyticsReporter.logEventWithParams("GameBoost_MainPage_BoostBall_Clicked",
                            "Type", "Boosting");
                    return;
                } else if (GameBoostManager.isBoostRunning()) {
                    ToastUtils.makeText(GameBoostPopActivity.this, R.string.nx,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    boostingText.setVisibility(View.VISIBLE);
                    boostResultText.setVisibility(View.INVISIBLE);
                    noGameText.setVisibility(View.INVISIBLE);

                    // Hides the fast label so the post set can fade it in again; the click pre set
                    // skips the pointer rotation and the slow-label fade.
                    fastTextView.setAlpha(0f);
                    preAnimatorSetClick.start();

                    GameBoostManager.boostGames();
                    AnalyticsReporter.logEventWithParams("GameBoost_MainPage_BoostBall_Clicked",
                            "Type", "Boosted");
                }

            }
        });

        AnalyticsReporter.logEvent("GameBoost_PopPage_GameFolder_Clicked");
    }

    private void refreshData() {
        // Sorts the manager's list in place, then copies it into the adapter's own list.
        List<AppUsageEntry> gameInfos = GameBoostManager.getGameItems();
        Collections.sort(gameInfos, gameInfoComparator);
        adapter.reset(gameInfos);
        adapter.notifyDataSetChanged();
    }

    // Most frequently launched games first, equal frequencies ordered by label.
    private Comparator<AppUsageEntry> gameInfoComparator = new Comparator<AppUsageEntry>() {
        @Override
        public int compare(AppUsageEntry appA, AppUsageEntry appB) {
            // Frequency is launches per millisecond since last use: 10 launches 1000 ms ago gives
            // 0.01, 5 launches 100 ms ago gives 0.05, so the second sorts first. Swapped arguments
            // to Float.compare give descending order, and multiplying by 10 keeps the sign, so the
            // order is unchanged.
            float appAFreq = (float) appA.launchCount
                    / (System.currentTimeMillis() - appA.lastUsedTime);
            float appBFreq = (float) appB.launchCount
                    / (System.currentTimeMillis() - appB.lastUsedTime);
            int result = Float.compare(appBFreq, appAFreq);
            if (result != 0) {
                result *= 10;
            } else {
                // The label tiebreak ignores case.
                result = appA.label.compareToIgnoreCase(appB.label);
            }
            return result;
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // onStart also runs when coming back from AppSelectActivity, so the grid picks up games
        // added there.
        refreshData();

        // Waits 700 ms before playing; isFirstPlay is set even when nothing plays, and when the
        // grid holds only the add-game cell the no-game text is shown instead of animating.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirstPlay = true;
                if (!animatorPlaying) {
                    if (adapter.getItemCount() <= 1) {
                        boostingText.setVisibility(View.INVISIBLE);
                        boostResultText.setVisibility(View.INVISIBLE);
                        noGameText.setVisibility(View.VISIBLE);
                        return;
                    }

                    boostingText.setVisibility(View.VISIBLE);
                    boostResultText.setVisibility(View.INVISIBLE);
                    noGameText.setVisibility(View.INVISIBLE);
                    fastTextView.setAlpha(0f);
                    preAnimatorSetFirst.start();
                }
            }
        }, 700);

        AnalyticsReporter.logEvent("GameBoost_PopPage_Viewed");

        // Logs an impression for whichever ad container is visible now; on the first start both
        // are still hidden unless an ad has already arrived.
        if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
            AnalyticsReporter.logEventWithParams("GameBoost_GameAD_Viewed",
                    "From", "MainPage",
                    "AdType", "Native");
        } else if (adExpressLayout != null && adExpressLayout.getVisibility() == View.VISIBLE) {
            AnalyticsReporter.logEventWithParams("GameBoost_GameAD_Viewed",
                    "From", "MainPage",
                    "AdType", "Express");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Once an uninstall sequence exists, each resume lets the helper re-check its current app.
        if (uninstallHelper != null) {
            uninstallHelper.checkCurrentApp();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves edit state instead of closing, and finishes in normal state; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (displayState) {
                case NORMAL_STATE:
                    finish();
                    break;
                case EDIT_STATE:
                    enterNormalState();
                    break;
                default:
                    finish();
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadCleanAndFloatBallAnimator() {
        // The clean view calls back when its clean animation ends; the post set chosen by
        // isFirstPlay then brings the gauge back.
        cleanView.setCleanAnimationListener(new GameBoostCleanView.CleanAnimationListener() {
            @Override
            public void onCleanAnimationEnd() {
                if (isFirstPlay) {
                    postAnimatorSetFirst.start();
                } else {
                    postAnimatorSetClick.start();
                }
            }
        });
        cleanAnimator = cleanView.getCleanAnimator();
        floatBallAnimator = floatBallView.getFloatBallAnimator();
    }

    private void loadPreCleanAnimator() {

        // Start angle is -190 minus 3 times a random 0..9, so -190 to -217; with a=5 it is -205,
        // and the pointer turns 60 degrees to -145 while fading.
        float startAngle = getPointerStartAngle();
        pointerView.setRotation(startAngle);
        ObjectAnimator pointRotate = ObjectAnimator.ofFloat(pointerView, "rotation", startAngle + 60);
        pointRotate.setDuration(300);

        ObjectAnimator pointerAlpha = ObjectAnimator.ofFloat(pointerView, "alpha", 1f, 0f);
        pointerAlpha.setDuration(300);

        ObjectAnimator slowTextAlpha = ObjectAnimator.ofFloat(slowTextView, "alpha", 1f, 0f);
        slowTextAlpha.setDuration(300);

        ObjectAnimator panelAlpha = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f);
        panelAlpha.setDuration(300);

        // The panel fade drives the chain: its start sets animatorPlaying, and its end plays the
        // clean and float-ball animators together in a new set.
        panelAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animatorPlaying = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(cleanAnimator, floatBallAnimator);
                animatorSet.start();
            }
        });

        Animator shadowVisibleAnimator = backgroundView.getShadowVisibleAnimator();

        preAnimatorSetFirst.playTogether(pointRotate, pointerAlpha, slowTextAlpha, panelAlpha, shadowVisibleAnimator);
        // The click set uses the same pointer, panel and shadow animators but leaves out the
        // rotation and the slow-label fade.
        preAnimatorSetClick.playTogether(pointerAlpha, panelAlpha, shadowVisibleAnimator);
    }

    private void loadPostCleanAnimator() {
        // End angle is 0 down to -27 in steps of 3, and the pointer sweeps 60 degrees up to it;
        // a=4 gives -12, rotating from -72.
        float endAngle = getPointerEndAngle();
        ObjectAnimator pointRotate = ObjectAnimator.ofFloat(pointerView, "rotation", endAngle - 60, endAngle);
        pointRotate.setDuration(600);

        ObjectAnimator pointerAlpha = ObjectAnimator.ofFloat(pointerView, "alpha", 0f, 1f);
        pointerAlpha.setDuration(500);

        ObjectAnimator fastTextAlpha = ObjectAnimator.ofFloat(fastTextView, "alpha", 0f, 1f);
        fastTextAlpha.setDuration(500);

        ObjectAnimator panelAlpha = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f);
        panelAlpha.setDuration(500);

        // Once the panel is back, the boosting text starts fading out and the flags are cleared,
        // so taps and the next delayed play work again.
        panelAlpha.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                boostingText.startAnimation(boostingTextHideAnimSet);
                animatorPlaying = false;
                if (isFirstPlay) {
                    isFirstPlay = false;
                }
            }
        });

        Animator shadowInvisibleAnimator = backgroundView.getShadowInvisibleAnimator();

        postAnimatorSetFirst.playTogether(pointRotate, pointerAlpha, fastTextAlpha, panelAlpha, shadowInvisibleAnimator);
        postAnimatorSetClick.playTogether(pointRotate, pointerAlpha, fastTextAlpha, panelAlpha, shadowInvisibleAnimator);
    }

    private void loadBoostDescTextAnimation() {

        // Fill after keeps the text transparent once the 200 ms fade ends; it runs alongside an 8
        // px shift to the left.
        Animation alphaOut = new AlphaAnimation(1f, 0f);
        alphaOut.setDuration(200);
        alphaOut.setFillAfter(true);
        alphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade, if only the add-game cell is left the no-game text replaces the
                // result; otherwise the result text slides in.
                boostingText.setVisibility(View.INVISIBLE);
                if (adapter.getItemCount() <= 1) {
                    noGameText.setVisibility(View.VISIBLE);
                    boostResultText.setVisibility(View.INVISIBLE);
                } else {
                    boostResultText.startAnimation(boostResultTextShowAnimSet);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        TranslateAnimation translateAnimator = new TranslateAnimation(0f, -8f, 0f, 0f);
        translateAnimator.setDuration(200);
        boostingTextHideAnimSet.addAnimation(alphaOut);
        boostingTextHideAnimSet.addAnimation(translateAnimator);


        Animation alphaIn = new AlphaAnimation(0f, 1f);
        alphaIn.setDuration(200);
        alphaIn.setFillAfter(true);
        alphaIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Picks 25% to 34%: nextInt gives 0..9, multiplying by 10 and dividing by 10
                // returns the same digit, so 7 gives 25 + 7 = 32 and the text reads 32%. The text
                // is set as the fade-in starts so it appears with it.
                Random random = new Random();
                int percentagePlus = 10 * random.nextInt(10);
                float p = 25 + percentagePlus / (float) 10;
                boostResultContent = ((int) p) + "%";
                boostResultText.setVisibility(View.VISIBLE);
                boostResultText.setText(getResources().getString(R.string.nk, boostResultContent));
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Slides in from 8 px to the right while fading in.
        TranslateAnimation translateAnimator2 = new TranslateAnimation(8f, 0f, 0f, 0f);
        translateAnimator2.setDuration(200);
        boostResultTextShowAnimSet.addAnimation(alphaIn);
        boostResultTextShowAnimSet.addAnimation(translateAnimator2);
    }

    private void enterEditState() {
        // Disables boost taps, swaps the title visuals and shows the remove and uninstall buttons;
        // the rebind shows check marks on the game cells.
        displayState = EDIT_STATE;
        animatorEnabled = false;
        titleBackgroundImageView.setVisibility(View.INVISIBLE);
        titleBackgroundImageColorView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.fx)));
        titleBackgroundViewGroup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pu));

        removeView.setVisibility(View.VISIBLE);
        uninstallView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void enterNormalState() {
        // Reverses enterEditState; the rebind that follows runs normal-state binding, which hides
        // check marks and clears the selection.
        displayState = NORMAL_STATE;
        animatorEnabled = true;
        titleBackgroundImageView.setVisibility(View.VISIBLE);
        titleBackgroundImageColorView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.fw)));
        titleBackgroundViewGroup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pt));

        removeView.setVisibility(View.INVISIBLE);
        uninstallView.setVisibility(View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    private float getPointerStartAngle() {
        Random random = new Random();
        int start = -190;
        int a = random.nextInt(10);
        // The integer -30 * a is divided by 10 as a float, giving steps of 3 degrees.
        return start + -30 * a / (float) 10;
    }

    private float getPointerEndAngle() {
        Random random = new Random();
        int a = random.nextInt(10);
        return -30 * a / (float) 10;
    }

    @Override
    public int getCurrentTheme() {
        return R.style.r;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops the singleton scanner from calling back into this destroyed
        // activity.
        if (memoryListener != null) {
            MemoryScanner.getInstance().removeListener(memoryListener);
            memoryListener = null;
        }

        // Cancels a load that is still pending; every native ad received is released, not only the
        // one shown.
        if (adLoader != null) {
            adLoader.cancel();
        }

        for (NativeAd acbNativeAd : acbNativeAds) {
            acbNativeAd.release();
        }

        // Destroys any express ad view and drops the reference.
        if (acbExpressAdView != null) {
            acbExpressAdView.destroy();
            acbExpressAdView = null;
        }
    }

    /**
     * adLoader is non-null only while a load is pending; acbNativeAds keeps every received ad so
     * onDestroy can release them.
     */
    private AdLoader2 adLoader;
    private ExpressAdView acbExpressAdView;
    private List<NativeAd> acbNativeAds = new ArrayList<>();

    private void updateAdvertisement() {
        // A load starts only when none is pending; both listener callbacks clear adLoader, so a
        // later call can load again.
        if (adLoader == null) {
            Logger.log("UPDATE_AD", "GameBoostPopActivity, start load ad");
            adLoader = AdLoaderFactory.createLoader("ManyInOne");
            adLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public void onAdReceived(List<NativeAd> ads) {
                    adLoader = null;
                    // A null or empty list leaves the container hidden.
                    if (ads != null && !ads.isEmpty()) {
                        Logger.log("UPDATE_AD", "GameBoostPopActivity, ad received");

                        acbNativeAds.addAll(ads);
                        adLayout.setVisibility(View.VISIBLE);

                        NativeAdView2 acbNativeAdView = new NativeAdView2(AppContext.getContext());
                        // Inflated with the application context and no parent; each asset view is
                        // handed to the ad view before the ad is bound.
                        View contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fh, null);

                        acbNativeAdView.setContentView(contentView);
                        acbNativeAdView.setAdActionView(contentView.findViewById(R.id.a8));
                        acbNativeAdView.setAdBodyView((TextView) contentView.findViewById(R.id.ac));

                        AcbNativeAdIconView iconView = (AcbNativeAdIconView) contentView.findViewById(R.id.as);
                        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
                        acbNativeAdView.setAdIconView(iconView);

                        acbNativeAdView.setAdTitleView((TextView) contentView.findViewById(R.id.b_));
                        acbNativeAdView.setAdChoiceView((ViewGroup) contentView.findViewById(R.id.ah));

                        // Only the first ad is shown, and clicking it requests a new ad to replace
                        // it.
                        ads.get(0).clickListener = new NativeAd.AdClickListener() {
                            @Override
                            public void onAdClicked() {
                                Logger.log("UPDATE_AD", "GameBoostPopActivity, ad clicked");
                                updateAdvertisement();
                                AnalyticsReporter.logEventWithParams("GameBoost_MainPage_GameAD_Clicked",
                                        "From", "MainPage",
                                        "AdType", "Native");
                            }
                        };

                        acbNativeAdView.bindNativeAd(ads.get(0));
                        // Clears any earlier ad view so repeated loads replace it rather than
                        // stack.
                        adLayout.removeAllViews();
                        adLayout.addView(acbNativeAdView);

                        AnalyticsReporter.logEventWithParams("GameBoost_GameAD_Viewed",
                                "From", "PopPage");
                    }
                }

                @Override
                public void onAdFinished(AdError error) {
                    adLoader = null;
                    Logger.log("UPDATE_AD", "GameBoostPopActivity, ad load finished, hsError = " + error);
                }
            });
        }
    }

    private void showExpressAd() {
        if (isFinishing() || acbExpressAdView != null) {
            return;
        }

        acbExpressAdView = new ExpressAdView(this, "ManyInOneExpress");
        acbExpressAdView.setCustomUiAssetsPath("uiStyle_banner");
        acbExpressAdView.setAutoSwitchAd(3);
        acbExpressAdView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdShown() {
                AnalyticsReporter.logEventWithParams("GameBoost_MainPage_GameAD_Clicked",
                        "From", "MainPage",
                        "AdType", "Express");
            }

            @Override
            public void onAdClosed() {

            }
        });
        acbExpressAdView.setSwitchCallback(new ExpressAdView.SwitchCallback() {
            @Override
            public void onSwitchReady(ExpressAdView _adView) {
                adLayout.removeAllViews();
                adLayout.setVisibility(View.GONE);

                adExpressLayout.removeAllViews();
                adExpressLayout.setVisibility(View.VISIBLE);
                adExpressLayout.addView(_adView);
            }

            @Override
            public void onSwitchFailed(ExpressAdView _adView, AdError error) {
                _adView.destroy();
                acbExpressAdView = null;
            }
        });

    }

    /**
     * Backs the grid: gameInfos holds the games, and one extra position after them is the add-game
     * cell. selectedPackages is the edit-state selection, read by the activity's uninstall and
     * remove actions, and may contain duplicates.
     */
    final class GameBoostAdapter extends RecyclerView.Adapter {
        final ArrayList<String> selectedPackages = new ArrayList<>();
        final List<AppUsageEntry> gameInfos = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each cell is inflated without a parent.
            return new AppViewHolder(View.inflate(GameBoostPopActivity.this, R.layout.g_, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final AppViewHolder viewHolder = (AppViewHolder) holder;
            // The cell after the last game is the add-game button.
            boolean isLastPosition = holder.getAdapterPosition() == gameInfos.size();
            if (isLastPosition) {
                // The add-game cell never shows a check mark and is hidden entirely in edit state.
                viewHolder.checkView.setVisibility(View.INVISIBLE);
                if (displayState == EDIT_STATE) {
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
                            startActivity(new Intent(GameBoostPopActivity.this, AppSelectActivity.class));
                            AnalyticsReporter.logEventWithParams("GameBoost_AddGamePage_Viewed",
                                    "From", "PopPage");
                        }
                    });

                    // Clears a long-click listener that a recycled game holder may still carry, so
                    // long-pressing the add cell does not select anything.
                    viewHolder.iconView.setOnLongClickListener(null);

                }
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setVisibility(View.VISIBLE);
                // Icons load by package name through the image request builder.
                ImageRequestFactory.buildImageRequest(AppContext.getContext())
                        .load(gameInfos.get(holder.getAdapterPosition()).packageName).into(viewHolder.iconView);
                viewHolder.nameView.setText(gameInfos.get(holder.getAdapterPosition()).label);

                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION means the holder was detached or its item removed since
                        // binding, so the click is ignored.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            if (displayState == EDIT_STATE) {
                                // Toggles the selection; deselecting the last package leaves edit
                                // state.
                                if (selectedPackages.contains(gameInfos.get(holder.getAdapterPosition()).packageName)) {
                                    viewHolder.checkView.setImageDrawable(VectorDrawableCompat.create(getResources(),
                                            R.drawable.t0, null));
                                    selectedPackages.remove(gameInfos.get(holder.getAdapterPosition()).packageName);
                                    if (selectedPackages.isEmpty()) {
                                        enterNormalState();
                                    }
                                } else {
                                    viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.kc));
                                    selectedPackages.add(gameInfos.get(holder.getAdapterPosition()).packageName);
                                }
                            } else {
                                // Launches only when the package has a launch intent; the store
                                // marks the game as launching before startActivity and as launched
                                // after it.
                                Intent intent = getPackageManager().getLaunchIntentForPackage(gameInfos.get(holder.getAdapterPosition()).packageName);
                                AnalyticsReporter.logEvent("GameBoost_PopPage_GameIcon_Clicked");
                                if (intent != null) {
                                    ETagStore.markLaunching(gameInfos.get(holder.getAdapterPosition()).packageName);
                                    startActivity(intent);
                                    ETagStore.markLaunched(gameInfos.get(holder.getAdapterPosition()).packageName);

                                    // One second later a toast names the game and the boost
                                    // percentage; the position is re-checked since the list may
                                    // have changed.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (TextUtils.isEmpty(boostResultContent)) {
                                                boostResultContent = "30%";
                                            }
                                            if (holder.getAdapterPosition() >= 0) {
                                                ToastHelper.showToast(getResources().getString(R.string.no, gameInfos.get(holder.getAdapterPosition()).label, boostResultContent));
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    }
                });

                viewHolder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press selects the game and enters edit state, whose rebind shows
                        // it checked.
                        selectedPackages.add(gameInfos.get(holder.getAdapterPosition()).packageName);
                        enterEditState();
                        return true;
                    }
                });

                // In normal state every bind of a game cell clears the selection, so leaving edit
                // state through a rebind drops it.
                if (displayState == EDIT_STATE) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    if (selectedPackages.contains(gameInfos.get(holder.getAdapterPosition()).packageName)) {
                        viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.kc));
                    } else {
                        viewHolder.checkView.setImageDrawable(VectorDrawableCompat.create(getResources(),
                                R.drawable.t0, null));
                    }
                } else {
                    viewHolder.checkView.setVisibility(View.INVISIBLE);
                    selectedPackages.clear();
                }

            }
        }

        public void remove() {
            // Matches are collected first and removed afterwards, so gameInfos is not changed
            // while it is iterated; the store drops the same packages before the selection is
            // cleared.
            List<AppUsageEntry> entriesToRemove = new ArrayList<>();
            for (AppUsageEntry entry : gameInfos) {
                if (selectedPackages.contains(entry.packageName)) {
                    entriesToRemove.add(entry);
                }
            }
            gameInfos.removeAll(entriesToRemove);
            ETagStore.removeGames(selectedPackages);
            selectedPackages.clear();
        }

        public void removeApp(String packageName) {
            // Removes only the first entry with this package; if none matches, remove(null) leaves
            // the list unchanged, and the store is still asked to remove the package.
            AppUsageEntry entryToRemove = null;
            for (AppUsageEntry entry : gameInfos) {
                if (TextUtils.equals(packageName, entry.packageName)) {
                    entryToRemove = entry;
                    break;
                }
            }
            gameInfos.remove(entryToRemove);
            ETagStore.removeGame(packageName);
        }

        @Override
        public int getItemCount() {
            // One more than the games for the add-game cell, so an empty list gives 1, which the
            // activity treats as having no games.
            return gameInfos.size() + 1;
        }

        public void reset(List<AppUsageEntry> appInfos) {
            // Copies into the adapter's own list, so later changes to the passed list do not alter
            // the grid.
            gameInfos.clear();
            gameInfos.addAll(appInfos);
        }

        /**
         * Holds the icon, name and check views of one cell, looked up once when the holder is
         * created.
         */
        final class AppViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iconView;
            TextView nameView;
            AppCompatImageView checkView;

            AppViewHolder(View itemView) {
                super(itemView);
                iconView = (AppCompatImageView) itemView.findViewById(R.id.uy);
                nameView = (TextView) itemView.findViewById(R.id.uz);
                checkView = (AppCompatImageView) itemView.findViewById(R.id.uq);
            }
        }
    }
}
