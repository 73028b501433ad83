/*
 * Task posted for each ability listener when the switch reports onStarted. Its run body is empty,
 * so no listener method is called for the start event.
 */
package com.dalvevan.cleaner.fast.power;

final class AbilityStartedNoOpTask implements Runnable {
    final EngineCallbackDispatcher dispatcher;
    final ScanEvents.AbilityListener listener;

    AbilityStartedNoOpTask(final EngineCallbackDispatcher dispatcher, final ScanEvents.AbilityListener listener) {
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
    }
}
