// Stand-in for Firebase measurement's internal provider type (com.google.android.gms.internal.measurement.zzvq).
package com.google.android.gms.internal.measurement;

public interface zzvq<T> {
}
