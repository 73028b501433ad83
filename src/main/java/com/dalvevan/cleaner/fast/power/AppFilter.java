package com.dalvevan.cleaner.fast.power;

import java.util.List;

public final class AppFilter {
    List<String> systemApps = LastDisplayTracker.getIgnoreList(AppContext.getContext());
    List<String> protectedApps = AppFilterConfig.getIgnoredPackageNames();
    boolean musicPlayerAllowed = HandlerFactory.isMusicPlayerAllowed();
}
