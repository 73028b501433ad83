/*
 * Supplies the CPU cooler card for the done page list. The constructor prepares the title, the
 * subtitle and an action text colored in the theme color. bindViewHolder fills a
 * ContentCardViewHolder with these, tints its container, and gives the card and the action text
 * one shared click handler. The card is offered only while CpuCheckTimes reports no recent clean.
 * A click opens the optimize screen, or the result screen if a clean happened after binding.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class CpuCoolerCard implements DonePageItem {
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence description;
    private boolean cardShown;

    public CpuCoolerCard() {
        String clean = AppContext.getContext().getString(R.string.wa);
        SpannableString spannableString = new SpannableString(clean);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeHelper.getThemeColor(AppContext.getContext()));
        // The span runs from 0 to the full length, so the whole action text takes the theme color.
        spannableString.setSpan(colorSpan, 0, clean.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title = AppContext.getContext().getString(R.string.wc);
        subtitle = AppContext.getContext().getString(R.string.wb);
        description = spannableString;
    }

    @Override
    public String getName() {
        return "CpuCooler";
    }

    @Override
    public boolean isValid() {
        return !CpuCheckTimes.isRecentlyCleaned();
    }

    @Override
    public int getViewType() {
        // The layout id doubles as the view type, which the adapter uses to match holders to this
        // card.
        return R.layout.ha;
    }

    @Override
    public DonePageViewHolder createViewHolder(Context context) {
        return new ContentCardViewHolder(ContentCardViewHolder.createView(context));
    }

    @Override
    public void bindViewHolder(final Context context, DonePageAdapter adapter, DonePageViewHolder viewHolder) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof ContentCardViewHolder) {
            ContentCardViewHolder holder = (ContentCardViewHolder) viewHolder;
            holder.iconView.setImageResource(R.drawable.jh);
            holder.titleView.setText(title);
            holder.subtitleView.setText(subtitle);
            holder.actionView.setText(description);
            holder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.iu));
            // The container's background must be a GradientDrawable; its fill is reset to the
            // theme color on each bind.
            GradientDrawable drawable = (GradientDrawable) holder.container.getBackground();
            drawable.setColor(ThemeHelper.getThemeColor(AppContext.getContext()));

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before leaving, this tags the host activity's own intent with the CardList
                    // origin, but only when the context is a ToolbarActivity that has an intent.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }

                    CpuCoolerManager.getInstance();
                    // Rechecked at click time, because a clean may have finished after the card
                    // was bound.
                    if (!CpuCheckTimes.isRecentlyCleaned()) {
                        Intent intent = new Intent(context, CpuOptimizeActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CpuCoolerResultActivity.class);
                        context.startActivity(intent);
                    }

                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "CpuCooler");
                }
            };
            holder.cardView.setOnClickListener(clickListener);
            holder.actionView.setOnClickListener(clickListener);

            // cardShown limits the viewed event to one per card object, even though the holder may
            // be bound many times.
            if (!cardShown) {
                cardShown = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed", "CardName", "CpuCooler");
            }
        }
    }

    @Override
    public void release() {
    }
}
