/*
 * Builds the app-lock promotion card: a view listing suggested apps to lock, with a flashing
 * button that opens the app-lock entrance, plus a done-page variant that starts
 * AppLockDonePageActivity. Both createView overloads inflate the same layout, fill in a title, a
 * count line and up to six app icons, then record a display through AppLockContentHelper.
 * AppLockContentCreator later reads that stored count and time to decide whether to offer this
 * content again. The flashing button is kept in a field so release can stop it, and a click goes
 * through AppLockContentHelper, which counts clicks and notifies the listener.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.List;

public final class AppLockContent implements DonePageContent, FastBoostContent, ContentView, ChargingEvents {
    /**
     * Holds the button from the latest createView call; each call replaces it, so release reaches
     * only the most recently built button.
     */
    private FlashButton flashButton;

    @Override
    public final String getContentKey() {
        return "AppLock";
    }

    @Override
    public final View createView(final ModuleCallback moduleCallback) {
        // Fetched once per view; its size drives both the plural count text and how many icon
        // slots are shown.
        final List<ApplicationInfo> blockAppInfoList = DeviceUtils.getSuggestedLockApps();
        Logger.debug("RR_CONTENT", "AppLockContent createContentViewStyleTwo() suggestLockAppInfoList。size() = " + blockAppInfoList.size());

        // Inflated with no parent, so the caller must attach the returned view. The count line
        // below picks its plural form by list size and formats that size into it, e.g. 3 apps
        // selects the form for 3 and inserts 3.
        View contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i2, null);
        ((TextView) contentView.findViewById(R.id.a9c)).setText(AppContext.getContext().getString(R.string.i1));
        ((TextView) contentView.findViewById(R.id.a8t)).setText(AppContext.getContext().getResources().getQuantityString(R.plurals.g, blockAppInfoList.size(), new Object[]{Integer.valueOf(blockAppInfoList.size())}));
        this.flashButton = (FlashButton) contentView.findViewById(R.id.a8s);
        // The medium sans-serif family is requested by name only from API 21; older releases fall
        // back to the plain sans-serif face.
        if (Build.VERSION.SDK_INT >= 21) {
            this.flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            this.flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        // Flashing is limited to ten repeats and starts as soon as the view is built, before it is
        // attached anywhere.
        this.flashButton.setRepeatCount(10);
        this.flashButton.startFlashing();
        this.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("RR_CONTENT", "AppLockContent createContentViewStyleTwo() Button is clicked");
                // Opens the app-lock entrance, adds one to the stored click count that caps future
                // offers, and passes the event on to the callback.
                AppLockContentHelper.launchAppLockAndNotify(moduleCallback);
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", moduleCallback.getName() + "_AppLock");
            }
        });

        // The six slots in display order; bindAppIcons fills them from the front and hides the
        // unused ones.
        ImageView[] imageViews = new ImageView[]{(ImageView) contentView.findViewById(R.id.a91), (ImageView) contentView.findViewById(R.id.a92), (ImageView) contentView.findViewById(R.id.a93), (ImageView) contentView.findViewById(R.id.a94), (ImageView) contentView.findViewById(R.id.a95), (ImageView) contentView.findViewById(R.id.a96)};
        AppLockContentHelper.bindAppIcons(blockAppInfoList, imageViews);
        // With more than six apps, the sixth slot's app icon is overwritten by a fixed drawable
        // and forced visible; e.g. 9 apps show five app icons followed by that drawable.
        if (blockAppInfoList.size() > 6) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) contentView.findViewById(R.id.a96);
            appCompatImageView.setImageResource(R.drawable.uc);
            appCompatImageView.setVisibility(View.VISIBLE);
        }
        // The display is counted when the view is built, not when it reaches the screen, and this
        // moves both the display limit and the interval gate in AppLockContentCreator forward.
        AppLockContentHelper.incrementPromotedCount();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", moduleCallback.getName() + "_AppLock");
        return contentView;
    }

    /**
     * Same steps as the other overload, except that analytics use the fixed placement name
     * UninstallAlert and a click notifies a ContentListener2.
     */
    @Override
    public final View createView(final ContentListener2 contentListener) {
        final List<ApplicationInfo> blockAppInfoList = DeviceUtils.getSuggestedLockApps();
        Logger.debug("RR_CONTENT", "AppLockContent createContentViewStyleTwo() suggestLockAppInfoList。size() = " + blockAppInfoList.size());

        View contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i2, null);
        ((TextView) contentView.findViewById(R.id.a9c)).setText(AppContext.getContext().getString(R.string.i1));
        ((TextView) contentView.findViewById(R.id.a8t)).setText(AppContext.getContext().getResources().getQuantityString(R.plurals.g, blockAppInfoList.size(), new Object[]{Integer.valueOf(blockAppInfoList.size())}));
        this.flashButton = (FlashButton) contentView.findViewById(R.id.a8s);
        if (Build.VERSION.SDK_INT >= 21) {
            this.flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            this.flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        this.flashButton.setRepeatCount(10);
        this.flashButton.startFlashing();
        this.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("RR_CONTENT", "AppLockContent createContentViewStyleTwo() Button is clicked");
                AppLockContentHelper.launchAppLockAndNotify(contentListener);
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "UninstallAlert" + "_AppLock");
            }
        });

        ImageView[] imageViews = new ImageView[]{(ImageView) contentView.findViewById(R.id.a91), (ImageView) contentView.findViewById(R.id.a92), (ImageView) contentView.findViewById(R.id.a93), (ImageView) contentView.findViewById(R.id.a94), (ImageView) contentView.findViewById(R.id.a95), (ImageView) contentView.findViewById(R.id.a96)};
        AppLockContentHelper.bindAppIcons(blockAppInfoList, imageViews);
        if (blockAppInfoList.size() > 6) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) contentView.findViewById(R.id.a96);
            appCompatImageView.setImageResource(R.drawable.uc);
            appCompatImageView.setVisibility(View.VISIBLE);
        }
        AppLockContentHelper.incrementPromotedCount();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", "UninstallAlert" + "_AppLock");
        return contentView;
    }

    @Override
    public final void release() {
        // The null check lets release run before any view was built or a second time; it clears
        // the button's public flashing flag and then drops the reference.
        if (this.flashButton != null) {
            this.flashButton.flashing = false;
        }
        this.flashButton = null;
    }

    @Override
    public final void show(Activity origin, String module, String placement, String title, CharSequence content, CharSequence action) {
        // The extras carry the title, module, placement and two labels to AppLockDonePageActivity;
        // it is started from the origin activity, and overridePendingTransition(0, 0) turns off
        // the enter and exit animations.
        Intent mIntent = new Intent(AppContext.getContext(), AppLockDonePageActivity.class);
        mIntent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", title);
        mIntent.putExtra("EXTRA_KEY_MODULE_NAME", module);
        mIntent.putExtra("EXTRA_KEY_ORIGIN", placement);
        mIntent.putExtra("EXTRA_KEY_LABEL_TITLE", content);
        mIntent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", action);

        origin.startActivity(mIntent);
        origin.overridePendingTransition(0, 0);
        // Showing the done page counts as a display just like building the card, so it also
        // restarts the interval.
        AppLockContentHelper.incrementPromotedCount();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", "DonePage_AppLock");
    }


}
