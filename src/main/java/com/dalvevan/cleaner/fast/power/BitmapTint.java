package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Bitmap, size and resource helpers read through the application context. Several names share one
 * role (a drawable resource drawn at a size, a drawable turned into a bitmap, dp to px).
 */
public class BitmapTint {

    private static Context context() {
        return AppContext.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static int resolveColor(int colorRes) {
        return getColor(colorRes);
    }

    public static int dpToPx(float dp) {
        return dpToPx(context(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int decodeScaled(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        return StatusBarHelper.getStatusBarHeight(context());
    }

    public static int getToolbarHeight() {
        TypedValue value = new TypedValue();
        if (context().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context().getResources().getDisplayMetrics());
        }
        return dpToPx(56);
    }

    public static int getActionBarHeight() {
        return getToolbarHeight();
    }

    /** The bitmap recoloured with color, keeping its alpha. */
    public static Bitmap tint(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    public static Bitmap tint(Context context, int drawableRes) {
        return loadResourceBitmap(context, drawableRes);
    }

    public static Bitmap loadResourceBitmap(Context context, int drawableRes) {
        return drawableToBitmap(ContextCompat.getDrawable(context, drawableRes));
    }

    /** The drawable resource drawn at width × height. */
    public static Bitmap getBitmap(Context context, int drawableRes, int width, int height) {
        return resizeDrawable(ContextCompat.getDrawable(context, drawableRes), width, height);
    }

    public static Bitmap createBitmap(Context context, int drawableRes, int width, int height) {
        return getBitmap(context, drawableRes, width, height);
    }

    public static Bitmap getScaledBitmap(Context context, int drawableRes, int width, int height) {
        return getBitmap(context, drawableRes, width, height);
    }

    public static Bitmap decodeScaled(Context context, int drawableRes, int width, int height) {
        return getBitmap(context, drawableRes, width, height);
    }

    public static Bitmap decodeResource(Context context, int drawableRes, int width, int height) {
        return getBitmap(context, drawableRes, width, height);
    }

    public static Bitmap resizeDrawable(Drawable drawable, int width, int height) {
        return resizeDrawable(drawable, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap resizeDrawable(Drawable drawable, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The drawable at its own size (48 dp when it has none); null stays null. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : dpToPx(48);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : dpToPx(48);
        return resizeDrawable(drawable, width, height);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Bitmap iconToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Bitmap processIcon(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static int bytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        }
        return config == Bitmap.Config.RGBA_F16 ? 8 : 4;
    }
}
