/*
 * Carries one progress value to one ability listener. The connection's onProgress posts an
 * instance per registered listener while the dispatcher is active, and run forwards the value to
 * onProgressUpdated.
 */
package com.dalvevan.cleaner.fast.power;

final class AbilityListenerProgressNotifier implements Runnable {
    final EngineCallbackDispatcher dispatcher;
    final ScanEvents.AbilityListener listener;
    final int progress;

    AbilityListenerProgressNotifier(final EngineCallbackDispatcher dispatcher, final ScanEvents.AbilityListener listener, final int progress) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.listener.onProgressUpdated(progress);
    }
}
