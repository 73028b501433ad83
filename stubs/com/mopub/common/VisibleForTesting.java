// Stand-in for MoPub's VisibleForTesting annotation (com.mopub.common.VisibleForTesting).
package com.mopub.common;

public @interface VisibleForTesting {
}
