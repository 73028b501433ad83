// Stand-in for the appcloudbox ads SDK's native-ad icon view (net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView):
// shows the placeholder ad's solid-colour icon.
package net.appcloudbox.ads.base.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AcbNativeAdIconView extends ImageView {
    public AcbNativeAdIconView(Context context) {
        this(context, null);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(new ColorDrawable(Color.rgb(0x42, 0x85, 0xF4)));
    }

    public void setBitmapConfig(Bitmap.Config config) {
        // The placeholder image is a colour, so there is no bitmap to decode.
    }

    public void setTargetSizePX(int width, int height) {
        // The colour fills any size.
    }
}
