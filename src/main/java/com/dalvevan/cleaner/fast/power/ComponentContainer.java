/*
 * Lookup interface through which factories fetch instances or providers by class.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface ComponentContainer {
    @KeepForSdk
    <T> T get(Class<T> cls);

    @KeepForSdk
    <T> Provider<T> getProvider(Class<T> cls);
}
