/*
 * Ranks registered contents for display and reports how many outrank the ad. rankContents keeps
 * only contents with a weight and sorts them by descending weight. It re-sorts them by descending
 * click rate when the remote switch is on and the top content is in ExternalContentMap. Each
 * content then takes a percentage roll, which always succeeds with the empty probability map
 * rankContents supplies. The survivors are returned with the count of those weighing more than the
 * weight under key "Ad".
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
 * 用于决策上层广告的展示，根据config.plist中的权重决策
 */
public final class ContentHolder2<T extends Content> {

    /**
     * Keyed by content key; the same key registered twice keeps the later content.
     */
    private HashMap<String, T> contents = new HashMap<>();

    public final void register(T content) {
        if (content != null) {
            String contentName = content.getContentKey();
            Logger.debug("RR_", "ContentHolder: registerContent(), class = " +
                    content.getClass().getSimpleName() + ", content " + contentName);
            contents.put(contentName, content);
        }
    }

    public static final class RankedContents<T extends Content> {

        /**
         * Filled by copying in the constructor, so later changes to the caller's list do not reach
         * it.
         */
        public List<T> items = new ArrayList<>();
        /**
         * 列表中位于广告前面的条目数
         */
        public int aboveAdCount;

        public RankedContents(List<T> items, int count) {
            this.items.addAll(items);
            this.aboveAdCount = count;
        }
    }

    public final RankedContents<T> rankContents(Map<String, Integer> weights) {
        return rankContentsByProbability(weights, new HashMap<String, Integer>());
    }

    /**
     * 按权重（开关打开时按点击率）排序，并按概率（0~100）筛选内容
     */
    private RankedContents<T> rankContentsByProbability(final Map<String, Integer> weights,
                                                        final Map<String, Integer> probabilities) {

        List<String> contentsList = new ArrayList<>(contents.keySet());
        Iterator<String> it = contentsList.iterator();
        while (it.hasNext()) {
            String c = it.next();
            if (!weights.containsKey(c)) {
                //this shouldn't happen
                it.remove();
            }
        }
        // 根据场景的权重排序
        Collections.sort(contentsList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Weights A 5, B 9, C 7 give B, C, A.
                return weights.get(o2) - weights.get(o1);
            }
        });

        // 获取是否使用点击率排序的开关
        final boolean isReplaceWeight = RemoteConfig.getBoolean("topic-1540287176132-800", "external_content_switch", true);
        Logger.info("UserPresentDelayedPlacement", "是否使用点击率排序：" + isReplaceWeight);
        // Click-rate order replaces weight order only when the switch is on and the heaviest item
        // is a key of ExternalContentMap.
        if (isReplaceWeight && !contentsList.isEmpty() && new ExternalContentMap().containsKey(contentsList.get(0))) {
            // 按照首位的场景的点击率排序
            final Map<String, Float> clickRates = new ExternalContentClickRates();
            Logger.info("UserPresentDelayedPlacement", clickRates.toString());
            Collections.sort(contentsList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Higher click rate first; equal rates keep their weight order because
                    // Collections.sort is stable.
                    return clickRates.get(o2) > clickRates.get(o1) ? +1 : (clickRates.get(o2) < clickRates.get(o1) ? -1 : 0);
                }
            });
            Logger.info("UserPresentDelayedPlacement", contentsList.toString());
        }

        int aboveAdCount = -1;
        // With no "Ad" weight, no Integer exceeds MAX_VALUE, so aboveAdCount stays -1. Example: Ad
        // 50, A 60, B 40, C 70 give items C, A, B and aboveAdCount 2.
        int adWeight = Integer.MAX_VALUE;
        if (weights.containsKey("Ad")) {
            Integer adWeightObj = weights.get("Ad");
            if (adWeightObj != null) {
                aboveAdCount = 0;
                adWeight = adWeightObj;
            }
        }
        ArrayList<T> validContents = new ArrayList<>();
        for (String title : contentsList) {
            Integer probability = null;
            try {
                probability = probabilities.get(title);
            } catch (Exception ignored) {
            }
            // A missing probability keeps the content; a value of 40 keeps it about four times in
            // ten.
            if (probability == null || Math.random() * 100 < probability) {

            } else {
                continue;
            }

            validContents.add(contents.get(title));
            if (weights.get(title) > adWeight) {
                aboveAdCount++;
            }
        }

        RankedContents<T> result = new RankedContents<>(validContents, aboveAdCount);
        return result;
    }
}
