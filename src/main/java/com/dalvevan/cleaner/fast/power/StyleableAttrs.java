package com.dalvevan.cleaner.fast.power;

/**
 * Attribute sets of the typeface text views: index 0 is the font file under assets/fonts/.
 */
public final class StyleableAttrs {

    public static final class TypefaceStyleable {
        public static final int[] TypefaceStyle = {R.attr.typefacePath};
        public static final int[] TypefacedView = {R.attr.typefacePath};
    }
}
