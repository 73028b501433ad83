package com.bridazo.test.module.notificationorganizer.views;

/**
 * Starts an OrganizerGuideView's demo when run.
 */
public final class OrganizerGuideAnimationStarter implements Runnable {
    private final OrganizerGuideView view;

    public OrganizerGuideAnimationStarter(OrganizerGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startAnimation();
    }
}
