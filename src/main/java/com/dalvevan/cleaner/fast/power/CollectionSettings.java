/*
 * Event payload whose enabled flag AnalyticsInteropImpl forwards to its measurement object.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk public final class CollectionSettings {
    @KeepForSdk public boolean enabled;
}
