/*
 * A lazily created singleton keeps an in-memory count for the session, zeroed by the session-end
 * broadcast it registers on construction. It stores show times in preferences as comma-terminated
 * milliseconds, oldest first. isPlacementAvailable reads both limits from config on each call.
 * recordShown must follow every show so that both counters stay current.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * Limits how many unexpected placements are shown per day and per session
 * (the session counter is reset when the session ends).
 */

public final class PlacementLimiter {

    /**
     * 单例
     */
    public static final class SingletonHolder {
        /**
         * Created on first getInstance, since the holder class initializes then; AppContext must
         * be ready by that time because the constructor registers a receiver through it.
         */
        private static final PlacementLimiter instance = new PlacementLimiter();

        public static PlacementLimiter getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * 记录本次session中场景的展示次数
     */
    int shownCount;

    private PlacementLimiter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hs.app.session.SESSION_END");
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("hs.app.session.SESSION_END".equals(intent.getAction())) {
                    shownCount = 0;
                }
            }
        }, intentFilter);
    }

    public final boolean isPlacementAvailable() {
        boolean accept;
        //限制每次session和每天的总展示次数
        if (shownCount >= ConfigReader.getInt(1, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "CountLimitPerSession"})) {
            accept = false;
            Logger.debug("RR_PLACEMENT", "UnexpectedPlacementsMgr  isPlacementAvailable()  false" + "  reason: has shown unexpected placements in this session");
        } else {
            String timeListStr = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_unexpected_placements").getString("PREF_PROMOTE_SHOWN_TIME_LIST", "");
            if (TextUtils.isEmpty(timeListStr)) {//未记录过展示的时间
                accept = true;
            } else {
                //当天展示的次数限制
                int maxPlacementCount = ConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "CountLimitPerDay"});
                // Java's split drops the trailing empty string, so "t1,t2," gives two entries.
                String[] placementTimeArray = timeListStr.split(",");
                if (placementTimeArray.length < maxPlacementCount) {
                    accept = true;
                } else {
                    //取倒数第maxPlacementCount个展示记录
                    long timePlacementShow = Long.parseLong(placementTimeArray[placementTimeArray.length - maxPlacementCount]);
                    if (TimeUtils.isToday(timePlacementShow)) {
                        accept = false;
                        Logger.debug("RR_PLACEMENT", "UnexpectedPlacementsMgr  isPlacementAvailable()  false" + "  reason: has shown too many unexpected placements today");
                    } else {
                        accept = true;
                    }
                }
            }
        }
        return accept;
    }

    /**
     * Call once per show. Rewrites the list keeping only today's entries, then appends the current
     * time last. This keeps the ascending order that isPlacementAvailable counts back through.
     */
    public final void recordShown() {
        shownCount++;
        PreferenceStore storer = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_unexpected_placements");
        //加载已经存储的展示记录
        String timeListStr = storer.getString("PREF_PROMOTE_SHOWN_TIME_LIST", "");

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(timeListStr)) {
            String[] showTimeArray = timeListStr.split(",");
            for (String time : showTimeArray) {
                // Dropping earlier days keeps the stored list short; only today's entries matter
                // to the daily check.
                if (TimeUtils.isToday(Long.parseLong(time))) {
                    sb.append(time).append(",");
                }
            }
        }
        //保存当前的展示时间（在保存过去的展示时间之后）
        sb.append(System.currentTimeMillis()).append(",");

        storer.putString("PREF_PROMOTE_SHOWN_TIME_LIST", sb.toString());
    }
}
