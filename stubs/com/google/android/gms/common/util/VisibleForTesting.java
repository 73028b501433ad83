// Stand-in for Play services' VisibleForTesting annotation (com.google.android.gms.common.util.VisibleForTesting).
package com.google.android.gms.common.util;

public @interface VisibleForTesting {
}
