/*
 * Shows the outcome of a junk clean. It reads JunkWrapper items from the intent and lays them out
 * as a fixed, non-scrolling card list. It then plays a staged animation that reveals the header,
 * slides the cards away, counts the displayed size down and blends the header, toolbar and status
 * bar colors. When showAuthBanner holds and system junk is present, the system card stays and a
 * dialog offers accessibility authorization. Not Now, other dismissals and the no-banner branch
 * lead to showResultAndFinish, while Clean gets there after a final slide-out. finishOnResume and
 * pendingFinish, kept by onResume and onPause, hold that step until the activity is in the
 * foreground.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.module.junkclean.model.AppJunkWrapper;
import com.bridazo.test.module.junkclean.model.JunkWrapper;
import com.bridazo.test.view.TouchableRecycleView;

import java.util.ArrayList;
import java.util.List;

public class JunkCleanResultActivity extends ToolbarActivity {

    /**
     * Intent extra key under which the caller passes the ArrayList of JunkWrapper items read in
     * onCreate.
     */
    public static String junkWrappersExtra = "EXTRA_JUNK_WRAPPERS";
    List<JunkWrapper> junkWrappers;

    Toolbar toolbar;
    TouchableRecycleView junkList;
    RelativeLayout headerLayout;
    TextView sizeText;
    TextView unitText;
    private TextView countText;

    /**
     * Sum from sumTotalSize, plus every SYSTEM_JUNK size when showAuthBanner holds; it is the
     * starting number shown in the header.
     */
    long totalJunkSize;
    /**
     * Sum from sumJunkSize; picks the header's initial color and is the first argument of the
     * first gradient.
     */
    long cleanTargetSize;
    /**
     * Sum of SYSTEM_JUNK sizes, counted only when showAuthBanner holds and otherwise left at 0.
     */
    long systemJunkSize;
    /**
     * Same sum that forms the base of totalJunkSize, so totalJunkSize minus residualSize equals
     * systemJunkSize.
     */
    long residualSize;

    AuthDialog authDialog;
    /**
     * Set when the clean animation ends while the activity is not resumed; onResume then goes
     * straight to showResultAndFinish.
     */
    boolean finishOnResume;
    /**
     * True between onResume and onPause, which lets the end of the clean animation finish at once
     * when the activity is in the foreground.
     */
    boolean pendingFinish;
    /**
     * Set by buildCardList when a system junk card heads the list; it must be known before the
     * posted animation runs.
     */
    boolean hasSystemJunk;

    /**
     * Evaluated once when the instance is constructed, before onCreate, so a later change in
     * accessibility state or clean count does not alter this screen.
     */
    final boolean showAuthBanner = JunkSizeUtils.isSystemCleanSupported()
            && !AccessibilityUtil.isAccessibilityServiceEnabled()
            && JunkCleanPrefs.getCleanCount() < 2;
    /**
     * These record which dialog button was pressed, so the dismiss listener can tell a button
     * press from any other dismissal.
     */
    boolean notNowClicked;
    boolean cleanClicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bk);

        // A missing extra yields null, which is replaced by an empty list so the sums and loops
        // below run without null checks.
        junkWrappers = getIntent().getParcelableArrayListExtra(junkWrappersExtra);
        if (junkWrappers == null) {
            junkWrappers = new ArrayList<>();
        }

        cleanTargetSize = JunkSizeUtils.sumJunkSize(junkWrappers);
        residualSize = JunkSizeUtils.sumTotalSize(junkWrappers);

        // initViews needs junkWrappers and cleanTargetSize already set, and it fixes totalJunkSize
        // and systemJunkSize, which the animations below read.
        initViews();

        // buildCardList runs here and sets hasSystemJunk before the posted runnable reads it.
        CardAdapter adapter = new CardAdapter<>(buildCardList());
        AdapterConfig animationConfig = adapter.getConfig().setEnabled(true);
        animationConfig.duration = 175L;
        animationConfig.setInterpolator(new PulseInterpolator());
        junkList.setItemAnimator(new ItemAnimator());
        // With vertical scrolling disabled and touch turned off, the list only displays cards;
        // buildCardList caps them at 13 (three fixed cards plus at most 10 more).
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        junkList.setLayoutManager(manager);
        junkList.setTouchable(false);
        junkList.setAdapter(adapter);
        // Start state for the reveal: the list is transparent, the header is collapsed to zero
        // height, and pivots at 0 make the header and texts grow from their top-left edge.
        junkList.setAlpha(0);
        headerLayout.setScaleY(0.0f);
        headerLayout.setPivotY(0);
        sizeText.setPivotX(0.0f);
        sizeText.setPivotY(0);
        unitText.setPivotX(0.0f);
        unitText.setPivotY(0);
        countText.setPivotX(0.0f);
        countText.setPivotY(0);

        // Posting waits until the list has been laid out, so child views and their widths exist
        // when the slide-out reads them.
        junkList.post(new Runnable() {
            @Override
            public void run() {
                junkList.animate().alpha(1).setDuration(375).start();
                ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0, 1);
                pulseAnimator.setDuration(375);
                pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        headerLayout.setScaleY(scale);
                        sizeText.setScaleX(scale);
                        sizeText.setScaleY(scale);
                        unitText.setScaleX(scale);
                        unitText.setScaleY(scale);
                        countText.setScaleX(scale);
                        countText.setScaleY(scale);
                    }
                });
                pulseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                junkList.setTouchable(false);
                                // The stagger step spreads the starts over about one second: with
                                // 4 children the step is 250 ms and child i starts at i*250 ms,
                                // and zero children avoid the division.
                                int delay = junkList.getChildCount() == 0 ? 0 : (1000 / junkList.getChildCount());
                                // The system junk card stays visible when the authorization banner follows
                                int from = showAuthBanner && hasSystemJunk ? 1 : 0;
                                // Starting at 1 skips child 0, which buildCardList makes the
                                // system junk card whenever hasSystemJunk is true.
                                for (int i = from; i < junkList.getChildCount(); i++) {
                                    final View v = junkList.getChildAt(i);
                                    // Both calls reach the same view animator with equal duration
                                    // and delay, so the slide left by the view's width and the
                                    // fade run as one motion.
                                    v.animate().translationX(-v.getWidth()).setDuration(500).setStartDelay(i * delay).start();
                                    v.animate().alpha(0).setDuration(500).setStartDelay(i * delay).start();
                                }

                                // Colors run through the stops from pickGradientColors,
                                // interpolated by ArgbEvaluator, and are applied to the header,
                                // toolbar and status bar in step.
                                ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), (Object[]) pickGradientColors(cleanTargetSize, systemJunkSize));
                                colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animator) {
                                        int color = (Integer) animator.getAnimatedValue();
                                        headerLayout.setBackgroundColor(color);
                                        toolbar.setBackgroundColor(color);
                                        StatusBarHelper.setStatusBarColor(JunkCleanResultActivity.this, color);
                                    }
                                });

                                // Counts down from totalJunkSize to the system junk that remains.
                                // For example, with 50 MB residual and 20 MB system junk it goes
                                // from 70 MB to 20 MB. Without the banner it ends at 0.
                                ValueAnimator sizeAnim = ValueAnimator.ofFloat(totalJunkSize, totalJunkSize - residualSize);
                                sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animator) {
                                        float n = (Float) animator.getAnimatedValue();
                                        FormattedSize size = new FormattedSize((long) n);
                                        sizeText.setText(size.number);
                                        unitText.setText(size.unit);
                                    }
                                });

                                // Reorders junkWrappers in place after the card list was already
                                // built from it, so the displayed cards keep their earlier order.
                                JunkSizeUtils.sortByPriority(junkWrappers);

                                final AnimatorSet set = new AnimatorSet();
                                // setDuration on the set gives both colorAnim and sizeAnim 1200
                                // ms; the listener decides what follows once both have played.
                                set.setDuration(1200).addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The dialog appears only when the system card was kept on
                                        // screen; otherwise control goes to the resume handshake
                                        // below.
                                        if (showAuthBanner && hasSystemJunk) {
                                            authDialog = new AuthDialog(JunkCleanResultActivity.this);
                                            // Outside taps are blocked, leaving the two buttons
                                            // and any other dismissal the dialog allows as ways to
                                            // close it.
                                            authDialog.setCanceledOnTouchOutside(false);
                                            // Both flags are reset each time a dialog is built, so
                                            // an earlier choice does not suppress the dismiss
                                            // listener.
                                            notNowClicked = false;
                                            cleanClicked = false;

                                            View view = LayoutInflater.from(JunkCleanResultActivity.this).inflate(R.layout.df, null);

                                            ((TextView) view.findViewById(R.id.qf))
                                                    .setText(JunkCleanResultActivity.this.getString(
                                                            R.string.g1, JunkCleanResultActivity.this.getString(R.string.a50)));

                                            view.findViewById(R.id.a45).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Analytics.logEventWithParams("CleanDetail_AuthorizationBanner_Disappear", "Ways", "Not Now");
                                                    // The flag is set before dismiss so the dismiss
                                                    // listener skips its own showResultAndFinish, which
                                                    // would otherwise run a second time.
                                                    notNowClicked = true;
                                                    authDialog.dismiss();

                                                    showResultAndFinish();
                                                }
                                            });
                                            view.findViewById(R.id.ju).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Analytics.logEventWithParams("CleanDetail_AuthorizationBanner_Disappear", "Ways", "Clean");
                                                    // Marks the dialog as handled; the Clean path
                                                    // reaches the promote page through its slide-out
                                                    // animation, not through the dismiss listener.
                                                    cleanClicked = true;
                                                    // The runnable is handed to waitForAccessibility
                                                    // together with the R.string.g2 text and the "Junk"
                                                    // tag; the steps below take effect only when it is
                                                    // run.
                                                    AccessibilityPermissionManager.instance.waitForAccessibility(JunkCleanResultActivity.this, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(JunkCleanResultActivity.this, JunkCleanResultActivity.class);
                                                            // CLEAR_TOP together with SINGLE_TOP brings this
                                                            // running instance back to the front instead of
                                                            // creating a new one, so the views and sizes used
                                                            // below are still this activity's.
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                            startActivity(intent);
                                                            if (authDialog != null && authDialog.isShowing()) {
                                                                authDialog.dismiss();
                                                            }
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Child 0 is the system junk card left in place by
                                                                    // the earlier slide-out; its slide, a color blend
                                                                    // and a count from systemJunkSize down to 0 run
                                                                    // together for 500 ms.
                                                                    if (junkList.getChildCount() > 0) {
                                                                        final View v = junkList.getChildAt(0);
                                                                        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0, v.getWidth());
                                                                        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                                            @Override
                                                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                                                float fraction = (float) animation.getAnimatedValue();
                                                                                v.setTranslationX(-fraction);
                                                                                // Alpha tracks the slide: for a card 600 px wide, at
                                                                                // 300 px of travel alpha is 0.5, and it reaches 0 at
                                                                                // full width.
                                                                                v.setAlpha(1f - fraction / v.getWidth());
                                                                            }
                                                                        });
                                                                        pulseAnimator.addListener(new AnimatorListenerAdapter() {
                                                                            @Override
                                                                            public void onAnimationEnd(Animator animation) {
                                                                                // Ending the slide is what moves the Clean path on
                                                                                // to the promote page.
                                                                                showResultAndFinish();
                                                                            }
                                                                        });

                                                                        pulseAnimator.setDuration(500);
                                                                        pulseAnimator.start();

                                                                        // With systemJunkSize as the first argument and 0 as
                                                                        // the second, pickGradientColors ends on R.color.i8,
                                                                        // unless systemJunkSize is at most 10485760, which
                                                                        // yields the flat NO_SIZE_COLOR pair.
                                                                        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), (Object[]) pickGradientColors(systemJunkSize, 0));
                                                                        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                                                            @Override
                                                                            public void onAnimationUpdate(ValueAnimator animator) {
                                                                                int color = (Integer) animator.getAnimatedValue();
                                                                                headerLayout.setBackgroundColor(color);
                                                                                toolbar.setBackgroundColor(color);
                                                                                StatusBarHelper.setStatusBarColor(JunkCleanResultActivity.this, color);
                                                                            }
                                                                        });
                                                                        colorAnim.setDuration(500);
                                                                        colorAnim.start();

                                                                        ValueAnimator sizeAnim = ValueAnimator.ofFloat(systemJunkSize, 0);
                                                                        sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                                                            @Override
                                                                            public void onAnimationUpdate(ValueAnimator animator) {
                                                                                float n = (Float) animator.getAnimatedValue();
                                                                                FormattedSize size = new FormattedSize((long) n);
                                                                                sizeText.setText(size.number);
                                                                                unitText.setText(size.unit);
                                                                            }
                                                                        });
                                                                        sizeAnim.setDuration(500);
                                                                        sizeAnim.start();
                                                                    }
                                                                }
                                                            }, 300);
                                                        }
                                                    }, getString(R.string.g2), "Junk");
                                                }
                                            });

                                            authDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // Only dismissals not caused by either button log
                                                    // "Others" and move on, because both button handlers
                                                    // set their flag first.
                                                    if (!notNowClicked && !cleanClicked) {
                                                        Analytics.logEventWithParams("CleanDetail_AuthorizationBanner_Disappear", "Ways", "Others");
                                                        showResultAndFinish();
                                                    }
                                                }
                                            });

                                            authDialog.setContentView(view);

                                            showDialog(authDialog);
                                        } else {
                                            // pendingFinish is true only while resumed, so the
                                            // promote page starts at once in the foreground;
                                            // otherwise finishOnResume defers it to the next
                                            // onResume.
                                            if (pendingFinish) {
                                                showResultAndFinish();
                                            } else {
                                                finishOnResume = true;
                                            }
                                        }
                                    }
                                });
                                set.playTogether(colorAnim, sizeAnim);
                                set.start();
                            }
                        }, 500);
                    }
                });
                pulseAnimator.start();
            }
        });

        // Uses the same "JunkClean" key that showResultAndFinish later passes to
        // PromoteUtil.startPromoteActivity.
        PromoteUtil.preLoadAd("JunkClean");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either completes a finish the animation deferred, or marks the activity as in the
        // foreground so the animation can finish it directly.
        if (finishOnResume) {
            showResultAndFinish();
        } else {
            pendingFinish = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that an animation ending while the activity is hidden defers the finish to
        // onResume.
        pendingFinish = false;
    }

    /**
     * Returns color stops for an ArgbEvaluator animation, chosen by comparing the first argument
     * and then the second with 73400320 and 10485760. Example: 80000000 and 5000000 give i9, i_,
     * i8, and 20000000 and 20000000 give i_, i_. Any first value at or below 10485760 gives two
     * NO_SIZE_COLOR entries and ignores the second. The result is an Integer[] so it can be passed
     * as the Object varargs of ValueAnimator.ofObject.
     */
    static Integer[] pickGradientColors(long residualSize, long systemJunkSize) {
        if (residualSize > 73400320L) {
            if (systemJunkSize > 73400320L) {
                return new Integer[]{
                        BitmapTint.resolveColor(R.color.i9),
                        BitmapTint.resolveColor(R.color.i9)
                };
            } else if (systemJunkSize > 10485760L) {
                return new Integer[]{
                        BitmapTint.resolveColor(R.color.i9),
                        BitmapTint.resolveColor(R.color.i_)
                };
            } else {
                return new Integer[]{
                        BitmapTint.resolveColor(R.color.i9),
                        BitmapTint.resolveColor(R.color.i_),
                        BitmapTint.resolveColor(R.color.i8)
                };
            }
        } else if (residualSize > 10485760L) {
            if (systemJunkSize > 10485760L) {
                return new Integer[]{
                        BitmapTint.resolveColor(R.color.i_),
                        BitmapTint.resolveColor(R.color.i_)
                };
            } else {
                return new Integer[]{
                        BitmapTint.resolveColor(R.color.i_),
                        BitmapTint.resolveColor(R.color.i8)
                };
            }
        } else {
            return new Integer[]{JunkSizeUtils.NO_SIZE_COLOR, JunkSizeUtils.NO_SIZE_COLOR};
        }
    }

    /**
     * The promote page shows the size stored in JunkCleanPrefs, not the sizes computed in this
     * activity.
     */
    final void showResultAndFinish() {
        FormattedSize size = new FormattedSize(JunkCleanPrefs.getLastCleanJunkSize());
        PromoteUtil.startPromoteActivity(JunkCleanResultActivity.this,
                "JunkClean",
                getString(R.string.fz),
                getString(R.string.us),
                getString(R.string.qt, size.text));
        // finish() right after starting the promote page removes this screen from the back stack,
        // so going back does not return to it.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the screen directly, skipping the promote page that the
                // other paths open.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(getResources().getColor(R.color.mi));
        toolbar.setTitle(getString(R.string.fz));
        // The navigation icon is tinted with the same R.color.mi as the title; SRC_ATOP replaces
        // the vector's own color while keeping its shape.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        drawable.setColorFilter(getResources().getColor(R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        junkList = (TouchableRecycleView) findViewById(R.id.aay);
        countText = (TextView) findViewById(R.id.a72);
        sizeText = (TextView) findViewById(R.id.a73);
        unitText = (TextView) findViewById(R.id.a74);

        totalJunkSize = JunkSizeUtils.sumTotalSize(junkWrappers);
        systemJunkSize = 0;

        // Only with the banner are SYSTEM_JUNK sizes counted, both into systemJunkSize and on top
        // of totalJunkSize.
        if (showAuthBanner) {
            for (JunkWrapper wrapper : junkWrappers) {
                if (wrapper.getJunkType().equals("SYSTEM_JUNK")) {
                    totalJunkSize += wrapper.getSize();
                    systemJunkSize += wrapper.getSize();
                }
            }
        }

        FormattedSize size = new FormattedSize(totalJunkSize);
        sizeText.setText(size.number);
        unitText.setText(size.unit);

        headerLayout = (RelativeLayout) findViewById(R.id.a0n);
        // The initial color follows cleanTargetSize, not the totalJunkSize shown in the text, and
        // is applied to the header, toolbar and status bar alike.
        headerLayout.setBackgroundColor(JunkSizeUtils.colorForSize(cleanTargetSize));
        toolbar.setBackgroundColor(JunkSizeUtils.colorForSize(cleanTargetSize));
        StatusBarHelper.setStatusBarColor(this, JunkSizeUtils.colorForSize(cleanTargetSize));
    }

    private List<AbstractItem> buildCardList() {
        List<AbstractItem> list = new ArrayList<>();

        // Three single categories and three groups collect the kept wrappers, and app caches get
        // one category per package.
        JunkCategory systemCategory = new JunkCategory(this, "CATEGORY_SYSTEM_JUNK");
        JunkCategory residualCategory = new JunkCategory(this, "CATEGORY_RESIDUAL_JUNK");
        JunkCategory apkCategory = new JunkCategory(this, "CATEGORY_APK_JUNK");
        JunkGroup appJunkGroup = new JunkGroup("CATEGORY_APP_JUNK");
        List<JunkCategory> appCategoryList = new ArrayList<>();
        JunkGroup advertisementGroup = new JunkGroup("CATEGORY_AD_JUNK");
        JunkGroup memoryGroup = new JunkGroup("CATEGORY_MEMORY_JUNK");
        for (JunkWrapper wrapper : junkWrappers) {
            // With the banner, every SYSTEM_JUNK wrapper is kept even if unchecked; without it,
            // only checked wrappers of any type are kept.
            if (!(showAuthBanner ? (wrapper.getJunkType().equals("SYSTEM_JUNK") || wrapper.isChecked()) : wrapper.isChecked())) {
                continue;
            }
            switch (wrapper.getJunkType()) {
                case "SYSTEM_JUNK":
                    JunkChildItem systemItem = new JunkChildItem(this, wrapper);
                    systemCategory.addChild(systemItem);
                    systemItem.category = systemCategory;
                    break;
                case "APP_JUNK":
                    // Installed apps are grouped by package name into CATEGORY_CACHE_JUNK
                    // categories, and junk of apps that are not installed goes to the residual
                    // category.
                    if (((AppJunkWrapper) wrapper).installed) {
                        JunkChildItem appChildItem = new JunkChildItem(this, wrapper);
                        boolean packaged = false;
                        // The first wrapper of a package creates its category and later ones with
                        // the same package name join it, so each package gets one card.
                        for (JunkCategory category : appCategoryList) {
                            if (TextUtils.equals(category.wrapper.getPackageName(), wrapper.getPackageName())) {
                                category.addChild(appChildItem);
                                appChildItem.category = category;
                                packaged = true;
                            }
                        }

                        if (!packaged) {
                            JunkCategory appCategory = new JunkCategory(this, "CATEGORY_CACHE_JUNK");
                            appCategory.setWrapper(wrapper);
                            appCategory.addChild(appChildItem);
                            appChildItem.category = appCategory;
                            appCategoryList.add(appCategory);
                        }
                    } else {
                        JunkChildItem residualItem = new JunkChildItem(this, wrapper);
                        residualCategory.addChild(residualItem);
                        residualItem.category = residualCategory;
                    }
                    break;
                case "APK_JUNK":
                    JunkChildItem apkItem = new JunkChildItem(this, wrapper);
                    apkCategory.addChild(apkItem);
                    apkItem.category = apkCategory;
                    break;
                case "AD_JUNK":
                    // Each ad or memory wrapper becomes its own category in its group, which gives
                    // one card per wrapper.
                    JunkCategory advertisementCategory = new JunkCategory(this, "CATEGORY_AD_JUNK");
                    advertisementCategory.setWrapper(wrapper);
                    advertisementGroup.addCategory(advertisementCategory);
                    advertisementCategory.group = advertisementGroup;
                    break;
                case "MEMORY_JUNK":
                    JunkCategory memoryCategory = new JunkCategory(this, "CATEGORY_MEMORY_JUNK");
                    memoryCategory.setWrapper(wrapper);
                    memoryGroup.addCategory(memoryCategory);
                    memoryCategory.group = memoryGroup;
                default:
            }
        }

        // Fixed cards come first, in the order system, residual, APK, each only when its total
        // size is above 0; putting the system card first is what lets the animations treat child 0
        // as that card.
        hasSystemJunk = false;
        if (systemCategory.getTotalSize() > 0) {
            systemCategory.expandable = false;
            list.add(systemCategory);
            hasSystemJunk = true;
        }

        if (residualCategory.getTotalSize() > 0) {
            residualCategory.expandable = false;
            list.add(residualCategory);
        }

        if (apkCategory.getTotalSize() > 0) {
            apkCategory.expandable = false;
            list.add(apkCategory);
        }

        for (JunkCategory category : appCategoryList) {
            appJunkGroup.addCategory(category);
            category.group = appJunkGroup;
        }

        // One counter spans the app, ad and memory loops, so together they add at most 10 cards:
        // for example, 7 app and 5 ad categories give 7 app cards, 3 ad cards and no memory cards.
        int count = 0;
        for (JunkCategory category : appJunkGroup.getCategories()) {
            if (count >= 10) {
                break;
            }
            count++;
            category.expandable = false;
            list.add(category);
        }

        for (JunkCategory category : advertisementGroup.getCategories()) {
            if (count >= 10) {
                break;
            }
            count++;
            category.expandable = false;
            list.add(category);
        }

        for (JunkCategory category : memoryGroup.getCategories()) {
            if (count >= 10) {
                break;
            }
            count++;
            category.expandable = false;
            list.add(category);
        }

        return list;
    }
}
