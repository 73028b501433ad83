/*
 * Stateless factory that pulls a FirebaseApp, a Context and an EventBus from a ComponentContainer
 * and passes them to AnalyticsInteropImpl.getInstance, so every create call returns the same
 * cached object.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class AnalyticsRegistrar implements ComponentFactory {
    public static final ComponentFactory COMPONENT = new AnalyticsRegistrar();

    private AnalyticsRegistrar() {
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return AnalyticsInteropImpl.getInstance(componentContainer.get(FirebaseApp.class), componentContainer.get(Context.class), componentContainer.get(EventBus.class));
    }
}
