/*
 * Builds the accessibility-grant prompts for several host screens and decides whether they may
 * appear at all. Each builder inflates a layout, fills in text, starts a flashing button where the
 * layout has one, and then calls AccessibilityContentUtils.recordPromotion and logs a view.
 * Building therefore raises the display count and restarts the interval that isValid checks next
 * time. None of the builders checks isValid itself, so a caller that skips isValid can show the
 * prompt past every limit. Calling release afterwards stops the flash on the button kept in the
 * field.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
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

import java.util.Random;

/**
 * Content that asks the user to turn on the accessibility service, with one view builder per
 * placement. Building any view records a promotion and logs a view event. Clicks go through
 * AccessibilityContentUtils.requestAccessibility with a placement name. It is also offered as a
 * dialog from three entry points: app launch, main back and done back. All share the display and
 * click budget in "optimizer_accessibility_content".
 */
public final class AccessibilityContent implements AppLockContent2, IntruderContent, FastBoostContent, ContentView, ChargingEvents,
        AppLaunchListener, DoneBackContent, MainBackListener {
    /**
     * Holds only the most recent flashing button from the two createView overloads, so release
     * stops just that one.
     */
    private FlashButton flashButton;

    @Override
    public final String getContentKey() {
        // Same id that AccessibilityContentCreator.getContentId returns and that
        // requestAccessibility passes to onEvent.
        return "Accessibility";
    }

    /**
     * FastBoost placement. The analytics name comes from callback.getName(), but
     * requestAccessibility always receives the fixed name "FastBoost". The click and the later
     * grant-success toast event can therefore carry different placement names.
     */
    @Override
    public final View createView(final ModuleCallback callback) {
        Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleTwoForFastBoost()");
        // With a null parent, the root layout params in the XML are not applied until the host
        // adds this view to a container.
        View holder = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i1, null);
        ((AppCompatImageView) holder.findViewById(R.id.a90)).setImageResource(R.drawable.u3);
        ((TextView) holder.findViewById(R.id.a9c)).setText(AppContext.getContext().getString(R.string.hy));
        ((TextView) holder.findViewById(R.id.a8t)).setText(AppContext.getContext().getString(R.string.hq));
        flashButton = (FlashButton) holder.findViewById(R.id.a8s);
        flashButton.setText(AppContext.getContext().getString(R.string.um));
        // The medium sans-serif family is requested by name only from API 21; older versions fall
        // back to plain sans serif. The style argument 0 is Typeface.NORMAL.
        if (Build.VERSION.SDK_INT >= 21) {
            flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            flashButton.setTypeface(Typeface.SANS_SERIF);}
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleTwoForFastBoost() Button is clicked.");
                // Passing the callback lets requestAccessibility call onEvent("Accessibility")
                // once settings are opened, but only if the service was not already on.
                AccessibilityContentUtils.requestAccessibility(callback, "FastBoost");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", callback.getName() + "_Accessibility");
            }
        });
        // Counted when the view is built, not when it is attached, so a view that is never shown
        // still uses up one display and restarts the interval.
        AccessibilityContentUtils.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", callback.getName() + "_Accessibility");
        return holder;
    }

    @Override
    public final View createView(final ContentListener2 contentCallback) {
        Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleTwoForResidualJunk()");
        // Same layout as the FastBoost view. The body text below takes a random count from 200 to
        // 499: nextInt(300) yields 0 to 299, so a draw of 57 shows 257. The number changes on
        // every build.
        View holder = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i1, null);
        ((AppCompatImageView) holder.findViewById(R.id.a90)).setImageResource(R.drawable.u3);
        ((TextView) holder.findViewById(R.id.a9c)).setText(AppContext.getContext().getString(R.string.hz));
        ((TextView) holder.findViewById(R.id.a8t)).setText(AppContext.getContext().getString(R.string.hr, String.valueOf((new Random()).nextInt(300) + 200)));
        flashButton = (FlashButton) holder.findViewById(R.id.a8s);
        flashButton.setText(AppContext.getContext().getString(R.string.um));
        if (Build.VERSION.SDK_INT >= 21) {
            flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleTwoForResidualJunk() Button is clicked");
                // The name "UninstallAlert" makes requestAccessibility show its alternative
                // floating hint string.
                AccessibilityContentUtils.requestAccessibility(contentCallback, "UninstallAlert");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "UninstallAlert_Accessibility");
            }
        });
        AccessibilityContentUtils.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", "UninstallAlert_Accessibility");
        return holder;
    }

    @Override
    public final View createAppLockView(final ContentListener2 contentCallback) {
        Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleThreeForAppLock()");
        // The AppLock layout has two click targets, the row anf and the button a8r. Both run the
        // same request and log the same click event.
        View holder = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i4, null);
        ((TextView) holder.findViewById(R.id.a9f)).setText(AppContext.getContext().getString(R.string.hx));
        ((TextView) holder.findViewById(R.id.a8u)).setText(AppContext.getContext().getString(R.string.hp));
        holder.findViewById(R.id.anf).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleThreeForAppLock() ViewGroup is clicked");
                AccessibilityContentUtils.requestAccessibility(contentCallback, "AppLock");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "AppLock_Accessibility");
            }
        });
        // Kept in a local, so release does not stop this button's flashing.
        FlashButton flashButton = (FlashButton) holder.findViewById(R.id.a8r);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleThreeForAppLock() Button is clicked");
                AccessibilityContentUtils.requestAccessibility(contentCallback, "AppLock");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "AppLock_Accessibility");
            }
        });
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        // Logging comes before recording here, unlike the other builders. The two calls are
        // independent, so the order has no effect.
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", "AppLock_Accessibility");
        AccessibilityContentUtils.recordPromotion();
        return holder;
    }

    @Override
    public final View createIntruderSelfieView(final ContentListener2 contentCallback) {
        Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleFour()");
        // The intruder-selfie layout reuses the AppLock strings but uses its own layout and view
        // ids.
        View holder = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i9, null);
        ((ImageView) holder.findViewById(R.id.a9x)).setImageResource(R.drawable.u3);
        ((TextView) holder.findViewById(R.id.a9z)).setText(R.string.hx);
        ((TextView) holder.findViewById(R.id.a9w)).setText(R.string.hp);
        // This layout uses a plain Button, so there is nothing here for release to stop.
        Button button = (Button) holder.findViewById(R.id.a9v);
        button.setText(R.string.um);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleFour() Button is clicked");
                AccessibilityContentUtils.requestAccessibility(contentCallback, "IntruderSelfie");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "IntruderSelfie" + "_Accessibility");
            }
        });
        holder.findViewById(R.id.a9u).setVisibility(View.GONE);
        ((GradientDrawable) holder.findViewById(R.id.a9y).getBackground()).setColor(-16597083);
        AccessibilityContentUtils.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", "IntruderSelfie" + "_Accessibility");
        return holder;
    }

    @Override
    public final void release() {
        if (flashButton != null) {
            flashButton.flashing = false;
        }
    }

    @Override
    public final boolean isValid() {
        // The checks run in a fixed order: config switch, display count, interval, click count,
        // service state. The first one that fails returns false. The switch defaults to false, so
        // content stays hidden when the config has no value.
        if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "Accessibility", "Enable"})) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() result = false. reason: is not enable in config");
            return false;
        }
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_accessibility_content");
        int hasPromotedCount = prefs.getInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", 0);
        // The limit defaults to 0, and a fresh count of 0 already fails 0 >= 0. Content therefore
        // stays hidden until the config sets a positive limit.
        if (hasPromotedCount >= RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "Accessibility", "DisplayCountLimit"})) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Because of hasPromotedCount is more than maxDisplayCount,Return false!");
            return false;
        }
        long lastPromotedTime = prefs.getLong("ACCESSIBILITY_LAST_PROMOTED_TIME");
        // Configured in hours, compared in milliseconds
        long timeInterval = (long) (RemoteConfig.getFloat(8.0F, new String[]{"Application", "ContentRecommendRule", "Content", "Accessibility", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);
        // With the default 8.0 hours the interval is 8 × 3600 × 1000 = 28,800,000 ms. A prompt
        // built 3 hours ago gives 10,800,000, which is below that, so it fails.
        if (System.currentTimeMillis() - lastPromotedTime < timeInterval) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Because of the Interval Time,Return false!");
            return false;
        }
        int hasClickedCount = prefs.getInt("ACCESSIBILITY_CLICKED_COUNT", 0);
        // Clicks are counted only when requestAccessibility actually opened settings. With the
        // default limit of 2, a third request is never offered.
        if (hasClickedCount >= RemoteConfig.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "Accessibility", "ClickCountLimit"})) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Because of hasClickedCount is more than maxClickCount,Return false!");
            return false;
        }

        // Checked last, so an already-granted service is reported only after every budget check
        // has passed.
        if (PermissionManager.isAccessibilityServiceEnabled()) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Because of Accessibility is already get,Return false!");
            return false;
        }
        Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Return true!");
        return true;
    }

    @Override
    public final boolean isValidForPlacement(String str) {
        // The placement is ignored; every placement gets the same answer.
        return isValid();
    }

    @Override
    public final void onAppLaunch(ToolbarActivity activity) {
        // Opens a full activity instead of createDialog, so this entry point records no promotion
        // and logs no view here.
        AppLaunchPermissionActivity.launch(activity, true, "AppLaunchFull");
    }

    @Override
    public final void onShow(ToolbarActivity activity) {
        final String placement = "MainBackLauncher";
        activity.showDialog(createDialog(activity, placement));
    }

    @Override
    public final void show(ToolbarActivity activity) {
        final String placement = "DoneBackMain";
        activity.showDialog(createDialog(activity, placement));
    }

    /**
     * Shared by the main-back and done-back entry points. The flashing button requests access and
     * dismisses the dialog, the view ka only dismisses, and any dismissal stops the flash.
     */
    private BaseDialog createDialog(final ToolbarActivity activity, final String placement) {
        View dialogContainer = View.inflate(activity, R.layout.ie, null);
        final BaseDialog dialog = new BaseDialog.AlertDialogBuilder(activity).setView(dialogContainer).create();

        final FlashButton allowAccessButton = dialogContainer.findViewById(R.id.lc);
        allowAccessButton.setRepeatCount(10);
        allowAccessButton.startFlash();
        allowAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.debug("RR_CONTENT", "AccessibilityContent createContentViewStyleSix() Button is clicked");
                // A null callback means no onEvent notification is sent for dialog clicks.
                AccessibilityContentUtils.requestAccessibility(null, placement);
                // Dismissing also runs the dismiss listener below, which clears the flash flag.
                dialog.dismiss();
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", placement + "_Accessibility");
            }
        });

        dialogContainer.findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                allowAccessButton.isFlashing = false;
            }
        });
        // Recorded when the dialog is built, before showDialog is called.
        AccessibilityContentUtils.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", placement + "_Accessibility");
        return dialog;
    }
}
