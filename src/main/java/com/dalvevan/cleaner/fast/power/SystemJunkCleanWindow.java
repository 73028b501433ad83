package com.dalvevan.cleaner.fast.power;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bridazo.test.module.junkclean.model.JunkWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay over the junk list while the checked system caches are cleared: the entries leave the
 * list one by one, then the overlay closes and the page counts its header down to the done page.
 */
public final class SystemJunkCleanWindow {

    final JunkCleanDetailActivity activity;
    final WindowManager windowManager;
    final View rootView;
    final View contentView;
    final RecyclerView recyclerView;
    View statusBarView;
    ItemAdapter<AbstractItem> adapter;
    boolean stopped;
    /** 1 while the overlay is attached. */
    int state;
    private final List<AbstractItem> items = new ArrayList<>();
    private final Handler handler = new Handler();

    public SystemJunkCleanWindow(JunkCleanDetailActivity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(activity).inflate(R.layout.system_junk_clean_window, null);
        contentView = rootView.findViewById(R.id.system_junk_content);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.system_junk_list);
    }

    List<AbstractItem> buildItems() {
        items.clear();
        for (JunkWrapper wrapper : activity.junkWrappers) {
            if ("SYSTEM_JUNK".equals(wrapper.getType()) && wrapper.isChecked()) {
                items.add(new JunkChildItem(activity, wrapper));
            }
        }
        return items;
    }

    /** Takes the entries off the list one every 150 ms, then closes. */
    void startClean() {
        if (stopped) {
            return;
        }
        if (items.isEmpty()) {
            close();
            return;
        }
        adapter.removeItem(items.get(0));
        items.remove(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startClean();
            }
        }, 150);
    }

    private void close() {
        stopped = true;
        if (state == 1) {
            windowManager.removeView(rootView);
            state = 0;
        }
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                JunkSizeUtils.getColorForSize(activity.totalSize), JunkSizeUtils.NO_SIZE_COLOR);
        colorAnimator.addUpdateListener(new JunkCleanHeaderColorListener(activity));
        ValueAnimator sizeAnimator = ValueAnimator.ofFloat(activity.totalSize, 0f);
        sizeAnimator.addUpdateListener(new JunkCleanSizeCountDownListener(activity));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(colorAnimator, sizeAnimator);
        set.setDuration(1000);
        set.addListener(new JunkCleanFinishListener(activity));
        set.start();
    }

    final class CleanItemAnimator extends DefaultItemAnimator {
    }
}
