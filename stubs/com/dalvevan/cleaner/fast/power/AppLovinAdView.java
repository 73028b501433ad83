// Stand-in for the AppLovin SDK's banner view (AppLovinAdView): an empty banner.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.widget.FrameLayout;

public class AppLovinAdView extends FrameLayout {
    private AppLovinAdClickListener clickListener;

    public AppLovinAdView(Context context) {
        super(context);
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    /** destroy */
    public void b() {
        clickListener = null;
        removeAllViews();
    }
}
