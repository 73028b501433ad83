package com.dalvevan.cleaner.fast.power;

/**
 * Declares no members, so it has no state and no behavior.
 */
public final class UnusedPlaceholder {
}
