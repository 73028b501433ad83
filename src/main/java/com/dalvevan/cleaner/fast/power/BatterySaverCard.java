/*
 * Defines a done-page card that promotes the battery saver. The constructor resolves its title,
 * description and action text once through the application context, and colours the action text
 * with the theme colour. The card is offered only while BatterySaverProvider reports false for the
 * current session. Binding fills a ContentCardViewHolder and attaches one shared click listener to
 * both the card and the action view. That listener tags the host activity's intent with an origin,
 * then starts BatterySaverLoadingActivity and logs a click event.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class BatterySaverCard implements DonePageItem {
    private boolean cardViewed;
    private CharSequence title;
    private CharSequence description;
    private CharSequence highlightedDescription;

    public BatterySaverCard() {
        // The strings are read when the card is created, so they follow the locale that was active
        // at that moment.
        final String highlight = AppContext.getContext().getString(R.string.w8);
        SpannableString spanText = new SpannableString(highlight);
        // The span covers the whole string, from index 0 up to its length, so every character
        // takes the theme colour.
        spanText.setSpan(
                new ForegroundColorSpan(ThemeHelper.getThemeColor(AppContext.getContext())),
                0,
                highlight.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.title = AppContext.getContext().getString(R.string.w_);
        this.description = AppContext.getContext().getString(R.string.w9);
        this.highlightedDescription = spanText;
    }

    @Override
    public final String getName() {
        return "BatterySaver";
    }

    @Override
    public final boolean isValid() {
        // Returns true only while getCleanValidInCurrentSession() is false.
        return !BatterySaverProvider.getCleanValidInCurrentSession();
    }

    @Override
    public final int getViewType() {
        return R.layout.ha;
    }

    @Override
    public final DonePageViewHolder createViewHolder(Context context) {
        return new ContentCardViewHolder(ContentCardViewHolder.createView(context));
    }

    @Override
    public final void bindViewHolder(Context context, DonePageAdapter adapter, DonePageViewHolder holder) {
        if (holder instanceof ContentCardViewHolder) {
            ContentCardViewHolder viewHolder = (ContentCardViewHolder) holder;

            viewHolder.iconView.setImageResource(R.drawable.jg);
            viewHolder.titleView.setText(title);
            viewHolder.subtitleView.setText(description);
            viewHolder.actionView.setText(highlightedDescription);

            viewHolder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.mi));
            ((GradientDrawable) viewHolder.container.getBackground()).setColor(ColorUtils.getColor(context, R.color.it));

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Changes the intent that launched the current activity, so later getIntent()
                    // reads see the "CardList" origin. Contexts that are not ToolbarActivity are
                    // skipped.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }

                    Intent intent = new Intent(AppContext.getContext(), BatterySaverLoadingActivity.class);
                    // Starting from the application context needs NEW_TASK. SINGLE_TOP together
                    // with CLEAR_TOP reuses an existing loading screen instead of stacking a
                    // second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "BatterySaver");
                }
            };
            viewHolder.cardView.setOnClickListener(listener);
            viewHolder.actionView.setOnClickListener(listener);

            // The flag is per card instance, so the viewed event is logged once per card object
            // even though scrolling binds the card many times.
            if (!cardViewed) {
                cardViewed = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed", "CardName", "BatterySaver");
            }
        }
    }

    @Override
    public final void release() {}

}
