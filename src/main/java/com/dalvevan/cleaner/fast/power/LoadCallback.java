/*
 * Receives a load's outcome as a source and event pair.
 */
package com.dalvevan.cleaner.fast.power;

public interface LoadCallback {
    void onResult(EventSource source, EventHost.Event event);
}
