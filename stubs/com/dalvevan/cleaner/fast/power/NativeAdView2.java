// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Container of a native ad: holds the app's content layout and fills the registered views with
 * the ad. A click on the content or the action view is the ad's click.
 */
public class NativeAdView2 extends FrameLayout {
    private View contentView;
    private TextView titleView;
    private TextView bodyView;
    private TextView subTitleView;
    private View actionView;
    private AcbNativeAdIconView iconView;
    private AcbNativeAdPrimaryView primaryView;
    private ViewGroup choiceView;

    public NativeAdView2(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        removeAllViews();
        contentView = view;
        addView(view);
    }

    public void setAdTitleView(TextView view) {
        titleView = view;
    }

    public void setAdBodyView(TextView view) {
        bodyView = view;
    }

    public void setAdSubTitleView(TextView view) {
        subTitleView = view;
    }

    public void setAdActionView(View view) {
        actionView = view;
    }

    public View getAdActionView() {
        return actionView;
    }

    public void setAdIconView(AcbNativeAdIconView view) {
        iconView = view;
    }

    public AcbNativeAdIconView getAdIconView() {
        return iconView;
    }

    public void setAdPrimaryView(AcbNativeAdPrimaryView view) {
        primaryView = view;
    }

    public void setAdChoiceView(ViewGroup view) {
        choiceView = view;
    }

    public void bindNativeAd(final NativeAd nativeAd) {
        nativeAd.used = true;
        if (titleView != null) {
            titleView.setText(nativeAd.getTitle());
        }
        if (bodyView != null) {
            bodyView.setText(nativeAd.getBody());
        }
        if (subTitleView != null) {
            subTitleView.setText(nativeAd.getSubtitle());
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.notifyAdClicked();
            }
        };
        if (contentView != null) {
            contentView.setOnClickListener(clickListener);
        }
        if (actionView != null) {
            actionView.setOnClickListener(clickListener);
        }
    }
}
