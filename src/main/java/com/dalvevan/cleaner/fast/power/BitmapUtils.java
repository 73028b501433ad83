package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * BitmapTint under the name some files use, plus colour blending.
 */
public class BitmapUtils extends BitmapTint {

    public static Bitmap decodeSizedBitmap(Context context, int drawableRes, int width, int height) {
        return getBitmap(context, drawableRes, width, height);
    }

    /** overlay drawn over base with the overlay's own alpha. */
    public static int blendColors(int base, int overlay) {
        float a = Color.alpha(overlay) / 255f;
        return Color.argb(Color.alpha(base),
                (int) (Color.red(overlay) * a + Color.red(base) * (1 - a) + 0.5f),
                (int) (Color.green(overlay) * a + Color.green(base) * (1 - a) + 0.5f),
                (int) (Color.blue(overlay) * a + Color.blue(base) * (1 - a) + 0.5f));
    }
}
