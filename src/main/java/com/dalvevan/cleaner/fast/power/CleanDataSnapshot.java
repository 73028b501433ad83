/*
 * Captures, at construction, lists of recent packages, system items and ignore-list tags, plus an
 * enabled flag, each fetched from its helper into a public field.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

public final class CleanDataSnapshot {
    public List<String> recentItems;
    public List<String> systemItems;
    public List<String> tags;
    public boolean enabled;

    public CleanDataSnapshot() {
        this.recentItems = LastDisplayTracker.getRecentPackages(AppContext.getContext());
        AppContext.getContext();
        this.systemItems = LastDisplayTracker.getSystemItems();
        this.tags = MemoryQueryConfig.getIgnoreList();
        this.enabled = HandlerFactory.isEnabled();
    }
}
