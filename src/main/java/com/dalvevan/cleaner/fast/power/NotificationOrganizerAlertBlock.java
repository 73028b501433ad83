/*
 * Builds and shows a floating alert that summarizes the notifications collected by
 * NotificationCounter, grouped by package. load reads three configured count thresholds and stores
 * a flag for the highest one the current count reaches. It then tallies the records per package
 * into the view's eventCounts map and writes a message with the total highlighted. It picks an
 * icon layout by how many packages appear and adds the view to the window manager unless it is
 * already visible. setCallback answers false at once, without loading anything.
 */
package com.dalvevan.cleaner.fast.power;

import com.bumptech.glide.GenericRequestBuilder;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NotificationOrganizerAlertBlock implements AdLoader {

    @Override
    public final String getContentKey() {
        return "UserPresentNotificationOrganizerBlock";
    }

    @Override
    public final void setCallback(AdLoader.LoadCallback callback) {
        // The callback gets false straight away, whatever load does.
        callback.onResult(false);
    }

    @Override
    public final void load() {
        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.getContext(), "optimizer_organizer_user_present");
        int threshold1 = ConfigReader.getInt(
                new String[]{"Application", "Modules", "NotificationOrganizer", "BlockNotificationCount", "FirstLimit"});
        int threshold2 = ConfigReader.getInt(
                new String[]{"Application", "Modules", "NotificationOrganizer", "BlockNotificationCount", "SecondLimit"});
        int threshold3 = ConfigReader.getInt(
                new String[]{"Application", "Modules", "NotificationOrganizer", "BlockNotificationCount", "ThirdLimit"});
        int notificationCount = NotificationCounter.getCount();

        // The checks run highest first, so one call sets at most one flag. With limits 10, 20 and
        // 30 and a count of 25, only the SecondLimit flag is written, and below the first limit
        // nothing is written. This relies on the limits being configured in rising order.
        if (notificationCount >= threshold3) {
            preferenceStore.putBoolean("PREF_KEY_MORE_THAN_30_HAVE_SHOW", true);
        } else if (notificationCount >= threshold2) {
            preferenceStore.putBoolean("PREF_KEY_MORE_THAN_20_HAVE_SHOW", true);
        } else if (notificationCount >= threshold1) {
            preferenceStore.putBoolean("PREF_KEY_MORE_THAN_10_HAVE_SHOW", true);
        }
        NotificationOrganizerAlertView view = new NotificationOrganizerAlertView(AppContext.getContext());

        // Tallies the records by package. Three records from one package and one from another give
        // counts of 3 and 1.
        List<NotificationRecord> notificationRecords = NotificationCounter.getRecords(true);
        for (NotificationRecord notificationRecord : notificationRecords) {
            if (view.eventCounts.get(notificationRecord.packageName) == null) {
                view.eventCounts.put(notificationRecord.packageName, 1);
            } else {
                view.eventCounts.put(notificationRecord.packageName, view.eventCounts.get(notificationRecord.packageName) + 1);
            }
        }
        view.titleText.setText(R.string.di);
        view.laterButton.setText(R.string.r2);
        view.readButton.setText(R.string.y9);
        Set<String> strings = view.eventCounts.keySet();
        // With no records, the message and icons keep whatever the view was built with, but the
        // view is still shown below.
        if (!strings.isEmpty()) {
            List<String> apps = new ArrayList<>();
            apps.addAll(strings);
            // Summing the per-package counts gives back the number of records tallied above.
            int count = 0;
            for (String pkg : apps) {
                count += view.eventCounts.get(pkg);
            }
            String allMessage = view.getResources().getString(R.string.tw, count);
            // The spans cover the first place the count's digits appear in the formatted text, as
            // many characters as the number has. For example, a count of 12 found at index 5
            // styles characters 5 to 7. When indexOf returns -1, nothing is styled.
            int startIndex = allMessage.indexOf(String.valueOf(count));
            SpannableString spannableString = new SpannableString(allMessage);
            if (startIndex >= 0) {
                spannableString.setSpan(new TypefaceSpan("sans-serif"), startIndex, startIndex + String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4ebc56")), startIndex, startIndex + String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.messageText.setText(spannableString);
            // One package loads its name through ImageRequestFactory's request into logoImage and
            // hides the subtitle, button bar and arrow. Two or more packages show the vector logo
            // and button bar with up to three package icons, and the arrow appears from three
            // packages up. Case 3 and default render the same, so any package past the third is
            // counted in the message but not pictured.
            switch (apps.size()) {
                case 1:
                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(0)).into(view.logoImage);
                    view.subtitleText.setVisibility(View.GONE);
                    view.buttonBar.setVisibility(View.GONE);
                    view.arrowIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    view.logoImage.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.iw, null));
                    view.buttonBar.setVisibility(View.VISIBLE);
                    view.subtitleText.setVisibility(View.GONE);
                    view.arrowIcon.setVisibility(View.GONE);

                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(0)).into(view.appIcon);
                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(1)).into(view.secondaryIcon);
                    // Clears the third slot, which only the layouts for three or more packages
                    // fill.
                    view.tertiaryIcon.setImageDrawable(null);
                    break;
                case 3:
                    view.logoImage.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.iw, null));
                    view.buttonBar.setVisibility(View.VISIBLE);
                    view.subtitleText.setVisibility(View.GONE);
                    view.arrowIcon.setVisibility(View.VISIBLE);

                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(0)).into(view.appIcon);
                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(1)).into(view.secondaryIcon);
                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(2)).into(view.tertiaryIcon);
                    break;
                default:
                    view.logoImage.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.iw, null));
                    view.buttonBar.setVisibility(View.VISIBLE);
                    view.subtitleText.setVisibility(View.GONE);
                    view.arrowIcon.setVisibility(View.VISIBLE);

                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(0)).into(view.appIcon);
                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(1)).into(view.secondaryIcon);
                    ((GenericRequestBuilder) ImageRequestFactory.buildImageRequest(view.getContext())).load(apps.get(2)).into(view.tertiaryIcon);
                    break;
            }
        }
        // The visible flag keeps the same view from being added to the WindowManager twice. It is
        // set only after addView succeeds, so a failed add is swallowed silently and leaves the
        // flag false.
        if (!view.visible) {
            view.setTranslationY(0);
            try {
                view.windowManager.addView(view, view.windowParams);
                view.visible = true;

                AnalyticsReporter.logEvent("NotiOrganizer_Alert_Viewed");
                // The layout listener is registered only once the view is attached and the viewed
                // event has been logged.
                view.getViewTreeObserver().addOnGlobalLayoutListener(view.getListener());
            } catch (Exception ignore) {
            }
        }
    }
}
