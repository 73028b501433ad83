package com.dalvevan.cleaner.fast.power;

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
 * AccessibilityContentUtils.requestAccessibility with a placement name.
 */
public final class AccessibilityContent implements AppLockContent2, IntruderContent, FastBoostContent, ContentView, ChargingEvents {
    /**
     * Holds only the most recent flashing button from the two createView overloads, so release2
     * stops just that one.
     */
    private FlashButton flashButton;

    @Override
    public final String getContentKey() {
        return "Accessibility";
    }

    @Override
    public final View createView(final ModuleCallback callback) {
        Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleTwoForFastBoost()");
        View holder = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i1, null);
        ((AppCompatImageView) holder.findViewById(R.id.a90)).setImageResource(R.drawable.u3);
        ((TextView) holder.findViewById(R.id.a9c)).setText(AppContext.getContext().getString(R.string.hy));
        ((TextView) holder.findViewById(R.id.a8t)).setText(AppContext.getContext().getString(R.string.hq));
        flashButton = (FlashButton) holder.findViewById(R.id.a8s);
        flashButton.setText(AppContext.getContext().getString(R.string.um));
        // The medium sans-serif family is only requested on API 21 and above. Older versions use
        // plain sans-serif.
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
                // The analytics placement here comes from the callback's name, while the other
                // views log a fixed placement.
                AccessibilityContentUtils.requestAccessibility(callback, "FastBoost");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", callback.getName() + "_Accessibility");
            }
        });
        // Counts toward DisplayCountLimit and restarts the display interval that
        // AccessibilityContentCreator checks.
        AccessibilityContentUtils.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", callback.getName() + "_Accessibility");
        return holder;
    }

    @Override
    public final View createView(final ContentCallback contentCallback) {
        Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleTwoForResidualJunk()");
        // The description gets a random number from 200 to 499 each time this view is built.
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
                AccessibilityContentUtils.requestAccessibility(contentCallback, "UninstallAlert");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "UninstallAlert_Accessibility");
            }
        });
        AccessibilityContentUtils.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", "UninstallAlert_Accessibility");
        return holder;
    }

    @Override
    public final View createView3(final ContentCallback contentCallback) {
        Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleThreeForAppLock()");
        View holder = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i4, null);
        ((TextView) holder.findViewById(R.id.a9f)).setText(AppContext.getContext().getString(R.string.hx));
        ((TextView) holder.findViewById(R.id.a8u)).setText(AppContext.getContext().getString(R.string.hp));
        // The whole card and its button both start the same request and log the same click event.
        holder.findViewById(R.id.anf).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleThreeForAppLock() ViewGroup is clicked");
                AccessibilityContentUtils.requestAccessibility(contentCallback, "AppLock");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "AppLock_Accessibility");
            }
        });
        // Kept in a local, so release2 does not stop this button's flashing.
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
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", "AppLock_Accessibility");
        AccessibilityContentUtils.recordPromotion();
        return holder;
    }

    @Override
    public final View createView2(final ContentCallback contentCallback) {
        Logger.log("RR_CONTENT", "AccessibilityContent createContentViewStyleFour()");
        View holder = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i9, null);
        ((ImageView) holder.findViewById(R.id.a9x)).setImageResource(R.drawable.u3);
        ((TextView) holder.findViewById(R.id.a9z)).setText(R.string.hx);
        ((TextView) holder.findViewById(R.id.a9w)).setText(R.string.hp);
        // This layout uses a plain Button, so there is nothing here for release2 to stop.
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
    public final void release2() {
        // Null until a createView overload that uses the flash button has run.
        if (flashButton != null) {
            flashButton.flashing = false;
        }
    }
}
