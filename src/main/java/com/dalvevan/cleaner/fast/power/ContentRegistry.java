/*
 * Keeps content entries keyed by their own content key and picks, for a placement, the
 * highest-scored entry that reports itself valid for it. Scores come from ConfigReader under two
 * key paths given at construction, one for priority scores and one for unconditional scores.
 * Callers read a score map from either getter and pass it to findValidContent. An entry missing
 * from the score map is never chosen.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContentRegistry<T extends DoneBackContent> {

    private HashMap<String, T> contents;
    private String[] priorityKeys;
    private String[] unconditionalKeys;

    public ContentRegistry(String[] priorityKeys, String[] unconditionalKeys) {
        this.contents = new HashMap<>();
        this.priorityKeys = priorityKeys;
        this.unconditionalKeys = unconditionalKeys;
    }

    public void register(T contentCreator) {
        if (contentCreator == null) {
            return;
        }
        String key = contentCreator.getContentKey();
        Logger.debug("RR_", "DoneBackMainContentHolder: registerContentCreator(), class = " +
                contentCreator.getClass().getSimpleName() + ", content " + key);
        // A later entry with the same key replaces the earlier one; null entries are ignored
        // above.
        contents.put(key, contentCreator);
    }

    public T findValidContent(final Map<String, Integer> scores, String placement) {

        // keep only scored keys, then sort by score descending
        List<String> sortedKeys = new ArrayList<String>(contents.keySet());
        Iterator<String> iterator = sortedKeys.iterator();
        while (iterator.hasNext()) {
            if ((!scores.containsKey(iterator.next()))) {
                iterator.remove();
            }
        }


        // Sorts by score, highest first: with scores {A=3, B=9, C=5} the order is B, C, A. Equal
        // scores keep the unspecified order of the HashMap key set.
        Collections.sort(sortedKeys, new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return scores.get(obj2) - scores.get(obj1);
            }
        });


        for (String key : sortedKeys) {
            if (contents.get(key).isValidForPlacement(placement)) {
                Logger.debug("RR_", "DoneBackMainContentHolder: getValidContentCreator() content valid:" + key);
                return contents.get(key);
            } else {
                Logger.debug("RR_", "DoneBackMainContentHolder: getValidContentCreator() content is invalid:" + key);
            }
        }


        // Returned when the score map is empty, matches no key, or every scored entry is invalid
        // for the placement.
        return null;
    }

    public Map<String, Integer> getPriorityScores() {
        Map<String, Integer> scores = null;
        try {
            scores = ConfigReader.readScores(priorityKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed read or a null result becomes an empty map, so this never returns null;
        // findValidContent then returns null for it.
        if (scores == null) {
            scores = new HashMap<String, Integer>();
        }

        return scores;
    }

    public Map<String, Integer> getUnconditionalScores() {
        Map<String, Integer> scores = null;
        try {
            scores = ConfigReader.readScores(unconditionalKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (scores == null) {
            scores = new HashMap<String, Integer>();
        }
        return scores;
    }
}
