/*
 * Supplies a done-page card that starts GameBoostActivity when tapped and reports analytics. Its
 * three styled strings are built from the application context held by AppContext, so they are
 * fixed when the card is created. bindViewHolder only copies them into a ContentCardViewHolder,
 * sets colors and click handling, and logs a one-time view event. GameBoosterCardFactory creates
 * these cards under the same "GameBooster" key that getName returns.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Done-page card that opens GameBoostActivity. Its three texts are styled once in the
 * constructor and reused on every bind.
 */
public final class GameBoosterCard implements DonePageItem {

    private CharSequence titleText;
    private CharSequence summaryText;
    private CharSequence actionText;
    /**
     * Set on the first bind so the "DonePage_Card_Viewed" event is sent once per card instance,
     * not on every rebind.
     */
    private boolean viewLogged;

    @Override
    public final String getName() {
        return "GameBooster";
    }

    @Override
    public final boolean isValid() {
        // The card is offered unconditionally; no state can exclude it.
        return true;
    }

    @Override
    public final int getViewType() {
        // The layout resource id itself serves as the view type.
        return R.layout.ha;
    }

    @Override
    public final DonePageViewHolder createViewHolder(Context context) {
        return new ContentCardViewHolder(ContentCardViewHolder.createView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, DonePageAdapter adapter, DonePageViewHolder viewHolder) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof ContentCardViewHolder) {
            ContentCardViewHolder holder = (ContentCardViewHolder) viewHolder;

            holder.iconView.setImageResource(R.drawable.jj);
            // Fields go to views as assigned here: titleView shows the white R.string.nv text,
            // subtitleView the R.string.wg text at alpha 0xBB, and actionView the R.string.lp text
            // tinted with R.color.iy.
            holder.titleView.setText(summaryText);
            holder.subtitleView.setText(actionText);
            holder.actionView.setText(titleText);

            // The container's background must be a GradientDrawable, otherwise the cast in the
            // next statement throws ClassCastException.
            holder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.iz));
            ((GradientDrawable) holder.container.getBackground()).setColor(ColorUtils.getColor(context, R.color.j0));

            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a ToolbarActivity host is tagged, and the extra goes onto the host's
                    // own intent, not onto the intent that starts GameBoostActivity.
                    if (context instanceof ToolbarActivity) {
                        Intent i = ((ToolbarActivity) context).getIntent();
                        if (i != null) {
                            i.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    context.startActivity(new Intent(context, GameBoostActivity.class));
                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "GameBooster");
                }
            };

            // Card and action view share one listener, so either tap has the same effect; binding
            // again replaces both listeners.
            holder.cardView.setOnClickListener(itemClickListener);
            holder.actionView.setOnClickListener(itemClickListener);

            if (!viewLogged) {
                viewLogged = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed", "CardName", "GameBooster");
            }
        }
    }

    @Override
    public final void release() {
    }

    public GameBoosterCard() {
        // Texts are resolved through AppContext instead of a bind-time context, so they stay as
        // resolved here for the card's lifetime.
        String text = AppContext.get().getString(R.string.lp);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(ColorUtils.getColor(AppContext.get(), R.color.iy)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence summary = AppContext.get().getString(R.string.nv);
        SpannableString ss2 = new SpannableString(summary);
        ss2.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String action = AppContext.get().getString(R.string.wg);
        SpannableString ss3 = new SpannableString(action);
        ss3.setSpan(new ForegroundColorSpan(0xBBFFFFFF), 0, action.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.summaryText = ss2;
        this.actionText = ss3;
        this.titleText = ss;
    }
}
