/*
 * Supplies a list of Component definitions to whoever collects them.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.List;

@KeepForSdk public interface ComponentRegistrar {
    @KeepForSdk List<Component<?>> getComponents();
}
