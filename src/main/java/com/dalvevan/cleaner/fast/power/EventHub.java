package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.os.Bundle;

/**
 * Hub of analytics events; listener receives them (the Application forwards them to its
 * analytics service).
 */
public final class EventHub {
    public static final EventHub instance = new EventHub();
    public static Listener listener;

    public interface Listener {
        void onEvent(String name, Bundle params);
    }

    private EventHub() {
    }

    public EventHub init() {
        return this;
    }

    public void attach(Context context) {
        Logger.debug("EventHub", "attached in " + AppContext.getProcessName());
    }
}
