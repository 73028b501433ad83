package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Done-page card promoting memory boost; hidden while a clean is still recent.
 */
public final class MemoryBoostCardFactory implements DonePageItemProducer {
    @Override
    public String getKey() {
        return "MemoryBoost";
    }

    @Override
    public DonePageItem createItem() {
        return new MemoryBoostCard();
    }

    static final class MemoryBoostCard implements DonePageItem {
        @Override
        public String getName() {
            return "MemoryBoost";
        }

        @Override
        public boolean isValid() {
            return !MemoryBoostManager.isRecentlyCleaned();
        }

        @Override
        public int getViewType() {
            return R.layout.ha;
        }

        @Override
        public DonePageViewHolder createViewHolder(Context context) {
            return new ContentCardViewHolder(ContentCardViewHolder.createView(context));
        }

        @Override
        public void bindViewHolder(final Context context, DonePageAdapter adapter, DonePageViewHolder viewHolder) {
            if (viewHolder instanceof ContentCardViewHolder) {
                ContentCardViewHolder holder = (ContentCardViewHolder) viewHolder;
                holder.iconView.setImageResource(R.drawable.jj);
                holder.titleView.setText(R.string.sc);
                holder.subtitleView.setText(R.string.m_);
                holder.actionView.setText(R.string.s8);
                holder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.iu));
                ((GradientDrawable) holder.container.getBackground()).setColor(ThemeHelper.getThemeColor(AppContext.getContext()));
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof Activity) {
                            ScanPageLauncher.openMemoryBoostPage((Activity) context, false);
                        }
                        AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "MemoryBoost");
                    }
                };
                holder.cardView.setOnClickListener(clickListener);
                holder.actionView.setOnClickListener(clickListener);
            }
        }

        @Override
        public void release() {
        }
    }
}
