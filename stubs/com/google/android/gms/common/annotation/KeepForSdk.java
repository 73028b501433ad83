// Stand-in for Play services' KeepForSdk annotation (com.google.android.gms.common.annotation.KeepForSdk).
package com.google.android.gms.common.annotation;

public @interface KeepForSdk {
}
