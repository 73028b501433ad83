/*
 * Content tried after power disconnects; returning true from processValidContent ends the search.
 */
package com.dalvevan.cleaner.fast.power;

public interface BatteryDisconnectedPlacement extends Content {
    boolean processValidContent();
}
