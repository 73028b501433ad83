/*
 * Shows the result of a security scan: danger and safe cards from CardRegistry in a RecyclerView,
 * per-section counts in a collapsing header, and a header color that reflects whether virus or
 * risk items remain. The adapter's ProgressListener callbacks drive the header, and each removal
 * refreshes the counts and stored totals. When all three sections reach zero, animateHeaderSwap
 * swaps the texts, raises a shield icon and hands off to ExitDialogAnimationListener. The resolve
 * button's clickable flag doubles as the resolving state, which touch blocking, back handling and
 * saved state all read. Every color change shares statusColor and colorAnimator.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.List;

public class ScanResultActivity extends ToolbarActivity {
    /**
     * Saved-state key; onSaveInstanceState writes LAST_ACTION_TYPE_RESOLVE_ALL under it only while
     * a resolve-all is under way.
     */
    private static final String EXTRA_KEY_LAST_ACTION_TYPE = "EXTRA_KEY_LAST_ACTION_TYPE";

    private static final String EXTRA_KEY_VIRUS_TYPE = "EXTRA_KEY_VIRUS_TYPE";

    private static final String TAG = "ScanResult_Activity";
    /**
     * Pixel offset added to the outgoing summary text's X translation in animateHeaderSwap, so it
     * slides 120 px left while fading.
     */
    private static final float TRANSLATE_Y_END = -120f;
    /**
     * Pixel offset the incoming secondary text starts from in animateHeaderSwap before sliding
     * back to its resting X.
     */
    private static final float TRANSLATE_X_END = 60f;

    private static final int LAST_ACTION_TYPE_RESOLVE_ALL = 1;

    /**
     * Running header color animation, kept so animateStatusColor can cancel it; null until the
     * first color change and after each cancel.
     */
    private ValueAnimator colorAnimator;
    /**
     * Header color on screen; each color animation frame writes it, so the next animation starts
     * from the in-between color.
     */
    private int statusColor;
    /**
     * Scan kind from the launch intent, -1 if absent. It is package-visible because
     * ExitDialogAnimationListener reads it.
     */
    int virusType;

    /**
     * Package-visible, like the overlays, app bar and itemDecoration, because the separate
     * animation listener classes update them directly.
     */
    RecyclerView recyclerView;
    private RiskItemAdapter adapter;
    private Toolbar toolbar;
    private TextView summaryText;
    private TextView secondarySummaryText;
    private TextView virusCountText;
    private TextView riskCountText;
    private TextView warningCountText;
    private TextView virusLabelText;
    private TextView riskLabelText;
    private TextView warningLabelText;
    private FlashButton resolveButton;
    private LinearLayout headerContainer;
    private AppCompatImageView headerIcon;
    private ImageView shieldIcon;
    View primaryOverlay;
    View secondaryOverlay;
    AppBarLayout appBarLayout;
    ItemOffsetDecoration itemDecoration;

    /**
     * Created with the activity on the main thread, so the delayed header swap it posts runs on
     * the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf);
        getWindow().setBackgroundDrawable(null);

        virusType = getIntent().getIntExtra(EXTRA_KEY_VIRUS_TYPE, -1);

        toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.mi));
        if (virusType == 1) {
            toolbar.setTitle(R.string.sy);
        } else {
            toolbar.setTitle(R.string.a1u);
        }

        // VectorDrawableCompat.create can return null, so the tint is guarded; a null arrow leaves
        // the toolbar with no navigation icon.
        Drawable arrow = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        if (arrow != null) {
            arrow.setColorFilter(ColorCompat.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(arrow);

        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.ds);
        headerContainer = (LinearLayout) findViewById(R.id.a_1);
        secondarySummaryText = (TextView) findViewById(R.id.a_2);
        summaryText = (TextView) findViewById(R.id.a_3);
        shieldIcon = (ImageView) findViewById(R.id.fl);
        headerIcon = (AppCompatImageView) findViewById(R.id.e5);

        // Only virusType 0 swaps in this header icon; other values keep whatever the layout sets.
        if (virusType == 0) {
            headerIcon.setImageResource(R.drawable.vf);
        }

        virusCountText = (TextView) findViewById(R.id.akv);
        riskCountText = (TextView) findViewById(R.id.akr);
        warningCountText = (TextView) findViewById(R.id.akt);

        virusLabelText = (TextView) findViewById(R.id.akw);
        riskLabelText = (TextView) findViewById(R.id.aks);
        warningLabelText = (TextView) findViewById(R.id.aku);

        recyclerView = (RecyclerView) findViewById(R.id.ab1);
        resolveButton = (FlashButton) findViewById(R.id.aeb);
        primaryOverlay = findViewById(R.id.c8);
        secondaryOverlay = findViewById(R.id.aec);

        // Both overlays start transparent; when there are danger cards, HeaderFadeUpdateListener
        // later fades them to opaque.
        primaryOverlay.setAlpha(0);
        secondaryOverlay.setAlpha(0);

        PromoteUtil.preLoadAd("Security");

        // The same virusType == 0 flag filters both card lists, and each card is logged once here
        // as a viewed analytics event.
        List<DangerCard> dangerItemList = CardRegistry.RegistryHolder.getInstance().getDangerCards(virusType == 0);
        List<SafeCard> suggestionItemList = CardRegistry.RegistryHolder.getInstance().getSafeCards(virusType == 0);
        for (DangerCard dangerItem : dangerItemList) {
            Logger.debug("xzx", "dangerItem: " + dangerItem.getCardName());
            Analytics.logEventWithParams("Security_PageIssuesDetail_DangerCards_Viewed", "Content", dangerItem.getCardName());
        }

        for (SafeCard suggestionItem : suggestionItemList) {
            Logger.debug("xzx", "safeItem: " + suggestionItem.getKey());
            Analytics.logEventWithParams("Security_PageIssuesDetail_SafeCards_Viewed", "Content", suggestionItem.getKey());
        }

        adapter = new RiskItemAdapter(this, dangerItemList, suggestionItemList, new RiskItemAdapter.ProgressListener() {
            @Override
            public void onItemRemoved() {
                // Index 0 is the virus section, 1 risk and 2 warning, matching the text views
                // below. Unlike onCreate, this path never hides a row that drops to zero; it just
                // shows 0.
                int[] counts = adapter.getSectionSizes();

                virusCountText.setText(String.valueOf(counts[0]));
                riskCountText.setText(String.valueOf(counts[1]));
                warningCountText.setText(String.valueOf(counts[2]));

                // A count of 0 or 1 picks the first label string and anything above 1 the second,
                // the same rule onCreate uses.
                if (counts[0] <= 1) {
                    virusLabelText.setText(R.string.a0n);
                } else {
                    virusLabelText.setText(R.string.a0o);
                }

                if (counts[1] <= 1) {
                    riskLabelText.setText(R.string.a0h);
                } else {
                    riskLabelText.setText(R.string.a0i);
                }

                if (counts[2] <= 1) {
                    warningLabelText.setText(R.string.a0k);
                } else {
                    warningLabelText.setText(R.string.a0l);
                }

                // Only the risk and suggestion totals are rewritten here; the virus total and the
                // BeScanned counts keep what onCreate stored.
                SecurityProvider.setRiskIssuesCount(AppContext.getContext(), counts[1]);
                SecurityProvider.setSuggestionIssuesCount(AppContext.getContext(), counts[2]);

                Logger.info(TAG, "onIssueItemRemoved(), virus = " + counts[0]);
                // When every section is empty, the header icon fades out over 200 ms. Otherwise
                // only the color can change: it is safe when virus and risk are both zero, even if
                // warnings remain.
                if (counts[0] == 0 && counts[1] == 0 && counts[2] == 0) {
                    if (headerIcon.getVisibility() == View.VISIBLE) {
                        ObjectAnimator hideIcon = ObjectAnimator.ofFloat(headerIcon, View.ALPHA, 1f, 0f);
                        hideIcon.setDuration(200);
                        hideIcon.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                headerIcon.setVisibility(View.INVISIBLE);
                            }
                        });
                        hideIcon.start();
                    }
                    // The 400 ms delay lets the 200 ms icon fade finish before the header swap
                    // starts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateHeaderSwap();
                        }
                    }, 400);
                } else {
                    animateStatusColor(counts[0] == 0 && counts[1] == 0, true);
                }
            }

            @Override
            public void onAllResolved() {
                // Re-enabling the button ends the resolving state, so list touches, back and Up
                // work again.
                resolveButton.setText(R.string.a1s);
                resolveButton.setClickable(true);
            }

            @Override
            public void onItemResolving(int position) {
                // Keeps a negative or stale position from reaching smoothScrollToPosition.
                if (position >= 0 && position < adapter.getItemCount()) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        });

        // Initial header: a section with no items hides its count and label; otherwise both are
        // shown, with the label chosen by the same 0-or-1 rule as onItemRemoved.
        int[] counts = adapter.getSectionSizes();
        if (counts[0] <= 0) {
            virusCountText.setVisibility(View.GONE);
            virusLabelText.setVisibility(View.GONE);
        } else {
            virusCountText.setVisibility(View.VISIBLE);
            virusLabelText.setVisibility(View.VISIBLE);

            virusCountText.setText(String.valueOf(counts[0]));
            if (counts[0] <= 1) {
                virusLabelText.setText(R.string.a0n);
            } else {
                virusLabelText.setText(R.string.a0o);
            }
        }

        if (counts[1] <= 0) {
            riskCountText.setVisibility(View.GONE);
            riskLabelText.setVisibility(View.GONE);
        } else {
            riskCountText.setVisibility(View.VISIBLE);
            riskLabelText.setVisibility(View.VISIBLE);

            riskCountText.setText(String.valueOf(counts[1]));
            if (counts[1] <= 1) {
                riskLabelText.setText(R.string.a0h);
            } else {
                riskLabelText.setText(R.string.a0i);
            }
        }

        if (counts[2] <= 0) {
            warningCountText.setVisibility(View.GONE);
            warningLabelText.setVisibility(View.GONE);
        } else {
            warningCountText.setVisibility(View.VISIBLE);
            warningLabelText.setVisibility(View.VISIBLE);

            warningCountText.setText(String.valueOf(counts[2]));
            if (counts[2] <= 1) {
                warningLabelText.setText(R.string.a0k);
            } else {
                warningLabelText.setText(R.string.a0l);
            }
        }

        // The first pair holds the live issue counts that onItemRemoved keeps updating; the
        // BeScanned trio snapshots what this scan found and is written only here.
        SecurityProvider.setRiskIssuesCount(AppContext.getContext(), counts[1]);
        SecurityProvider.setSuggestionIssuesCount(AppContext.getContext(), counts[2]);

        SecurityProvider.setVirusBeScannedCount(AppContext.getContext(), counts[0]);
        SecurityProvider.setRiskIssuesBeScannedCount(AppContext.getContext(), counts[1]);
        SecurityProvider.setSuggestionIssuesBeScannedCount(AppContext.getContext(), counts[2]);

        // The color is level 0 when there are no virus or risk items and level 20 otherwise;
        // warnings alone never change it. statusColor is seeded here so later animations start
        // from it.
        if (counts[0] == 0 && counts[1] == 0) {
            summaryText.setText(R.string.a7a);
            statusColor = SecurityUtils.getColorForLevel(0, this);
        } else {
            summaryText.setText(R.string.a6s);
            statusColor = SecurityUtils.getColorForLevel(20, this);
        }
        applyHeaderColor(statusColor);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Kept in a field because HeaderFadeUpdateListener rewrites its spacing during the opening
        // animation.
        itemDecoration = new ItemOffsetDecoration(getResources().getDimensionPixelSize(R.dimen.pe), getResources().getDimensionPixelSize(R.dimen.pf));
        recyclerView.addItemDecoration(itemDecoration);

        // Flashes the button for five repeats when the provider's isFirstScanResult flag is false,
        // then calls setFirstScanResult.
        if (!SecurityProvider.isFirstScanResult(this)) {
            resolveButton.setRepeatCount(5);
            resolveButton.startFlash();
            SecurityProvider.setFirstScanResult(this);
        }

        resolveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the header icon out, as the all-clear path does, before the adapter starts
                // resolving every item.
                if (headerIcon.getVisibility() == View.VISIBLE) {
                    ObjectAnimator hideIcon = ObjectAnimator.ofFloat(headerIcon, View.ALPHA, 1f, 0f);
                    hideIcon.setDuration(200);
                    hideIcon.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            headerIcon.setVisibility(View.INVISIBLE);
                        }
                    });
                    hideIcon.start();
                }

                adapter.resolveAll();

                SecurityProvider.setLastCleanTime(ScanResultActivity.this, System.currentTimeMillis());

                // A disabled button marks the resolving state until onAllResolved enables it
                // again. Only virusType 0 records that resolve-all was used.
                resolveButton.setText(R.string.a1t);
                resolveButton.setClickable(false);
                if (virusType == 0) {
                    SecurityProvider.setHasEverResolvedAll(AppContext.getContext());
                }
                Analytics.logEvent("Security_PageIssuesDetail_BtnResolveAll_Clicked");
            }
        });

        // Returning true consumes the touch, so the list cannot be scrolled or tapped while a
        // resolve-all runs.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !resolveButton.isClickable();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to -scrollRange when collapsed, so
                // scaleOffset below goes from 1 to 0.
                float scrollRange = appBarLayout.getTotalScrollRange();
                // Alpha fades from 1 to 0 over the first 40% of the collapse
                float alphaOffset = 1.6666666f * (verticalOffset + scrollRange) / scrollRange - 0.6666666f;
                // With scrollRange 300, offset 0 gives alpha 1, -150 gives 0.167 and -180 gives 0,
                // and anything lower is clamped to 0. The negated test also turns NaN from a zero
                // scroll range into 0.
                if (!(alphaOffset >= 0)) {
                    alphaOffset = 0;
                }
                float scaleOffset = (verticalOffset + scrollRange) / scrollRange;
                headerIcon.setAlpha(alphaOffset);
                headerIcon.setScaleX(scaleOffset);
                headerIcon.setScaleY(scaleOffset);
                // Scaling pivots on the view's center by default, so shifting left and up by half
                // the lost size keeps the top-left corner fixed; width 200 at scale 0.5 shifts by
                // -50.
                headerIcon.setTranslationX(-headerIcon.getWidth() * (1 - scaleOffset) / 2);
                headerIcon.setTranslationY(-headerIcon.getHeight() * (1 - scaleOffset) / 2);
                // This is the height the summary text loses when scaled. Both summary texts move
                // up by half of it, and headerContainer moves up by all of it plus its own
                // half-shrink, so it stays under them.
                float desYOffset = -summaryText.getHeight() * (1 - scaleOffset);
                summaryText.setAlpha(alphaOffset);
                summaryText.setScaleX(scaleOffset);
                summaryText.setScaleY(scaleOffset);
                summaryText.setTranslationX(-summaryText.getWidth() * (1 - scaleOffset) / 2);
                summaryText.setTranslationY(desYOffset / 2);
                secondarySummaryText.setAlpha(alphaOffset);
                secondarySummaryText.setScaleX(scaleOffset);
                secondarySummaryText.setScaleY(scaleOffset);
                secondarySummaryText.setTranslationX(-secondarySummaryText.getWidth() * (1 - scaleOffset) / 2);
                secondarySummaryText.setTranslationY(desYOffset / 2);
                headerContainer.setAlpha(alphaOffset);
                headerContainer.setScaleX(scaleOffset);
                headerContainer.setScaleY(scaleOffset);
                headerContainer.setTranslationX(-headerContainer.getWidth() * (1 - scaleOffset) / 2);
                headerContainer.setTranslationY((1 - scaleOffset) * -headerContainer.getHeight() / 2 + desYOffset);

                // setElevation exists from API 21; the toolbar gets a 4 dp shadow only once the
                // app bar is fully collapsed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        toolbar.setElevation(BitmapUtils.dpToPx(4));
                    } else {
                        toolbar.setElevation(0);
                    }
                }
            }
        });

        // With no danger cards, the opening animation is skipped and the header swap runs at once.
        // Otherwise, after 300 ms, the app bar shrinks and the list spacing settles.
        if (dangerItemList.isEmpty()) {
            animateHeaderSwap();
        } else {
            appBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Animates the app bar from its laid-out height to dimension pc over 275 ms;
                    // AppBarHeightUpdateListener writes each value into these params.
                    ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                    ValueAnimator heightAnimator = ValueAnimator.ofInt(appBarLayout.getHeight(), getResources().getDimensionPixelSize(R.dimen.pc));
                    heightAnimator.setDuration(275);
                    heightAnimator.addUpdateListener(new AppBarHeightUpdateListener(ScanResultActivity.this, params));
                    heightAnimator.start();

                    // Spacing is read before the animation starts so HeaderFadeUpdateListener can
                    // interpolate from it. That animation begins 50 ms after the height animation
                    // and runs 375 ms while fading the overlays in.
                    final int hor = itemDecoration.horizontalSpacing;
                    final int ver = itemDecoration.verticalSpacing;
                    ValueAnimator offsetAnimator = ValueAnimator.ofFloat(1, 0);
                    offsetAnimator.setDuration(375);
                    offsetAnimator.addUpdateListener(new HeaderFadeUpdateListener(ScanResultActivity.this, hor, ver));
                    offsetAnimator.setStartDelay(50);
                    offsetAnimator.start();
                }
            }, 300);
        }
        // Entrance is "Scan Files" only for virusType 1; every other value, including -1, logs
        // "Antivirus".
        if (virusType == 1) {
            Analytics.logEventWithParams("Security_PageIssuesDetail_Viewed", "Entrance", "Scan Files");
        } else {
            Analytics.logEventWithParams("Security_PageIssuesDetail_Viewed", "Entrance", "Antivirus");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info(TAG, "ScanResultActivity_onSaveInstanceState()");
        // A non-clickable button means a resolve-all was running, so that fact is saved for
        // onRestoreInstanceState to replay.
        if (outState != null && !resolveButton.isClickable()) {
            outState.putInt(EXTRA_KEY_LAST_ACTION_TYPE, LAST_ACTION_TYPE_RESOLVE_ALL);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info(TAG, "ScanResultActivity_onRestoreInstanceState()");
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, which falls to the default case and leaves
            // the screen as onCreate built it.
            int lastActionType = savedInstanceState.getInt(EXTRA_KEY_LAST_ACTION_TYPE);
            switch (lastActionType) {
                case LAST_ACTION_TYPE_RESOLVE_ALL:
                    // onCreate rebuilt the adapter with the button enabled, so this restarts
                    // resolve-all and re-enters the resolving state.
                    adapter.resolveAll();
                    resolveButton.setText(R.string.a1t);
                    resolveButton.setClickable(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "ScanResultActivity_onResume()");
        // The adapter gets resume, pause and, in onDestroy, stop forwarded to it.
        adapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.l, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // While resolving, Up is reported as handled but the activity stays open.
                if (resolveButton.isClickable()) {
                    finish();
                }
                break;
            case R.id.aef:
                startActivity(new Intent(this, SecurityIgnoreListActivity.class));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed and closes the screen only when no resolve-all
                // is running.
                if (resolveButton.isClickable()) {
                    finish();
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        // The adapter is stopped before the activity's own teardown runs.
        adapter.onStop();
        super.onDestroy();
        Logger.info(TAG, "ScanResultActivity_onDestroy()");
    }

    /**
     * Ends the flow: it turns the header to the safe color without touching the summary text.
     * After 500 ms it swaps the summary texts, raises the shield icon and hands off to
     * ExitDialogAnimationListener. It is called from onItemRemoved when all sections are empty,
     * and from onCreate when there are no danger cards.
     */
    private void animateHeaderSwap() {
        animateStatusColor(true, false);
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                summaryText.setVisibility(View.INVISIBLE);
                secondarySummaryText.setVisibility(View.VISIBLE);

                final float summaryTextX = summaryText.getTranslationX();
                final float topTextX = secondarySummaryText.getTranslationX();

                ObjectAnimator firstMoveAnim = ObjectAnimator.ofFloat(summaryText, View.TRANSLATION_X, summaryTextX, summaryTextX + TRANSLATE_Y_END);
                ObjectAnimator firstAlphaAnim = ObjectAnimator.ofFloat(summaryText, View.ALPHA, summaryText.getAlpha(), 0f);
                // The secondary text slides in from 60 px right of its current X and fades from 0
                // up to whatever alpha the collapse listener left it with.
                ObjectAnimator secondMoveAnim = ObjectAnimator.ofFloat(secondarySummaryText, View.TRANSLATION_X, topTextX + TRANSLATE_X_END, topTextX);
                ObjectAnimator secondAlphaAnim = ObjectAnimator.ofFloat(secondarySummaryText, View.ALPHA, 0f, secondarySummaryText.getAlpha());

                AnimatorSet textFlipAnim = new AnimatorSet();
                textFlipAnim.setDuration(500);
                textFlipAnim.playTogether(firstMoveAnim, firstAlphaAnim, secondMoveAnim, secondAlphaAnim);
                textFlipAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Skipped if the activity is already finishing, for example after back was
                        // pressed; then no clean count is recorded and no exit is started.
                        if (!isFinishing()) {
                            SecurityProvider.setCleanCount(SecurityProvider.getCleanCount() + 1);
                            // iconY is the toolbar's bottom edge measured from the screen top,
                            // including the status bar. The shield starts deltaY lower (its height
                            // minus the toolbar's) and rises to iconY over 200 ms while the button
                            // fades out over 100 ms.
                            final float iconY = toolbar.getTranslationY() + toolbar.getHeight() + StatusBarUtils.getStatusBarHeight(ScanResultActivity.this);
                            final int deltaY = shieldIcon.getHeight() - toolbar.getHeight();
                            shieldIcon.setTranslationY(iconY + deltaY);
                            shieldIcon.setVisibility(View.VISIBLE);

                            ObjectAnimator buttonAlpha = ObjectAnimator.ofFloat(resolveButton, View.ALPHA, 1f, 0f);
                            buttonAlpha.setDuration(100);
                            buttonAlpha.start();

                            ObjectAnimator iconMoveAnim = ObjectAnimator.ofFloat(shieldIcon, View.TRANSLATION_Y, iconY + deltaY, iconY);
                            iconMoveAnim.setDuration(200);
                            iconMoveAnim.addListener(new ExitDialogAnimationListener(ScanResultActivity.this));
                            iconMoveAnim.start();
                        }
                    }
                });
                textFlipAnim.start();
            }
        }, 500);
    }

    /**
     * Moves the header to the safe (level 0) or unsafe (level 20) color over 500 ms, continuing
     * from statusColor after cancelling any running animation. If the target already equals
     * statusColor nothing happens, and the summary text stays as it is even when animateSummary is
     * true.
     */
    private void animateStatusColor(boolean safe, boolean animateSummary) {
        if (colorAnimator != null) {
            colorAnimator.removeAllListeners();
            colorAnimator.cancel();
            colorAnimator = null;
        }

        int targetColor = SecurityUtils.getColorForLevel(safe ? 0 : 20, this);
        if (statusColor != targetColor) {
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), statusColor, targetColor);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Each frame stores the blended ARGB value and repaints the app bar, toolbar
                    // and status bar with it.
                    statusColor = (int) animator.getAnimatedValue();
                    applyHeaderColor(statusColor);
                }
            });
            colorAnimator.setDuration(500);
            colorAnimator.start();
            if (animateSummary) {
                if (safe) {
                    summaryText.setText(R.string.a7a);
                } else {
                    summaryText.setText(R.string.a6s);
                }
            }
        }
    }

    /**
     * Paints the app bar, toolbar and status bar one color; onCreate calls it once, and the color
     * animation calls it on every frame.
     */
    private void applyHeaderColor(int color) {
        appBarLayout.setBackgroundColor(color);
        toolbar.setBackgroundColor(color);
        StatusBarUtils.setStatusBarColor(this, color);
    }

}
