/*
 * Decides synchronously whether an ad should be shown for a placement, and which content creator
 * to offer, using integer weights read from config at each call. shouldDisplayAdWithin answers
 * true only when no registered creator, optionally limited to a given id list, has a weight
 * strictly above the ad's and reports isValid. getValidContentCreator instead returns the heaviest
 * creator that is valid and passes an optional percentage roll, or null. Both read weights through
 * loadWeights, and a creator must be registered before either can consider it.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于决策上层广告的展示，根据config.plist中的权重决策和每个内容自身的isValid()方法
 */
public final class ContentCreatorHolder<T extends SyncContentCreator> {
    /**
     * Key path passed to ConfigReader.getIntMap on each query, so config changes apply without
     * re-creating the holder.
     */
    private String[] weightPath;
    /**
     * Not set by the constructor; while null, loadProbabilities returns an empty map and every
     * creator passes its roll.
     */
    private String[] probabilityPath;

    /**
     * Keyed by content id; a second creator with the same id replaces the first.
     */
    private HashMap<String, T> creators = new HashMap<>();

    /**
     * @param weightPath 本场景各个item的权重在config中的路径
     */
    public ContentCreatorHolder(String[] weightPath) {
        this.weightPath = weightPath;
    }

    /**
     * 注册广告对应的创建者，以其内容id为键。
     *
     * @param creator 广告对应的创建者
     */
    public final void register(T creator) {
        if (creator != null) {
            String content = creator.getContentId();
            creators.put(content, creator);
            Logger.debug("RR_", "ContentCreatorHolder: registerContentCreator(), class = " +
                    creator.getClass().getSimpleName() + ", content " + content);
        }
    }

    public final boolean shouldDisplayAd(String content) {
        // A null list means no id filter: every registered creator is considered.
        return shouldDisplayAdWithin(content, null);
    }

    /**
     * @param content 比较的源，拿来和其他的广告交集域比较的广告
     * @return false 不展示广告，true 展示广告
     */
    public final boolean shouldDisplayAdWithin(String content, List<String> contentIdList) {

        /**
         * 请求权重表
         */
        Map<String, Integer> weightMap = loadWeights();
        Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() The Content Item Of Config.plist is " + weightMap);
        Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() The Content Item Of Code is " + creators);

        //无法获取（可开启debug模式确认是否配置正常）或找不到AD则直接返回false
        if (!weightMap.containsKey(content)) {
            Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() result = false, remote config no ad");
            return false;
        }

        Integer adWeightObj = weightMap.get(content);
        //Default #do not display#
        int adWeight = adWeightObj != null ? adWeightObj : Integer.MIN_VALUE;

        // Returns false as soon as one creator passes the id filter, has a weight strictly above
        // the ad and reports isValid. Returns true only when none does. Any such creator decides
        // the result, so HashMap order does not change it.
        for (String c : creators.keySet()) {
            Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() For() content = " + c);

            //不为默认（意味着需要指定场景的集合中查找）
            if (contentIdList != null) {
                if (!contentIdList.contains(c)) {
                    Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() For() content = " + c + ", exclude content, Continue! ");
                    continue;
                }
            }

            if (!weightMap.containsKey(c)) {
                //this shouldn't happen
                Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() For() content:" + c + " isn't contained WeightMap, Continue! ");
                continue;
            }

            Integer contentWeightObj = weightMap.get(c);
            Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() For() contentWeight = " + contentWeightObj);
            int contentWeight = contentWeightObj;

            //判断权重
            if (contentWeight <= adWeight) {
                Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() For() contentWeight is less than adWeight," + "Continue!");
                continue;
            }

            SyncContentCreator contentCreator = creators.get(c);
            // isValid runs last, only for creators that passed the cheaper list and weight checks.
            if (!contentCreator.isValid()) {
                //this shouldn't happen
                Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() For() contentCreator isn't valid," + "Continue!");
                continue;
            }

            //若所有条件都不满足，则该场景有效
            Logger.debug("RR_", "ContentCreatorHolder: shouldDisplayAd() For() result = false, content is valid");
            return false;
        }

        //没有权重高于广告且有效的内容，展示广告
        Logger.debug("RR_", "ContentCreatorHolder: shouldDisplayAd() result = true");
        return true;
    }

