package com.dalvevan.cleaner.fast.power;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the games already in the folder's store, so GameDbProvider answers for them without
 * asking the package manager.
 */
public final class GameDbHelper {
    static final Set<String> knownGames = ConcurrentHashMap.newKeySet();

    public static void initialize() {
        knownGames.addAll(ETagStore.readMap("PREF_KEY_FOUND_GAMES").keySet());
    }
}
