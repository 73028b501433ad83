/*
 * Decides asynchronously whether an ad should be shown for a placement by comparing configured
 * weights and asking each heavier content creator whether it is valid. shouldDisplayAd reads the
 * weight map and keeps registered creators whose weight is strictly above the ad's. It hands them
 * to chooseContent, which asks them one at a time through callbacks. The first valid creator is
 * stored in chosenContent and the caller is told false; if none is valid, the caller is told true.
 * Both of these answers are posted to the main thread.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于决策上层广告的展示，根据config.plist中的权重决策和每个内容自身的有效性检查，且异步获取广告。
 */
public final class AsynchronousContentHolder<T extends ContentCreator> {
    /**
     * Key path handed to ConfigReader.getIntMap on every shouldDisplayAd, so weight changes in
     * config apply to the next call.
     */
    private String[] configPath;
    /**
     * Keyed by content id; registering a second creator with the same id replaces the first.
     */
    private HashMap<String, T> contentCreators = new HashMap<>();
    /** The creator whose valid answer made the last shouldDisplayAd answer false, else null. */
    public T chosenContent;

    /**
     * @param configPath 本场景各个item的权重在config中的路径
     */
    public AsynchronousContentHolder(String[] configPath) {
        this.configPath = configPath;
    }

    /**
     * 注册广告对应的创建者，以其内容id为键。
     *
     * @param contentCreator 广告对应的创建者
     */
    public final void register(T contentCreator) {
        if (contentCreator != null) {
            String content = contentCreator.getContentId();
            Logger.debug("RR_", "ContentCreatorHolder: registerContentCreator(), class = " +
                    contentCreator.getClass().getSimpleName() + ", content " + content);
            contentCreators.put(content, contentCreator);
        }
    }

    public interface AdCallback {
        void onResult(boolean result);
    }

    public final void shouldDisplayAd(String content, final AdCallback callback) {

        /**
         * 请求权重表
         */
        Map<String, Integer> contentWeightMap = loadWeights();
        // Cleared at the start of every call, so overlapping calls share and overwrite this one
        // field.
        chosenContent = null;
        Logger.debug("RR_", "AsynchronousContentCreatorHolder shouldDisplayAd() contentWeightMap = " + contentWeightMap);
        Logger.debug("RR_", "AsynchronousContentCreatorHolder shouldDisplayAd() contentCreatorHashMap = " + contentCreators);

        //无法获取（可开启debug模式确认是否配置正常）或找不到AD则直接回调false
        if (!contentWeightMap.containsKey(content)) {
            Logger.debug("RR_", "AsynchronousContentCreatorHolder shouldDisplayAd() result = false, remote config no ad");
            callback.onResult(false);
            return;
        }

        //ad的权重
        int adWeight = contentWeightMap.get(content);
        //从该场景对应的广告列表中筛选出可用的
        List<String> contentCreatorsList = new ArrayList<>(contentCreators.keySet());
        Iterator<String> contentCreatorsKeyIt = contentCreatorsList.iterator();
        while (contentCreatorsKeyIt.hasNext()) {
            String c = contentCreatorsKeyIt.next();
            if (!contentWeightMap.containsKey(c)) {
                Logger.debug("RR_", "AsynchronousContentCreatorHolder " + "For() content:" + c + " isn't contained WeightMap, Continue! ");
                contentCreatorsKeyIt.remove();
                continue;
            }
            int contentWeight = contentWeightMap.get(c);
            //内容权重低于广告权重直接continue
            if (contentWeight <= adWeight) {
                Logger.debug("RR_", "AsynchronousContentCreatorHolder " + "For() content:" + c + " is lower than AD, Continue! ");
                contentCreatorsKeyIt.remove();
                continue;
            }
        }
        //依次检查剩余内容的有效性
        chooseContent(contentCreatorsList.iterator(), callback);
    }

    /**
     * Each step takes the next id from the shared iterator and recurses from the validity
     * callback, so only one check is pending at a time. The walk continues on whatever thread the
     * creator answers on. An iterator emptied by filtering ends in true.
     */
    final void chooseContent(final Iterator<String> iterator, final AdCallback callback) {
        if (iterator.hasNext()) {
            final String content = iterator.next();
            contentCreators.get(content).checkValid(new ContentCreator.ValidityCallback() {
                @Override
                public void onResult(final boolean result) {
                    if (result) {
                        // Set before posting, so the callback can read chosenContent when it sees
                        // false.
                        chosenContent = contentCreators.get(content);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false);
                            }
                        });
                    } else {
                        chooseContent(iterator, callback);
                    }
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(true);
                }
            });
        }
    }

    /**
     * 获取本场景各个item对应的权重
     *
     * @return 返回本场景各个item对应的权重
     */
    private Map<String, Integer> loadWeights() {
        // An exception or a null map from the reader becomes an empty map, which makes
        // shouldDisplayAd answer false.
        Map<String, Integer> contentWeightMap = null;
        try {
            contentWeightMap = ConfigReader.getIntMap(configPath);
        } catch (Exception ignored) {

        }
        return contentWeightMap == null ? new HashMap<String, Integer>() : contentWeightMap;
    }
}
