/*
 * Holds one process-wide AsynchronousContentHolder of RecommendListener, created with five fixed
 * string keys when the singleton is first built. getInstance uses double-checked locking so
 * concurrent first calls build a single instance. addListener registers creators into the same
 * registry that ChargingScreenActivity queries.
 */
package com.dalvevan.cleaner.fast.power;

public class SmartLockManager {

    private static SmartLockManager instance;
    public AsynchronousContentHolder<RecommendListener> ruleRegistry;

    public SmartLockManager() {
        ruleRegistry = new AsynchronousContentHolder<>(new String[]{"Application",
                "ContentRecommendRule", "PlacementsA", "SmartLock", "Priority"});
    }

    public static SmartLockManager getInstance() {
        if (instance == null) {
            synchronized (SmartLockManager.class) {
                if (instance == null) {
                    instance = new SmartLockManager();
                }
            }
        }
        return instance;
    }

    public final void addListener(RecommendListener adLoader) {
        ruleRegistry.register(adLoader);
    }
}
