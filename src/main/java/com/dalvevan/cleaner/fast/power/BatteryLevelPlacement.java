package com.dalvevan.cleaner.fast.power;

/**
 * Placement offered on battery updates while not charging; tryShow returns true once shown.
 */
public interface BatteryLevelPlacement extends Content {
    boolean tryShow();
}
