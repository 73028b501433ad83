package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns provider fonts into a Typeface: picks the font closest to the asked style and reads it.
 */
public abstract class BaseTypefaceLoader {

    public abstract Typeface createTypeface(Context context, FontProvider.FontInfo[] fonts, int style);

    /** Closest weight to 700 for bold styles (400 otherwise), a matching slant first. */
    protected FontProvider.FontInfo findBestFont(FontProvider.FontInfo[] fonts, int style) {
        int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean italic = (style & Typeface.ITALIC) != 0;
        FontProvider.FontInfo best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontProvider.FontInfo font : fonts) {
            int score = Math.abs(font.weight - weight) * 2 + (font.italic == italic ? 0 : 1);
            if (score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    /** Copies the stream to a cache file and reads the Typeface from it; null when that fails. */
    public static Typeface createFromInputStream(Context context, InputStream inputStream) {
        File file = null;
        try {
            file = File.createTempFile("font", null, context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return Typeface.createFromFile(file);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }
}
