/*
 * Creates and caches one process-wide analytics object, built from a FirebaseApp, a Context and an
 * EventBus. Creation uses double-checked locking on the volatile instance field and the class
 * monitor, so concurrent first callers build only one object. When the app's c() check returns
 * true, it also subscribes to CollectionSettings events and pushes each event's enabled flag into
 * the wrapped AppMeasurement, under the same class lock.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.zzak;
import com.google.android.gms.measurement.internal.zzbt;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsInteropImpl implements AnalyticsInterop {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built object.
     */
    private static volatile AnalyticsInterop instance;
    @VisibleForTesting private final AppMeasurement measurement;
    @VisibleForTesting final Map<String, Object> listeners;

    private AnalyticsInteropImpl(AppMeasurement measurement) {
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
        this.listeners = new ConcurrentHashMap<>();
    }

    /**
     * The arguments matter only on the call that creates the instance. Later calls return the
     * cached object and ignore them, although every null check still runs on each call.
     */
    @KeepForSdk
    public static AnalyticsInterop getInstance(FirebaseApp firebaseApp, Context context, EventBus eventBus) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(eventBus);
        // Also requires a non-null application context, even though the context itself is what
        // gets passed on.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsInteropImpl.class) {
                // This second check inside the lock lets a thread that waited while another thread
                // was creating the instance return that object instead of building a new one.
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.c()) {
                        // Runnable::run delivers each event on the publishing thread, with no
                        // hand-off to another thread.
                        eventBus.subscribe(CollectionSettings.class, Runnable::run, event -> {
                            boolean enabled = ((CollectionSettings) event.data).enabled;
                            // This handler takes the same lock as creation, so if it runs on
                            // another thread it waits for any creation in progress before it reads
                            // instance.
                            synchronized (AnalyticsInteropImpl.class) {
                                ((AnalyticsInteropImpl) instance).measurement.a.c().a(enabled);
                            }
                        });
                        // This key is written only when c() returns true; otherwise the bundle is
                        // passed on empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsInteropImpl(zzbt.a(context, zzak.a(bundle)).i);
                }
            }
        }
        return instance;
    }
}
