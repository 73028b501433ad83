/*
 * Picks one content to show for a placement from registered UnconditionalContents, using weights
 * read from config on each call. getValidNormalContent and getValidUnconditionalContent differ
 * only in their weight source, weightPath or unconditionalPath; both hand the map to
 * selectValidContent. That method keeps contents with a weight, sorts them by descending weight,
 * applies a percentage roll to each content and returns the first one whose isValid is true.
 * isValid is never asked of contents after the winner.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用于无条件达成就必须展示的条目
 */
public final class UnconditionalContentHolder<T extends UnconditionalContent> {

    private String[] weightPath;
    private String[] unconditionalPath;
    /**
     * Not set by the constructor; while null, loadProbabilities returns an empty map and every
     * roll passes.
     */
    private String[] probabilityPath;

    /**
     * Keyed by content key; a later registration with the same key replaces the earlier one.
     */
    private HashMap<String, T> creators = new HashMap<>();

    /**
     * 必须有应该出现的位置
     *
     * @param weightPath        位置
     * @param unconditionalPath 非配置时候的位置
     */
    public UnconditionalContentHolder(String[] weightPath, String[] unconditionalPath) {
        // Both paths are kept as given and read through ConfigReader.getIntMap at each selection.
        this.weightPath = weightPath;
        this.unconditionalPath = unconditionalPath;
    }

    /**
     * 注册广告对应的创建者，以其内容key为键。
     *
     * @param creator 广告对应的创建者
     */
    public final void register(T creator) {
        if (creator != null) {
            String content = creator.getContentKey();
            creators.put(content, creator);
            Logger.debug("RR_", "SupportUnconditionalContentHolder: registerContentCreator(), class = " +
                    creator.getClass().getSimpleName() + ", content " + content);
        }
    }

    /**
     * 获取当前有效的且最优先展示的广告
     *
     * @return 广告
     */
    public final T getValidNormalContent() {

        Logger.debug("RR_", "SupportUnconditionalContentHolder: " + "getValidNormalContent()" + " insideTheseContentList:" + ((ArrayList) null));

        //判断单独的配置文件
        return selectValidContent(loadWeights());
    }

    /**
     * 获取当前有效的且最优先展示的广告
     *
     * @return 广告
     */
    public final T getValidUnconditionalContent() {

        Logger.debug("RR_", "SupportUnconditionalContentHolder: " + "getValidUnconditionalContent()" + " insideTheseContentList:" + ((ArrayList) null));

        //判断单独的配置文件
        return selectValidContent(loadUnconditionalWeights());
    }

    /**
     * Tries contents in descending weight order and returns the first that passes both its
     * probability roll and isValid. Returns null when none does or when the weight map is empty.
     * The sort is stable, so ties keep key-set order.
     */
    private T selectValidContent(final Map<String, Integer> weightMap) {

        List<String> contentsList = new ArrayList<>(creators.keySet());
        Iterator<String> it = contentsList.iterator();
        while (it.hasNext()) {
            String c = it.next();
            // Contents with no weight in the chosen map are never considered.
            if (!weightMap.containsKey(c)) {
                //this shouldn't happen
                it.remove();
            }
        }
        // 根据场景的权重排序
        Collections.sort(contentsList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Descending: weights A 3, B 8, C 5 give B, C, A.
                return weightMap.get(o2) - weightMap.get(o1);
            }
        });

        // Read once per selection, after sorting, and shared by every content in the walk.
        Map<String, Integer> probabilityMap = loadProbabilities();
        for (String title : contentsList) {
            Integer probability = null;
            try {
                probability = probabilityMap.get(title);
            } catch (Exception ignored) {
            }
            // A content without an entry always continues; with 25 it continues about one time in
            // four. A failed roll skips the content for this call only.
            if (probability == null || Math.random() * 100 < probability) {

            } else {
                Logger.debug("RR_", "SupportUnconditionalContentHolder: getValidContent() because of probability:" + title);
                continue;
            }
            UnconditionalContent creator = creators.get(title);
            // The first valid content ends the walk; an invalid one moves on to the next lighter
            // content.
            if (creator.isValid()) {
                Logger.debug("RR_", "SupportUnconditionalContentHolder: getValidContent() content is valid:" + title);
                return creators.get(title);
            } else {
                Logger.debug("RR_", "SupportUnconditionalContentHolder: getValidContent() content is invalid:" + title);
            }
        }
        return null;
    }

    /**
     * 获取本场景各个item对应的权重
     *
     * @return 返回本场景各个item对应的权重
     */
    private Map<String, Integer> loadWeights() {
        Map<String, Integer> placementWeightMap = null;
        try {
            placementWeightMap = ConfigReader.getIntMap(weightPath);
        } catch (Exception ignored) {

        }
        return placementWeightMap == null ? new HashMap<String, Integer>() : placementWeightMap;
    }

    /**
     * 获取本场景各个item对应的概率（0~100）
     *
     * @return 返回本场景各个item对应的概率
     */
    private Map<String, Integer> loadProbabilities() {
        Map<String, Integer> contentProbabilityMap = null;
        // A null path gives an empty map.
        if (probabilityPath == null) {
            contentProbabilityMap = new HashMap<>();
        } else {
            try {
                contentProbabilityMap = ConfigReader.getIntMap(probabilityPath);
            } catch (Exception ignored) {
            }

            if (contentProbabilityMap == null) {
                contentProbabilityMap = new HashMap<>();
            }
        }
        return contentProbabilityMap;
    }

    /**
     * 获取未配置文件时候的权重
     */
    private Map<String, Integer> loadUnconditionalWeights() {
        // These weights are used by getValidUnconditionalContent instead of the normal ones, with
        // the same empty-map fallback.
        Map<String, Integer> unconditionalWeightMap = null;
        try {
            // Read fresh on every getValidUnconditionalContent call, like the normal weights.
            unconditionalWeightMap = ConfigReader.getIntMap(unconditionalPath);
        } catch (Exception ignored) {
        }
        return unconditionalWeightMap == null ? new HashMap<String, Integer>() : unconditionalWeightMap;
    }
}
