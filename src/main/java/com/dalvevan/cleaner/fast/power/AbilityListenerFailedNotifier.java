/*
 * Carries a failure code and message to one ability listener. notifyFailure in the dispatcher
 * posts one instance per registered listener on its handler, and run calls onFailed only when the
 * listener is non-null.
 */
package com.dalvevan.cleaner.fast.power;

final class AbilityListenerFailedNotifier implements Runnable {
    final EngineCallbackDispatcher dispatcher;
    final ScanEvents.AbilityListener listener;
    final int code;
    final String message;

    AbilityListenerFailedNotifier(final EngineCallbackDispatcher dispatcher, final ScanEvents.AbilityListener listener, final int code, final String message) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.listener != null)
            this.listener.onFailed(code, message);
    }
}
