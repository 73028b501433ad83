/*
 * Process-wide singleton that starts permission hint screens and tears down a floating view.
 * showHint first removes any floating view, then waits 300 ms on a background thread and starts
 * PermissionHintActivity, passing the description and tip type as extras. removeFloatWindow
 * cancels the view's animations, clears the handler's pending work and detaches the view from the
 * WindowManager.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;

public class FloatWindowManager {

    private WindowManager windowManager = (WindowManager) AppContext.getContext()
            .getSystemService(Context.WINDOW_SERVICE);

    private Handler handler = new Handler();
    private FloatWindowView floatView;
    private volatile static FloatWindowManager instance;

    private FloatWindowManager() {
    }

    /**
     * Double-checked locking; `instance` is volatile so other threads never see a half-built
     * manager.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示引导页
     *
     * @param description 信息
     */
    public final void showHint(final Context context, final String description, final int tipType) {
        removeFloatWindow();

        // Start the hint activity after a short delay on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 300 ms delay runs off the UI thread; an interrupted sleep is only
                    // logged, and the activity still starts.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                final Intent intent = new Intent(context, PermissionHintActivity.class);
                // NEW_TASK is required because the context may be the application context, not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EXTRA_PERMISSION_HINT_DESCRIPTION", description);
                intent.putExtra("EXTRA_PERMISSION_HINT_TIP_TYPE", tipType);
                context.startActivity(intent);
            }
        }).start();
    }


    /**
     * 移除引导页
     */
    public final void removeFloatWindow() {
        // Any exception is logged and leaves floatView set, so a later call tries the removal
        // again.
        if (floatView != null) {
            try {
                floatView.releaseAnimations();
                handler.removeCallbacksAndMessages(null);
                windowManager.removeViewImmediate(floatView);
                floatView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
