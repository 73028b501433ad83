/*
 * Chooses one AlertContent from contentMap by remotely configured weights. getValidNormalContent
 * and getValidUnconditionalContent each read an integer map from their config path and pass it to
 * pickValidContent. That method keeps only the keys present in the weight map, orders them by
 * descending weight and walks them, skipping a key when its probability roll fails, and returns
 * the first content whose isValid is true. A config read that throws or returns null becomes an
 * empty map, so the result is null instead of an exception.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContentHolder<T extends AlertContent> {
    private String[] probabilityKeys;
    private String[] normalKeys;
    private String[] unconditionalKeys;
    /**
     * Keyed by content key; only keys that also appear in the current weight map can be picked.
     */
    private HashMap<String, T> contentMap = new HashMap<>();


    public ContentHolder(String[] normalKeys, String[] unconditionalKeys) {
        this.normalKeys = normalKeys;
        this.unconditionalKeys = unconditionalKeys;
    }

    public final T getValidNormalContent() {
        Logger.info("RR_", "DonePageAlertContentHolder: getValidNormalContent() insideTheseContentList:null");
        final Map<String, Integer> normalWeights = loadNormalWeights();
        return pickValidContent(normalWeights);
    }

    public final T getValidUnconditionalContent() {
        Logger.info("RR_", "DonePageAlertContentHolder: getValidUnconditionalContent() insideTheseContentList:null");
        final Map<String, Integer> unconditionalWeights = loadUnconditionalWeights();
        return pickValidContent(unconditionalWeights);
    }

    private T pickValidContent(final Map<String, Integer> weights) {
        T validContent = null;

        // Works on a copy of the key set, so removing unweighted keys here never touches
        // contentMap.
        List<String> contentKeys = new ArrayList<>(contentMap.keySet());
        Iterator<String> iterator = contentKeys.iterator();
        while (iterator.hasNext()) {
            if (!weights.containsKey(iterator.next())) {
                iterator.remove();
            }
        }

        // Highest weight first: weights {A=5, B=9} give the order B, A, and B is tried before A.
        Collections.sort(contentKeys, new Comparator<String>() {
            public int compare(String o1, String o2) {
                return weights.get(o2) - weights.get(o1);
            }
        });


        // When probabilityKeys is null this map is empty, so every key passes the roll and only
        // isValid decides.
        Map<String, Integer> probabilities = loadProbabilities();

        for (String key : contentKeys) {
            Integer probability = null;
            try {
                probability = probabilities.get(key);
            } catch (Exception e) {
            }
            // A key with no probability always passes; probability 30 passes when
            // Math.random()*100 is below 30, about three times in ten; 0 never passes and 100 or
            // more always does.
            if ((probability == null || Math.random() * 100 < probability)) {
                final T content = contentMap.get(key);
                // The first key that passes both the roll and isValid ends the loop; if none does,
                // the method returns null.
                if (content.isValid()) {
                    Logger.info("RR_", "DonePageAlertContentHolder: getValidContent() content is valid:" + key);
                    validContent = contentMap.get(key);
                    break;
                } else {
                    Logger.info("RR_", "DonePageAlertContentHolder: getValidContent() content is invalid:" + key);
                }
            } else {
                Logger.info("RR_", "DonePageAlertContentHolder: getValidContent() because of probability:" + key);
            }
        }

        return validContent;
    }

    /**
     * Reads the normal weights; any exception or null result gives an empty map, which makes
     * pickValidContent return null.
     */
    private Map<String, Integer> loadNormalWeights() {
        Map<String, Integer> weights = null;
        try {
            weights = ConfigReader.getIntMap(normalKeys);
        } catch (Exception e) {
        }
        if (weights == null) {
            weights = new HashMap<>();
        }
        return weights;
    }

    /**
     * Probabilities are only read from config when probabilityKeys is set; otherwise an empty map
     * means no key is ever skipped by chance.
     */
    private Map<String, Integer> loadProbabilities() {
        Map<String, Integer> probabilities;
        if (probabilityKeys == null) {
            probabilities = new HashMap<>();
        } else {
            probabilities = null;
            try {
                probabilities = ConfigReader.getIntMap(probabilityKeys);
            } catch (Exception e) {
            }
            if (probabilities == null) {
                probabilities = new HashMap<>();
            }
        }
        return probabilities;
    }

    /**
     * Same fallback as loadNormalWeights, read from the unconditional path.
     */
    private Map<String, Integer> loadUnconditionalWeights() {
        Map<String, Integer> weights = null;
        try {
            weights = ConfigReader.getIntMap(unconditionalKeys);
        } catch (Exception e) {
        }
        if (weights == null) {
            weights = new HashMap<>();
        }
        return weights;
    }
}
