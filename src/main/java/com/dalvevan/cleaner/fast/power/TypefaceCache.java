/*
 * Caches typefaces created from asset paths in a static HashMap keyed by path, so repeated calls
 * for the same path return the same Typeface instance.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache {

    private static Map<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface getTypefaceFromAsset(String path) {
        Typeface typeface = typefaceCache.get(path);
        if (typeface != null) {
            return typeface;
        }
        typeface = Typeface.createFromAsset(AppContext.get().getAssets(), path);
        typefaceCache.put(path, typeface);
        return typeface;
    }

}
