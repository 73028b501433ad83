// Stand-in for the appcloudbox express-ad SDK's flashing action button (net.appcloudbox.ads.expressad.UI.FlashBubbleTextView):
// a flash is a short fade out and back; the listener hears when each flash ends.
package net.appcloudbox.ads.expressad.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlashBubbleTextView extends TextView {
    private a listener;

    public FlashBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a bubble is drawn around the text; the stand-in draws none. */
    public void setNeedBubble(boolean needBubble) {
    }

    public void setAnimationStateListener(a listener) {
        this.listener = listener;
    }

    public void startFlash() {
        a();
    }

    /** Flashes once. */
    public void a() {
        animate().cancel();
        animate().alpha(0.4f).setDuration(300).withEndAction(() -> animate().alpha(1f).setDuration(300).withEndAction(() -> {
            if (listener != null) {
                listener.a();
            }
        }));
    }

    /** Listener of the flash animation. */
    public interface a {
        /** A flash has ended. */
        void a();
    }
}
