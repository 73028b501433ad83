/*
 * Helpers for shared-element transitions. drawableToBitmap renders a drawable into a bitmap capped
 * at MAX_PIXELS, and createSnapshotView rebuilds an ImageView from a snapshot passed either as a
 * Bundle or as a bare Bitmap. invokeCallback simply calls onReady on the calling thread.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

public abstract class SharedElementSnapshots {
    /**
     * Pixel cap for bitmaps drawn by drawableToBitmap: 1024 * 1024 = 1,048,576 pixels.
     */
    static int MAX_PIXELS = 1024 * 1024;
    Matrix matrix;
    static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A non-positive intrinsic width or height, as for drawables without a fixed size, returns
        // null.
        if (width > 0 && height > 0) {
            // Shrinks to the pixel cap but never enlarges. For example, 2048x1024 gives 1048576 /
            // 2097152 = 0.5, so the bitmap is 1024x512; 500x500 gives scale 1.
            float scale = Math.min(1f, MAX_PIXELS / (float) (width * height));
            // An unscaled BitmapDrawable returns its own bitmap rather than a drawn copy.
            if (drawable instanceof BitmapDrawable && scale == 1f) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // The compound assignment truncates the float product to an int, so 333 * 0.5
                // becomes 166.
                width *= scale;
                height *= scale;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Saves the bounds so that drawing at the bitmap size does not change where the
                // drawable draws elsewhere; they are restored after drawing.
                Rect bounds = drawable.getBounds();
                int left = bounds.left;
                int top = bounds.top;
                int right = bounds.right;
                int bottom = bounds.bottom;
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                drawable.setBounds(left, top, right, bottom);
            }
        }

        return bitmap;
    }

    /**
     * Creates a View from a Parcelable snapshot of the source Shared Element.
     *
     * @param context    The context from the View requesting the Shared Element.
     * @param parcelable A Parcelable that contains a snapshot of the source Shared Element.
     * @return A View that is similar to the original Shared Element view or null if
     * a suitable View can't be created.
     */
    public static View createSnapshotView(Context context, Parcelable parcelable) {
        ImageView view = null;
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            Bitmap bitmap = (Bitmap) bundle.getParcelable("sharedElement:snapshot:bitmap");
            if (bitmap != null) {
                view = new ImageView(context);
                view.setImageBitmap(bitmap);
                String scaleType = bundle.getString("sharedElement:snapshot:imageScaleType");
                // The bundle must hold a valid ScaleType name; valueOf throws for a missing or
                // unknown one.
                ImageView.ScaleType type = ImageView.ScaleType.valueOf(scaleType);
                view.setScaleType(type);
                // Only MATRIX uses the stored nine-value image matrix; other scale types ignore
                // it.
                if (type == ImageView.ScaleType.MATRIX) {
                    float[] matrix = bundle.getFloatArray("sharedElement:snapshot:imageMatrix");
                    Matrix m = new Matrix();
                    m.setValues(matrix);
                    ((ImageView) view).setImageMatrix(m);
                }
            }
        } else if (parcelable instanceof Bitmap) {
            // A bare bitmap yields an ImageView with the default scale type.
            Bitmap bitmap = (Bitmap) parcelable;
            view = new ImageView(context);
            ((ImageView) view).setImageBitmap(bitmap);
        }
        // Null when the parcelable is neither form, or when the bundle carries no bitmap.
        return view;
    }

    public static void invokeCallback(SnapshotCallback callback) {
        callback.onReady();
    }
    public interface SnapshotCallback {
        void onReady();
    }
}
