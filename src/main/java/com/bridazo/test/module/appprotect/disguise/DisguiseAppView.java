/*
 * Screen laid over a protected app: it titles itself with the app's name, passes slide-bar success
 * to a caller's listener, and its action button returns to the home screen. active shows whether
 * an app name is currently being presented.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class DisguiseAppView extends RelativeLayout {

    /**
     * Set by showAppName and cleared by reset. It is atomic, so other threads can read it.
     */
    public AtomicBoolean active = new AtomicBoolean();
    private SlideBarView slideBar;
    public TextView titleView;
    public String appName;
    public TextView actionButton;

    public DisguiseAppView(Context context) {
        super(context);
    }

    public DisguiseAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisguiseAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist only from here on, so setSlideSuccessfullyListener and showAppName
        // must not be called before inflation finishes.
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.ql);
        slideBar = (SlideBarView) findViewById(R.id.qn);
        actionButton = (TextView) findViewById(R.id.qm);
        actionButton.setText(getResources().getString(R.string.um));
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_MAIN intent with CATEGORY_HOME opens the launcher.
                // FLAG_ACTIVITY_NEW_TASK is needed because the start uses a context taken from
                // AppContext rather than this view's activity.
                Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
                launcherIntent.addCategory(Intent.CATEGORY_HOME);
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(launcherIntent);
            }
        });
    }

    public void setSlideSuccessfullyListener(SlideBarView.SlideSuccessfullyListener listener) {
        slideBar.setSlideSuccessfullyListener(listener);
    }

    public final void showAppName(String name) {
        active.set(true);
        appName = name;
        // The app name fills the format argument of the title string.
        titleView.setText(getResources().getString(R.string.l7, appName));
    }

    public final void reset() {
        active.set(false);
    }
}
