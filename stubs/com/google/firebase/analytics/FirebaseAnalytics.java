// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): events are only logged.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.measurement.internal.zzbt;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final zzbt a;

    private FirebaseAnalytics(zzbt measurement) {
        this.a = measurement;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(zzbt.a(context, null));
        }
        return instance;
    }
}
