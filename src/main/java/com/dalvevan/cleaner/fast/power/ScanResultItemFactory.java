package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Done-page card for the last security scan: shown while its issues are not all resolved, it
 * opens the scan result page.
 */
public final class ScanResultItemFactory implements DonePageItemProducer {
    @Override
    public String getKey() {
        return "ScanResult";
    }

    @Override
    public DonePageItem createItem() {
        return new ScanResultCard();
    }

    static final class ScanResultCard implements DonePageItem {
        @Override
        public String getName() {
            return "ScanResult";
        }

        @Override
        public boolean isValid() {
            return SecurityUtils.getRiskCount() > 0;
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
                int riskCount = SecurityUtils.getRiskCount();
                holder.iconView.setImageResource(R.drawable.k9);
                holder.titleView.setText(R.string.a6s);
                holder.subtitleView.setText(context.getResources().getQuantityString(R.plurals.scan_result_card_issues, riskCount, riskCount));
                holder.actionView.setText(R.string.a1s);
                holder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, R.color.jb));
                ((GradientDrawable) holder.container.getBackground()).setColor(ColorCompat.getColor(context, R.color.jc));
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ScanResultActivity.class);
                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "ScanResult");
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
