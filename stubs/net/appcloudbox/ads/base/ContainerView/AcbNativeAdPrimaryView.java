// Stand-in for the appcloudbox ads SDK's native-ad main image view (net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView):
// shows the placeholder ad's solid-colour image.
package net.appcloudbox.ads.base.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AcbNativeAdPrimaryView extends ImageView {
    public AcbNativeAdPrimaryView(Context context) {
        this(context, null);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(new ColorDrawable(Color.rgb(0x9E, 0x9E, 0x9E)));
    }

    public void setBitmapConfig(Bitmap.Config config) {
        // The placeholder image is a colour, so there is no bitmap to decode.
    }

    public void setTargetSizePX(int width, int height) {
        // The colour fills any size.
    }

    public void setImageViewScaleType(ScaleType scaleType) {
        setScaleType(scaleType);
    }
}
