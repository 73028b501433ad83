/*
 * A done-page card summarising blocked notifications: it shows the current count with the number
 * highlighted, plus a row of app icon thumbnails. On the first bind it registers a ContentObserver
 * on the counter's URI, which asks the adapter to rebind this card whenever that data changes.
 * Each rebind re-reads the count and the icons. release unregisters the observer, and clicking the
 * card or its subtitle opens the blocked-notification list.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.GenericRequestBuilder;

import java.util.List;
import java.util.Locale;

public final class OrganizerDetailCard implements DonePageItem {


    private CharSequence title;
    private CharSequence subtitle;
    private boolean viewed;
    /**
     * Created lazily on the first bind and kept until release, so repeated binds register only one
     * observer.
     */
    private ContentObserver contentObserver;

    @Override
    public DonePageViewHolder createViewHolder(Context context) {
        return new ImageGridViewHolder(
                LayoutInflater.from(context).inflate(R.layout.hh, null));
    }

    @Override
    public String getName() {
        return "OrganizerDetail";
    }

    @Override
    public boolean isValid() {
        // Shown only while the organizer is enabled and at least one notification has been
        // counted.
        return OrganizerScheduler.isEnabled() && NotificationCounter.getCount() > 0;
    }

    @Override
    public int getViewType() {
        return R.layout.hh;
    }

    @Override
    public void bindViewHolder(final Context context, final DonePageAdapter adapter, DonePageViewHolder holder) {
        if (holder instanceof ImageGridViewHolder) {

            if (contentObserver == null) {
                contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        super.onChange(selfChange, uri);
                        // The position is looked up at change time because the card may have moved
                        // or been removed; -1 means it is gone, so nothing is refreshed.
                        int position = adapter.items.indexOf(OrganizerDetailCard.this);
                        if (position >= 0 && position < adapter.items.size()) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                };
                // true also reports changes to URIs below the counter's URI.
                AppContext.getContext().getContentResolver().registerContentObserver(NotificationCounter.getUri(AppContext.getContext()), true, contentObserver);
            }

            String str1 = AppContext.getContext().getString(R.string.x6);
            SpannableString spannableString = new SpannableString(str1);
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(AppContext.getContext(), R.color.ia)), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int num = NotificationCounter.getCount();
            // Locale.ENGLISH keeps ASCII digits, so the span length below equals the digit count;
            // e.g. 12 gives length 2.
            String str5 = String.format(Locale.ENGLISH, "%d", num);
            String str3 = AppContext.getContext().getResources().getQuantityString(R.plurals.o, num, str5);
            // The unformatted pattern is fetched only to find where the placeholder sits.
            String str4 = AppContext.getContext().getResources().getQuantityString(R.plurals.o, num);
            // Position of the count inside the plural text, used to highlight it
            int index = str4.indexOf("%s");
            // e.g. a placeholder at index 0 and a count of 12 give index_end 2.
            int index_end = index + str5.length();

            SpannableString spannableString2 = new SpannableString(str3);
            spannableString2.setSpan(new ForegroundColorSpan(-553648128), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Highlights only when the placeholder was found and ends before the last character; a
            // count at the very end of the text keeps the base color.
            if (index >= 0 && index_end < spannableString2.length()) {
                spannableString2.setSpan(new ForegroundColorSpan(-571531489), index, index_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            title = spannableString2;
            subtitle = spannableString;
            ImageGridViewHolder imageViewHolder = (ImageGridViewHolder) holder;
            imageViewHolder.iconView.setImageResource(R.drawable.jy);
            imageViewHolder.titleView.setText(title);
            imageViewHolder.subtitleView.setText(subtitle);
            imageViewHolder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.mi));
            ((GradientDrawable) (imageViewHolder.container.getBackground())).setColor(ColorUtils.getColor(context, R.color.ia));

            // With more icons than thumbnails, the last slot shows a fixed drawable and only n−1
            // URLs load, e.g. 6 slots and 9 icons load 5; otherwise each icon gets a slot and the
            // spare slots are hidden.
            List iconUrls = NotificationCounter.getIconUrls();
            int count = imageViewHolder.thumbnailViews.size();
            if (iconUrls.size() > count) {
                count = count - 1;
                imageViewHolder.thumbnailViews.get(imageViewHolder.thumbnailViews.size() - 1).setImageResource(R.drawable.hn);
            } else {
                count = iconUrls.size();
                for (int index_icon = iconUrls.size(); index_icon < imageViewHolder.thumbnailViews.size(); index_icon++) {
                    imageViewHolder.thumbnailViews.get(index_icon).setVisibility(View.GONE);
                }
            }


            for (int i = 0; i < count; i++) {
                GenericRequestBuilder builder = ImageRequestFactory.buildImageRequest(context);
                builder.load(iconUrls.get(i)).into(imageViewHolder.thumbnailViews.get(i));
                // Visibility is reset because a recycled holder may have had this slot hidden.
                imageViewHolder.thumbnailViews.get(i).setVisibility(View.VISIBLE);
            }

            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the host activity's intent with the CardList origin before leaving.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    Intent intent = new Intent(context, BlockedNotificationListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "OrganizerDetail");

                }
            };
            imageViewHolder.cardView.setOnClickListener(clickListener);
            imageViewHolder.subtitleView.setOnClickListener(clickListener);
            // Logs the view event once per card instance.
            if (!viewed) {
                viewed = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed", "CardName", "OrganizerDetail");
            }
        }
    }

    @Override
    public void release() {
        // Clearing the field lets a later bind register a fresh observer.
        if (contentObserver != null) {
            AppContext.getContext().getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }
}
