/*
 * Read-only holder of a key, title, entries, value set, enabled flag and extras, exposed through
 * the getters that LegacyCompat.LegacyOptions declares. A static initializer picks one Compat
 * implementation by platform level when the class loads, and builds a shared EMPTY listener.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.os.Bundle;

import java.util.Set;

public final class NotificationContent extends LegacyCompat.LegacyOptions {
    private static Compat COMPAT;
    public static final LegacyCompat.LegacyOptions.Listener EMPTY;
    private String mKey;
    private CharSequence mTitle;
    private CharSequence[] mEntries;
    private Set<String> mValues;
    private boolean mEnabled;
    private Bundle mExtras;

    static final class CompatBase implements Compat {
    }

    static final class CompatApi16 implements Compat {
    }

    static final class CompatApi20 implements Compat {
    }

    interface Compat {
    }

    static {
        // The checks run from the highest level down: API 20 and above gets CompatApi20, 16 to 19
        // gets CompatApi16, and anything older gets CompatBase.
        if (Build.VERSION.SDK_INT >= 20) {
            COMPAT = new CompatApi20();
        } else if (Build.VERSION.SDK_INT >= 16) {
            COMPAT = new CompatApi16();
        } else {
            COMPAT = new CompatBase();
        }
        EMPTY = new LegacyCompat.LegacyOptions.Listener() {
        };
    }

    @Override
    public final String getKey() {
        return this.mKey;
    }

    @Override
    public final CharSequence getTitle() {
        return this.mTitle;
    }

    @Override
    public final CharSequence[] getEntries() {
        return this.mEntries;
    }

    /**
     * Returns the stored set itself, not a copy, so a caller that modifies it changes this
     * object's state.
     */
    @Override
    public final Set<String> getValues() {
        return this.mValues;
    }

    @Override
    public final boolean isEnabled() {
        return this.mEnabled;
    }

    @Override
    public final Bundle getExtras() {
        return this.mExtras;
    }
}