    /**
     * 获取当前有效的且最优先展示的广告
     *
     * @return 广告
     */
    public final T getValidContentCreator(List<String> contentIdList) {
        Map<String, Integer> contentWeightMap = loadWeights();
        Map<String, Integer> probabilityMap = loadProbabilities();

        // Running maximum: a creator replaces the current best only when it is strictly heavier,
        // valid and passes its roll. Example: A 10 and B 20, both valid, no probabilities. If A
        // comes first it is taken and then replaced by B; if B comes first, A is skipped without
        // calling isValid. Ties keep the first in HashMap order.
        int maxWeight = Integer.MIN_VALUE;
        String maxWeightContent = null;
        for (String c : creators.keySet()) {
            Logger.debug("RR_", "ContentCreatorHolder getValidContentCreator() For() content = " + c);

            //不为默认（意味着需要指定场景的集合中查找）
            if (contentIdList != null) {
                if (!contentIdList.contains(c)) {
                    Logger.debug("RR_", "ContentCreatorHolder getValidContentCreator() For() content:" + c + " exclude content, Continue! ");
                    continue;
                }
            }

            if (!contentWeightMap.containsKey(c)) {
                //this shouldn't happen
                Logger.debug("RR_", "ContentCreatorHolder getValidContentCreator() For() content:" + c + " isn't contained WeightMap, Continue! ");
                continue;
            }

            //先判断该场景的权重，比最大的权重要小或者相等，则不满足条件，直接continue
            Integer weightObj = contentWeightMap.get(c);
            //防止NullPointerException
            int weight = weightObj != null ? weightObj : Integer.MIN_VALUE;
            Logger.debug("RR_", "ContentCreatorHolder getValidContentCreator() For() content:" + c + " the weight = " + weight);

            // A creator skipped here never has isValid called, so which creators get asked depends
            // on iteration order.
            if (weight <= maxWeight) {
                Logger.debug("RR_", "ContentCreatorHolder getValidContentCreator() For() content:" + c + " isn't less than maxWeight, Continue! ");
                continue;
            }

            SyncContentCreator contentCreator = creators.get(c);
            if (!contentCreator.isValid()) {
                Logger.debug("RR_", "ContentCreatorHolder getValidContentCreator() For() content:" + c + " isn't Valid, Continue! ");
                continue;
            }

            Integer probability = null;
            try {
                probability = probabilityMap.get(c);
            } catch (Exception e) {
            }
            // A missing entry always passes. A failed roll leaves maxWeight unchanged, so a
            // lighter creator seen later can still win.
            if (probability == null || Math.random() * 100 < probability) {

            } else {
                Logger.debug("RR_", "ContentCreatorHolder getValidContentCreator() For() because of probability content:" + c + ", Continue! ");
                continue;
            }

            maxWeight = weight;
            maxWeightContent = c;
        }
        Logger.debug("RR_", "ContentCreatorHolder getValidContentCreator() MaxWeight'Result is maxContent = " + maxWeightContent);
        T result;
        // maxWeightContent stays null when no creator qualified, giving a null result.
        if (TextUtils.isEmpty(maxWeightContent)) {
            result = null;
            Logger.debug("RR_PLACEMENT", "ContentCreatorHolder getValidContentCreator() == null");
        } else {
            Logger.debug("RR_PLACEMENT", "ContentCreatorHolder getValidContentCreator() " + creators.get(maxWeightContent).getClass().getSimpleName());
            result = creators.get(maxWeightContent);
        }
        return result;
    }

    /**
     * 获取本场景各个item对应的权重
     *
     * @return 返回本场景各个item对应的权重
     */
    private Map<String, Integer> loadWeights() {
        // A failed or null read gives an empty map; shouldDisplayAdWithin then returns false and
        // getValidContentCreator returns null.
        Map<String, Integer> contentWeightMap = null;
        try {
            contentWeightMap = ConfigReader.getIntMap(weightPath);
        } catch (Exception ignored) {

        }
        return contentWeightMap == null ? new HashMap<String, Integer>() : contentWeightMap;
    }

    /**
     * 获取本场景各个item对应的概率（0~100）
     *
     * @return 返回本场景各个item对应的概率
     */
    private Map<String, Integer> loadProbabilities() {
        Map<String, Integer> contentProbabilityMap = null;
        // A null path yields an empty map, under which every creator passes its roll.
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
}
