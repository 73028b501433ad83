package com.dalvevan.cleaner.fast.power;

import android.net.Uri;

/**
 * Fonts served by a font provider.
 */
public final class FontProvider {

    /** One font file of a family: where to open it, its weight and slant. */
    public static final class FontInfo {
        public final Uri uri;
        public final int weight;
        public final boolean italic;

        public FontInfo(Uri uri, int weight, boolean italic) {
            this.uri = uri;
            this.weight = weight;
            this.italic = italic;
        }
    }
}
