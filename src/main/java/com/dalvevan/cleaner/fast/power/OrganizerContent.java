/*
 * Builds the promotion views that advertise the notification organizer in several host screens: a
 * module card, an uninstall alert, app lock and intruder selfie. It also launches the done-page
 * promotion activity. Each builder inflates a layout, wires its clicks to
 * OrganizerLauncher.launchOrganizer plus a Content_Clicked analytics event, and calls
 * OrganizerLauncher.recordContentViewed before returning, so creating a view already counts as one
 * display. The flashButton field keeps the flashing button so release can stop it.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public final class OrganizerContent implements AppLockContent2, IntruderContent, DonePageContent, FastBoostContent, ContentView, ChargingEvents {
    /**
     * Each builder that uses a FlashButton overwrites this field, so release only reaches the most
     * recent one; createIntruderSelfieView uses a plain Button and leaves the field as it was.
     */
    private FlashButton flashButton;

    @Override
    public final String getContentKey() {
        return "NotificationOrganizer";
    }

    /**
     * Module variant: the click origin is always "FastBoost", while the analytics name comes from
     * moduleCallback.getName(); for example, a name of "Boost" gives
     * "Boost_NotificationOrganizer".
     */
    @Override
    public final View createView(final ModuleCallback moduleCallback) {
        Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleTwo()");
        View inflate = LayoutInflater.from(AppContext.get()).inflate(R.layout.i3, null);
        ((AppCompatImageView) inflate.findViewById(R.id.a90)).setImageResource(R.drawable.uf);
        ((TextView) inflate.findViewById(R.id.a9c)).setText(R.string.iq);
        ((TextView) inflate.findViewById(R.id.a8t)).setText(R.string.ip);
        this.flashButton = (FlashButton) inflate.findViewById(R.id.a8s);
        this.flashButton.setText(R.string.io);
        // The medium sans-serif family is requested by name only from API 21 up; older releases
        // fall back to the plain sans-serif typeface.
        if (Build.VERSION.SDK_INT >= 21) {
            this.flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            this.flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        this.flashButton.setRepeatCount(10);
        this.flashButton.startFlash();
        this.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleTwo() Button is clicked");
                OrganizerLauncher.launchOrganizer(moduleCallback, "FastBoost");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", moduleCallback.getName() + "_NotificationOrganizer");
            }
        });
        // Counted as a display at creation time, before the view is attached or seen; this bumps
        // the promoted count and timestamp that OrganizerContentCreator checks.
        OrganizerLauncher.recordContentViewed(moduleCallback.getName());
        return inflate;
    }

    /**
     * Same card as the module variant, but the origin, analytics name and view placement are all
     * fixed to "UninstallAlert".
     */
    @Override
    public final View createView(final ContentListener2 contentListener2) {
        Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleTwo()");
        View inflate = LayoutInflater.from(AppContext.get()).inflate(R.layout.i3, null);
        ((AppCompatImageView) inflate.findViewById(R.id.a90)).setImageResource(R.drawable.uf);
        ((TextView) inflate.findViewById(R.id.a9c)).setText(R.string.iq);
        ((TextView) inflate.findViewById(R.id.a8t)).setText(R.string.ip);
        this.flashButton = (FlashButton) inflate.findViewById(R.id.a8s);
        this.flashButton.setText(R.string.io);
        if (Build.VERSION.SDK_INT >= 21) {
            this.flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            this.flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        this.flashButton.setRepeatCount(10);
        this.flashButton.startFlash();
        this.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleTwo() Button is clicked");
                OrganizerLauncher.launchOrganizer(contentListener2, "UninstallAlert");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "UninstallAlert_NotificationOrganizer");
            }
        });
        OrganizerLauncher.recordContentViewed("UninstallAlert");
        return inflate;
    }

    /**
     * App lock variant: both the container and the flash button launch the organizer with origin
     * "AppLock", and no texts are set here.
     */
    @Override
    public final View createAppLockView(final ContentListener2 contentListener2) {
        Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleThreeToAppLock()");
        View inflate = LayoutInflater.from(AppContext.get()).inflate(R.layout.i7, null);
        inflate.findViewById(R.id.anf).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleThreeToAppLock() ViewGroup is clicked");
                OrganizerLauncher.launchOrganizer(contentListener2, "AppLock");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "AppLock_NotificationOrganizer");
            }
        });
        this.flashButton = (FlashButton) inflate.findViewById(R.id.a8r);
        this.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleThreeToAppLock() Button is clicked");
                OrganizerLauncher.launchOrganizer(contentListener2, "AppLock");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "AppLock_NotificationOrganizer");
            }
        });
        // Flashes for 5 repeats, half the run of the other two cards.
        this.flashButton.setRepeatCount(5);
        this.flashButton.startFlash();
        OrganizerLauncher.recordContentViewed("AppLock");
        return inflate;
    }

    /**
     * Intruder selfie variant: it uses a plain Button, so nothing here flashes and release has no
     * effect on it.
     */
    @Override
    public final View createIntruderSelfieView(final ContentListener2 contentListener2) {
        Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleFour()");
        View inflate = LayoutInflater.from(AppContext.get()).inflate(R.layout.i9, null);
        ((ImageView) inflate.findViewById(R.id.a9x)).setImageResource(R.drawable.uf);
        ((TextView) inflate.findViewById(R.id.a9z)).setText(R.string.iq);
        ((TextView) inflate.findViewById(R.id.a9w)).setText(R.string.ip);
        Button button = (Button) inflate.findViewById(R.id.a9v);
        button.setText(R.string.io);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleFour() Button is clicked");
                OrganizerLauncher.launchOrganizer(contentListener2, "IntruderSelfie");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "IntruderSelfie_NotificationOrganizer");
            }
        });
        // Forces the a9u view visible and recolors the a9y background in place; that background
        // must be a GradientDrawable, or the cast throws ClassCastException.
        inflate.findViewById(R.id.a9u).setVisibility(View.VISIBLE);
        ((GradientDrawable) inflate.findViewById(R.id.a9y).getBackground()).setColor(-16729345);
        OrganizerLauncher.recordContentViewed("IntruderSelfie");
        return inflate;
    }

    /**
     * Stops flashing by clearing the button's flag directly, and does nothing when no flashing
     * view has been built yet.
     */
    @Override
    public final void release() {
        if (this.flashButton != null) {
            this.flashButton.flashing = false;
        }
    }

    /**
     * Passing 0 for both animations removes the transition, and the launch counts as a display
     * under the DonePage placement.
     */
    @Override
    public final void show(Activity activity, String moduleName, String origin, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        Intent intent = new Intent(activity, PromoteOrganizerActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        OrganizerLauncher.recordContentViewed("DonePage");
    }
}
