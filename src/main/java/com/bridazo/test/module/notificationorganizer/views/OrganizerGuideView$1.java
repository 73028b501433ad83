package com.bridazo.test.module.notificationorganizer.views;

/**
 * Starts an OrganizerGuideView's demo when run.
 */
public final class OrganizerGuideView$1 implements Runnable {
    private final OrganizerGuideView view;

    public OrganizerGuideView$1(OrganizerGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startAnimation();
    }
}
