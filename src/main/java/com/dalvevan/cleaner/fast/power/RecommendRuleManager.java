/*
 * Keeps one lazily created shared instance that holds the list of assistant cards and the card
 * currently chosen. It also offers a static reader for the placement priority map in the content
 * recommend rule config.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the cards of the content recommend rule and reads its config.
 * Use {@link #getInstance()} to get singleton.
 */
public class RecommendRuleManager {

    /**
     * Singleton instance.
     */
    private static volatile RecommendRuleManager instance = null;

    private RecommendRuleManager() {
    }

    public static RecommendRuleManager getInstance() {
        // Double-checked locking on the volatile field creates exactly one instance, even when
        // several threads call this at the same time.
        if (instance == null) {
            synchronized (RecommendRuleManager.class) {
                if (instance == null) {
                    instance = new RecommendRuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both fields are public instance state shared through the singleton, so any caller can read
     * or replace them.
     */
    public ContentHolder2<AssistantCard> cardList = new ContentHolder2<>();

    public AssistantCard currentCard;

    //============================================================================================
    // Config reader
    //============================================================================================

    // The priority policy
    public static Map<String, Integer> getPlacementPriorities() {
        Map<String, Integer> map = null;
        try {
            map = ConfigReader.readMap("Application", "ContentRecommendRule", "PlacementsC", "LumenExpress", "Priority");
        } catch (Exception e) {
            // A failed read is rethrown only in debug mode; otherwise it is ignored and the method
            // falls through to the fallback below.
            if (AppContext.debugMode) {
                throw e;
            }
        }
        // Callers always receive a map: it is empty when the config is absent or the read failed.
        return map != null ? map : new HashMap<String, Integer>();
    }
}
