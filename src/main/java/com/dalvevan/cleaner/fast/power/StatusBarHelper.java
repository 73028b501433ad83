package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring. Screens call the same few roles under many names: colour the bar, make it
 * transparent with the content laid out beneath it, darken its icons, measure it.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setStatusBarColor(Activity activity, int color, int darkenAlpha) {
        setStatusBarColor(activity, darken(color, darkenAlpha));
    }

    public static void setStatusBar(Activity activity, int color, int darkenAlpha) {
        setStatusBarColor(activity, color, darkenAlpha);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** Transparent bar; the content is laid out beneath it. */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void apply(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void makeStatusBarTransparent(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void applyTranslucentStatus(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void applyTranslucentStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void applyTranslucentFlags(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void enableTranslucentStatus(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void setTranslucent(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void translucentStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void extendLayoutIntoStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void setup(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void updateStatusBarStyle(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void setStatusBarTint(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    public static void setTranslucentNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /** Dark status bar icons, for light bars. */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void applyLightStatusBar(Activity activity) {
        setStatusBarLightMode(activity);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id)
                : (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /** A strip of the status bar's height in the given colour. */
    public static View createStatusBarView(Activity activity, int color) {
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        view.setBackgroundColor(color);
        return view;
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** Darkens the colour by darkenAlpha/255 of black; its own alpha stays. */
    static int darken(int color, int darkenAlpha) {
        float keep = 1f - darkenAlpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f));
    }
}
