/*
 * Holds the ignore lists and the music-player setting, read once at construction, which
 * CpuOptimizeActivity uses to decide which apps start unchecked.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

public final class AppFilter {
    List<String> systemApps = LastDisplayTracker.getIgnoreList(AppContext.getContext());
    List<String> protectedApps = MemoryQueryConfig.getIgnoreList();
    boolean musicPlayerAllowed = HandlerFactory.isMusicPlayerAllowed();
}
