// Stand-in for Play services location's internal base type (com.google.android.gms.location.zzs).
package com.google.android.gms.location;

public class zzs {
}
