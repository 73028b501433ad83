/*
 * Subclass of zzsx that adds no fields or methods.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzsx;

public final class ConfigurationStub extends zzsx {
}
