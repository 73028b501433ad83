package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;

import android.database.ContentObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FwcorePreferenceStoreTest {
    private int changes;

    @Test
    public void writingTheObservedKeyNotifiesEvenWithAnUnchangedValue() {
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes++;
            }
        };
        // As the language screens register and LanguageManager.saveLanguage writes.
        PrefsObserverUtils.registerObserver(observer, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
        PreferenceStore store = PreferenceStore.get(AppContext.getContext(), "optimizer_setting_language");
        store.putString("PREF_KEY_LANGUAGE_LOCALE", "de");
        store.putString("PREF_KEY_LANGUAGE_COUNTRY", "");
        store.putString("PREF_KEY_LANGUAGE_LOCALE", "fr");
        store.putString("PREF_KEY_LANGUAGE_COUNTRY", "");
        ShadowLooper.idleMainLooper();
        assertEquals(2, changes);
        assertEquals("fr", PreferenceStore.of(AppContext.getContext(), "optimizer_setting_language").getString("PREF_KEY_LANGUAGE_LOCALE", ""));

        ContentObserverUtils.unregisterObserver(AppContextHolder.getContext(), observer);
        store.putString("PREF_KEY_LANGUAGE_COUNTRY", "CH");
        ShadowLooper.idleMainLooper();
        assertEquals(2, changes);
    }
}
