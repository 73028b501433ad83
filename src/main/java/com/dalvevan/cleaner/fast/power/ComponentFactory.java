/*
 * Single-method factory that builds a component from a ComponentContainer.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk public interface ComponentFactory<T> {
    @KeepForSdk T create(ComponentContainer container);
}
