// Stand-in for the AppLovin SDK's base view of its ad controls (close button and the like).
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.View;

public abstract class AdBaseView extends View {
    protected final SdkInstance sdk;

    public AdBaseView(SdkInstance sdk, Context context) {
        super(context);
        this.sdk = sdk;
    }

    public abstract void setScale(int scale);
}
