/*
 * Draws a round close button: a white disc, then a smaller black disc, which leaves a white ring,
 * and then a white X across it. All sizes are set in a 30 by 30 design grid and multiplied by
 * scale. setScale takes the wanted size in pixels, so the button is always drawn to that size. The
 * view itself does not resize.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * {@link CloseButtonView} draws a circular close "X" button.
 */
public final class CloseButtonView
        extends AdBaseView
{
    /**
     * Ring width, cross inset and cross stroke are in design units. Each is multiplied by scale
     * when drawing.
     */
    private float ringWidth, margin, strokeWidth;
    private float baseSize;
    private float scale;

    {
        // Base size in design units
        baseSize = 30;

        // Visual properties based on 30x30 design resolution
        ringWidth = 2;
        margin = 10; // inset of the cross lines from the edges
        strokeWidth = 3; // width of cross lines

        // Default scale is 1:1
        scale = 1;
    }

    /**
     * Constructor for the Close Button view.
     *
     * @param sdk Sdk to use
     * @param context Context to use
     */
    public CloseButtonView(final SdkInstance sdk, final Context context)
    {
        super( sdk, context );
    }

    /**
     * Updates the {@link #scale} factor of the view.
     *
     * @param scale Scale factor for the Close Button view, based on {@link #baseSize}.
     */
    @Override
    public final void setScale(final int scale)
    {
        // Float division turns a pixel size into a factor. For example, setScale(60) gives 60 / 30
        // = 2, so getSize() returns 60.
        this.scale = scale / baseSize;
    }

    /**
     * @return Size of the {@link CloseButtonView} with scale factor.
     */
    private float getSize()
    {
        return baseSize * scale;
    }

    @Override
    protected final void onDraw(final Canvas canvas)
    {
        super.onDraw( canvas );

        // The circle's center is at (radius, radius), so the button fills the top-left square of
        // side getSize(). With size 60, the radius is 30.
        float radius = getSize() / 2.0f;

        // draw ring
        Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor( Color.WHITE );
        canvas.drawCircle( radius, radius, radius, ringPaint );

        // draw dark background
        Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setColor( Color.BLACK );
        // The black disc is smaller by the scaled ring width, so a white ring shows around it.
        // With scale 2, the radius is 30 - 4 = 26.
        canvas.drawCircle( radius, radius, getSize() / 2.0f - ringWidth * scale, darkPaint );

        // draw cross
        Paint pathPaint = new Paint(ringPaint);
        pathPaint.setStyle( Paint.Style.STROKE );
        pathPaint.setStrokeWidth( strokeWidth * scale );
        // The cross runs from margin to size minus margin on both axes. With scale 2, the lines go
        // from 20 to 40 and are 6 pixels wide.
        float topLeft = margin * scale, topRight = getSize() - topLeft;
        canvas.drawLine( topLeft, topLeft, topRight, topRight, pathPaint );
        canvas.drawLine( topLeft, topRight, topRight, topLeft, pathPaint );
    }
}
