/*
 * Holds a deprecated abstract options type whose subclasses supply a key, title, entries, a set of
 * values, an enabled flag and extras; its nested Listener interface declares nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;

import java.util.Set;

@Deprecated
final class LegacyCompat {

    public abstract static class LegacyOptions {

        protected abstract String getKey();

        protected abstract CharSequence getTitle();

        protected abstract CharSequence[] getEntries();

        protected abstract Set<String> getValues();

        protected abstract boolean isEnabled();

        protected abstract Bundle getExtras();

        public interface Listener {
        }
    }

}
