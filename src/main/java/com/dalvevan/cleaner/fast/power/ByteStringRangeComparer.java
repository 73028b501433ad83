/*
 * Abstract zzud subclass that adds one hook for comparing a range of another zzud.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzud;

public abstract class ByteStringRangeComparer extends zzud {
    protected ByteStringRangeComparer() {
    }

    protected abstract boolean rangeEquals(zzud zzud, int i, int i2);
}
