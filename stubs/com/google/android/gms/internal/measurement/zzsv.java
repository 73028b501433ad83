// Stand-in for Firebase measurement's internal flag source (com.google.android.gms.internal.measurement.zzsv).
package com.google.android.gms.internal.measurement;

public class zzsv {
}
