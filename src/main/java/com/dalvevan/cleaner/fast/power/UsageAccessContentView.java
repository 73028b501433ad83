/*
 * Builds the usage-access promotion card for two hosts: one overload takes a ModuleCallback and
 * requests under the FastBoost placement, the other takes a ContentListener2 under UninstallAlert.
 * Both inflate the same layout, fill image, title, description and a flashing button, record a
 * promotion and log a view. A click passes the callback or listener to
 * UsageAccessHelper.requestUsageAccess and logs the click.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.Random;

/**
 * The button field keeps only the most recently created view, so release stops the flash on that
 * one alone.
 */
public final class UsageAccessContentView implements FastBoostContent, ContentView {
    private FlashButton button;

    @Override
    public final String getContentKey() {
        return "UsageAccess";
    }

    @Override
    public final View createView(final ModuleCallback callback) {
        Logger.debug("RR_CONTENT", "UsageAccessContent createContentViewStyleTwoForFastBoost()");
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        final View contentView = inflater.inflate(R.layout.i1, null);
        AppCompatImageView background = contentView.findViewById(R.id.a90);
        background.setImageResource(R.drawable.u3);

        TextView title = contentView.findViewById(R.id.a9c);
        title.setText(AppContext.getContext().getString(R.string.j7));

        TextView description = (TextView) contentView.findViewById(R.id.a8t);
        description.setText(AppContext.getContext().getString(R.string.j0));

        button = contentView.findViewById(R.id.a8s);
        button.setText(AppContext.getContext().getString(R.string.um));
        // The sans-serif-medium family name exists from API 21; older versions use the plain
        // sans-serif face.
        if (Build.VERSION.SDK_INT >= 21) {
            button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            button.setTypeface(Typeface.SANS_SERIF);
        }
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.debug("RR_CONTENT", "UsageAccessContent createContentViewStyleTwoForFastBoost() Button is clicked");
                // The request uses the fixed placement FastBoost while analytics uses
                // callback.getName(), which is also called when the view is built, so callback
                // must be non-null then.
                UsageAccessHelper.requestUsageAccess(callback, "FastBoost");
                AnalyticsReporter.logEventWithParams("Content_Clicked",
                        "Placement_Content", callback.getName() + "_UsageAccess");
            }
        });
        // Counts a display as soon as the view is built, whether or not it reaches the screen.
        UsageAccessHelper.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed",
                "Placement_Content", callback.getName() + "_UsageAccess");
        return contentView;
    }

    @Override
    public final View createView(final ContentListener2 listener) {
        Logger.debug("RR_CONTENT", "UsageAccessContent createContentViewStyleTwoForResidualJunk()");
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        final View contentView = inflater.inflate(R.layout.i1, null);
        AppCompatImageView background = contentView.findViewById(R.id.a90);
        background.setImageResource(R.drawable.u3);

        TextView title = contentView.findViewById(R.id.a9c);
        title.setText(AppContext.getContext().getString(R.string.j8));

        TextView description = (TextView) contentView.findViewById(R.id.a8t);
        // Fills the description with a random whole number from 200 to 499: nextInt(300) gives 0
        // to 299 and 200 is added, so 57 becomes 257.
        description.setText(AppContext.getContext().getString(R.string.j1, String.valueOf(new Random().nextInt(300) + 200)));

        button = contentView.findViewById(R.id.a8s);
        button.setText(AppContext.getContext().getString(R.string.um));
        if (Build.VERSION.SDK_INT >= 21) {
            button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            button.setTypeface(Typeface.SANS_SERIF);
        }
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.debug("RR_CONTENT", "UsageAccessContent createContentViewStyleTwoForResidualJunk() Button is clicked");
                // Both the request and the analytics label use the fixed UninstallAlert placement
                // here.
                UsageAccessHelper.requestUsageAccess(listener, "UninstallAlert");
                AnalyticsReporter.logEventWithParams("Content_Clicked",
                        "Placement_Content", "UninstallAlert_UsageAccess");
            }
        });
        UsageAccessHelper.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed",
                "Placement_Content", "UninstallAlert_UsageAccess");
        return contentView;
    }

    @Override
    public final void release() {
        Logger.debug("RR_CONTENT", "UsageAccessContent release()");
        if (button != null) {
            button.isFlashing = false;
        }
    }
}
