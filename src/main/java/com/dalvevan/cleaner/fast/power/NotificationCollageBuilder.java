/*
 * Composes a square image in memory from a background, icon bitmaps and an overlay frame, with
 * both sides sized by one dimension resource. It returns null when either decoration bitmap fails
 * to load.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class NotificationCollageBuilder {
    // Draws up to four icons in a 2x2 grid between a background and a frame bitmap.
    public static Bitmap createCollage(Context context, List<Bitmap> list) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.ig);
        int height = context.getResources().getDimensionPixelSize(R.dimen.ig);
        Bitmap background = BitmapTint.loadResourceBitmap(context, R.drawable.t4);
        Bitmap frame = BitmapTint.loadResourceBitmap(context, R.drawable.fi);
        if (background == null || frame == null) {
            return null;
        }
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ih);
        Bitmap collage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        // A list longer than four is trimmed in place to its first four entries, so the caller's
        // list changes.
        if (list.size() > 4) {
            ArrayList arrayList = new ArrayList();
            for (Bitmap icon : list) {
                arrayList.add(icon);
                if (arrayList.size() == 4) {
                    break;
                }
            }
            list.clear();
            list.addAll(arrayList);
        }
        Rect rect;
        // Cases fall through: size 4 draws slots 3, 2, 1 and 0, size 3 draws 2, 1 and 0, and so
        // on. Every path ends at default, which draws the frame last so it overlays the icons. An
        // empty list gives the background plus the frame.
        switch (list.size()) {
            case 4:
                rect = new Rect();
                // Each quadrant is inset by padding on every side. For example, with width 100 and
                // padding 5, the bottom-right slot spans 55 to 95 on both axes.
                rect.set((width / 2) + padding, (height / 2) + padding, width - padding, height - padding);
                canvas.drawBitmap(list.get(3), null, rect, null);
            case 3:
                rect = new Rect();
                rect.set(padding, (height / 2) + padding, (width / 2) - padding, height - padding);
                canvas.drawBitmap(list.get(2), null, rect, null);
            case 2:
                rect = new Rect();
                rect.set((width / 2) + padding, padding, width - padding, (height / 2) - padding);
                canvas.drawBitmap(list.get(1), null, rect, null);
            case 1:
                rect = new Rect();
                rect.set(padding, padding, (width / 2) - padding, (height / 2) - padding);
                canvas.drawBitmap(list.get(0), null, rect, null);
            default:
                canvas.drawBitmap(frame, 0.0f, 0.0f, null);
                canvas.save(31);
                canvas.restore();
                break;
        }
        return collage;
    }
}
