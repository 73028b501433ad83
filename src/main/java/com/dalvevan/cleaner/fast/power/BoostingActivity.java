/*
 * Runs the boost for the apps handed over by BoostDetailActivity: it lists them, shows their
 * summed size and starts MemoryScanner.startClean on them at once. One second after onCreate it
 * counts the shown size down to zero and fades the bars from the passed colour to R.color.i8,
 * unless they already have that colour. At the same time it slides the rows out one by one. One
 * second after that it opens the promote page with the freed size and finishes. The on-screen
 * sequence runs on timers and does not wait for the clean result; on success the clean callback
 * empties the manager's list, records the clean time and broadcasts a boost-done action.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.view.TouchableRecycleView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BoostingActivity extends ToolbarActivity {
    RelativeLayout backgroundLayout;
    TouchableRecycleView appListView;
    TextView sizeText, unitText;
    Toolbar toolbar;
    Handler handler = new Handler();

    @Override
    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.applyTranslucentStatus(this);
            StatusBarHelper.applyStatusBarStyle(this);
            findViewById(R.id.abs).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bu);
        getWindow().setBackgroundDrawable(null);
        // This list from BoostDetailActivity drives the rows, the size sum and the clean call
        // below.
        List<HSAppMemory> appMemories = getIntent().getParcelableArrayListExtra("EXTRA_KEY_SELECTED_APP_LIST");
        backgroundLayout = findViewById(R.id.gb);
        appListView = findViewById(R.id.gc);
        sizeText = findViewById(R.id.an0);
        unitText = findViewById(R.id.an1);
        toolbar = findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mi));
        toolbar.setTitle(getString(R.string.sc));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Rows are built only for apps whose info AppLabelCache finds, while the size sum and the
        // clean cover the whole list.
        ItemAdapter<AbstractItem> adapter = new CardAdapter<>(createItemList(appMemories));
        adapter.setAnimationOnScrolling(false);
        AdapterConfig config = adapter.getAnimationConfig();
        config.duration = 375l;
        config.setEnabled(true)
                .setInterpolator(new AnimatorDefaults());

        appListView.setTouchable(false);
        appListView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        appListView.setAdapter(adapter);

        long boostSize = 0;
        for (HSAppMemory memory : appMemories) {
            boostSize += memory.getSize();
        }
        final long finalBoostSize = boostSize;

        // Falls back to R.color.i9 when no colour was passed.
        int backgroundColor = getIntent().getIntExtra("EXTRA_BACKGROUND_COLOR", getResources().getColor(R.color.i9));
        toolbar.setBackgroundColor(backgroundColor);
        backgroundLayout.setBackgroundColor(backgroundColor);
        StatusBarHelper.setStatusBarColor(this, backgroundColor);

        FormattedSize boostFormattedSize = new FormattedSize(boostSize);
        sizeText.setText(boostFormattedSize.number);
        unitText.setText(boostFormattedSize.unit);

        // The animation sequence starts 1 second after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Count the freed size down to zero
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new TypeEvaluator<Long>() {
                    @Override
                    public Long evaluate(float fraction, Long startValue, Long endValue) {
                        // Interpolates linearly on longs: from 50000000 to 0 at fraction 0.25 this
                        // gives 50000000 - 12500000 = 37500000.
                        return (long) (startValue + (fraction * (endValue - startValue)));
                    }
                }, finalBoostSize, 0l);
                valueAnimator.setDuration(1000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        FormattedSize formattedSize = new FormattedSize((Long) animation.getAnimatedValue());
                        sizeText.setText(formattedSize.number);
                        unitText.setText(formattedSize.unit);
                    }
                });

                int backgroundColor = getIntent().getIntExtra("EXTRA_BACKGROUND_COLOR", getResources().getColor(R.color.i9));

                // When the start colour is already R.color.i8, only the size animates; otherwise
                // size and colour run together for 1 second, with the colour also applied to the
                // toolbar and status bar.
                if (backgroundColor != getResources().getColor(R.color.i8)) {
                    ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, getResources().getColor(R.color.i8));
                    colorAnimator.setDuration(1000);
                    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            backgroundLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
                            toolbar.setBackgroundColor((Integer) animation.getAnimatedValue());
                            StatusBarHelper.setStatusBarColor(BoostingActivity.this, (Integer) animation.getAnimatedValue());
                        }
                    });

                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(valueAnimator, colorAnimator);
                    set.start();
                } else {
                    valueAnimator.start();
                }

                // Slide the listed apps out one after another
                long itemAnimationDuration = appListView.getChildCount() == 0 ? 0 : 1000 / appListView.getChildCount();
                for (int i = 0; i < appListView.getChildCount(); i++) {
                    final View child = appListView.getChildAt(i);
                    child.animate()
                            .translationX(-child.getWidth())
                            .setDuration(500)
                            .setStartDelay(i * itemAnimationDuration)
                            .start();

                    child.animate()
                            .alpha(0)
                            .setDuration(500)
                            .setStartDelay(i * itemAnimationDuration)
                            .start();

                }

                // The promote page opens 1 second after the sequence starts, so 2 seconds after
                // onCreate, and shows the original freed size.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FormattedSize boostFormattedSize = new FormattedSize(finalBoostSize);
                        PromoteUtil.startPromoteActivity(BoostingActivity.this, "MemoryBoost", getString(R.string.sc), getString(R.string.us), boostFormattedSize.text + getString(R.string.sb));
                        BoostingActivity.this.finish();
                    }
                }, 1000);

            }
        }, 1000);
        // The clean starts right away, in parallel with the timed display.
        MemoryScanner.getInstance().startClean(appMemories, new MemoryScanner.MemoryScanListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onSucceeded(List<HSAppMemory> result, long freedMemory) {
                // Emptying the manager's list makes isCountDownEnabled false and getTotalSize 0
                // until a new list is set.
                MemoryBoostManager.getInstance().appList.clear();
                LastDisplayTracker.setRealCleanInCurrentSession(true);
                LastDisplayTracker.setRealCleanTime();
                LastDisplayTracker.setCleanValidInCurrentSession(true);
                // The broadcast is limited to this app's own package.
                Intent intent = new Intent("notification_toggle.ACTION_BOOST_DONE");
                intent.setPackage(AppContext.getContext().getPackageName());
                sendBroadcast(intent);
            }

            @Override
            public void onFailed(int errorCode, String extInfo) {

            }

            @Override
            public void onProgressUpdated(int progress, int total, HSAppMemory itemDeleted) {

            }
        }, null);
    }

    /**
     * Skips apps that AppLabelCache has no info for; an empty input gives an empty list.
     */
    private static List<AbstractItem> createItemList(List<HSAppMemory> hsAppMemoryList) {
        List<AbstractItem> list = new ArrayList<>();

        for (HSAppMemory hsAppMemory : hsAppMemoryList) {
            if (AppLabelCache.INSTANCE.getApplicationInfo(hsAppMemory.getPackageName()) != null) {
                list.add(new MemoryAppItem(hsAppMemory));
            }
        }

        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending posts keeps the delayed animation and the promote launch from running
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
