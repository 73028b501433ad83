// Stand-in for Firebase measurement's internal configuration type (com.google.android.gms.internal.measurement.zzsx).
package com.google.android.gms.internal.measurement;

public class zzsx {
}
