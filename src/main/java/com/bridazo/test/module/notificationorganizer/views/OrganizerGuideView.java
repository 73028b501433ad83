package com.bridazo.test.module.notificationorganizer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The organizer promote page's demo: sample notifications dropping in (OrganizerGuideAnimationStarter starts
 * it once the page has entered).
 */
public class OrganizerGuideView extends FrameLayout {
    private final AnimatedNotificationGroup group;

    public OrganizerGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        group = new AnimatedNotificationGroup(context);
        addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void startAnimation() {
        group.startAnimation();
    }
}
