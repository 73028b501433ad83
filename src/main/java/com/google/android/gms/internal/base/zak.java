/*
 * Keeps up to ten Drawable values keyed by arbitrary objects, through BoundedCache built with a
 * bound of 10.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import com.dalvevan.cleaner.fast.power.BoundedCache;

public final class zak extends BoundedCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
