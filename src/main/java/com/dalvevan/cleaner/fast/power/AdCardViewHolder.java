/*
 * Builds a done-page card that hosts a native ad. The constructor creates a NativeAdView2 and
 * inflates the ad content layout into it. It registers that layout's title, body, action button,
 * primary image, icon and ad-choice views with the ad view, then adds the ad view to the item's
 * CardView. createView inflates the card layout whose id getLayoutId caches.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdCardViewHolder extends DonePageViewHolder
{
    public final CardView cardView;
    public final NativeAdView2 adView;
    public final FlashButton actionButton;

    /**
     * Holds -1 until getLayoutId first runs, and the cached layout id after that.
     */
    private static int cachedLayoutId = -1;

    public AdCardViewHolder(Context viewContext, View itemView)
    {
        super(itemView);

        cardView = (CardView) itemView.findViewById(R.id.hy);
        adView = new NativeAdView2(viewContext);
        View adLayout = LayoutInflater.from(viewContext).inflate(R.layout.h9, null);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad view takes the full width and the
        // height of its content.
        ViewGroup.LayoutParams adLayoutParams = new ViewGroup.LayoutParams(-1, -2);
        adView.setLayoutParams(adLayoutParams);
        adView.setContentView(adLayout);

        adView.setAdTitleView((TextView) adLayout.findViewById(R.id.a_a));
        adView.setAdBodyView((TextView) adLayout.findViewById(R.id.a_5));

        actionButton = (FlashButton) adLayout.findViewById(R.id.a_6);
        // The sans-serif-medium family is requested only from API 21; older versions fall back to
        // plain sans-serif.
        if (Build.VERSION.SDK_INT >= 21) {
            actionButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            actionButton.setTypeface(Typeface.SANS_SERIF);
        }
        adView.setAdActionView(actionButton);

        AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) adLayout.findViewById(R.id.a__);
        // RGB_565 stores two bytes per pixel and has no alpha, half the memory of ARGB_8888.
        primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
        primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
        adView.setAdPrimaryView(primaryView);

        AcbNativeAdIconView iconView = (AcbNativeAdIconView) adLayout.findViewById(R.id.a_8);
        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
        adView.setAdIconView(iconView);

        adView.setAdChoiceView((ViewGroup) adLayout.findViewById(R.id.a_7));

        cardView.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static int getLayoutId()
    {
        return cachedLayoutId != -1 ? cachedLayoutId : (cachedLayoutId = R.layout.h7);
    }

    public static View createView(Context context)
    {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }



    /**
     * No per-bind state is kept here, so there is nothing to restore.
     */
    @Override
    public final void reset()
    {

    }
}
