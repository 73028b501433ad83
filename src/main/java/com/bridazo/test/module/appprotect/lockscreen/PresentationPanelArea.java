package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.DeviceUtils;
import com.dalvevan.cleaner.fast.power.NativeAd;
import com.dalvevan.cleaner.fast.power.PresentationPanelAreaAdapter;

/**
 * Upper part of the lock page: the locked app's icon and label, and above them a pager whose
 * first page is empty and whose next pages hold an ad or recommended content.
 */
public class PresentationPanelArea extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    public interface PageChangeListener extends OnPageChangeListener {
    }

    /** The pager of ads and content. */
    public static class AdsPager extends ViewPager {
        public AdsPager(Context context) {
            super(context);
        }

        public void reset() {
            setCurrentItem(0, false);
        }
    }

    /** Starts and ends the express ad page. */
    public final class AdPresenter {
        public void loadAds() {
            if (DeviceUtils.isExpressAdEnabled()) {
                listener.showExpressAd();
            }
        }

        public void pauseAds() {
        }

        public void destroyAds() {
            listener.destroyExpressAd();
        }
    }

    public AdsPager adsPager;
    public PresentationPanelAreaAdapter listener;
    public final AdPresenter adPresenter = new AdPresenter();
    private ImageView iconView;
    private TextView labelView;

    public PresentationPanelArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout appInfo = new LinearLayout(context);
        appInfo.setOrientation(LinearLayout.VERTICAL);
        appInfo.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        labelView = new TextView(context);
        labelView.setTextColor(0xffffffff);
        appInfo.addView(iconView);
        appInfo.addView(labelView);
        addView(appInfo);
        adsPager = new AdsPager(context);
        addView(adsPager);
    }

    public void init(Context context, final OnPageChangeListener pageListener) {
        listener = new PresentationPanelAreaAdapter(context);
        adsPager.setAdapter(listener);
        adsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageListener.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                pageListener.onPageSelected(position);
            }
        });
    }

    public void setPanelListener(Context context, PageChangeListener pageListener) {
        init(context, pageListener);
    }

    public int getAdsPagerCurrentItem() {
        return adsPager.getCurrentItem();
    }

    public void setAppInfo(Drawable icon, String label) {
        iconView.setImageDrawable(icon);
        labelView.setText(label);
    }

    public void showNativeAd(NativeAd nativeAd) {
        listener.showNativeAd(nativeAd);
    }

    public void showContent(android.view.View view) {
        listener.showView(view);
    }

    public void playAnimation(Animation animation) {
        startAnimation(animation);
    }

    public void startShakeAnimation(Animation animation) {
        playAnimation(animation);
    }
}
