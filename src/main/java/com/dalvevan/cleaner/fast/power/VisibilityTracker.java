package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives each registered checker a first check once the main thread is free, so a view already on
 * screen counts as visible without waiting for a draw.
 */
final class VisibilityTracker {
    private static final VisibilityTracker instance = new VisibilityTracker();
    private final List<ViewVisibilityChecker> checkers = new ArrayList<>();

    static VisibilityTracker getInstance() {
        return instance;
    }

    void register(final ViewVisibilityChecker checker) {
        if (!checkers.contains(checker)) {
            checkers.add(checker);
        }
        AdThreads.Holder.get().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (checkers.contains(checker)) {
                    checker.check();
                }
            }
        });
    }

    void unregister(ViewVisibilityChecker checker) {
        checkers.remove(checker);
    }
}
