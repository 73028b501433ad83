/*
 * Builds the danger card shown while SecurityProvider's stored browser history count is above
 * zero, and clears that history on request. bindViewHolder fills a DangerCardViewHolder and sets
 * up three click paths. The item view and action button clear history on a background thread and
 * reset the stored count to 0. The card view opens an ActionPopup whose ignore choice suppresses
 * this issue type. fixIssue does the same clearing without any UI, and isResolved reads the same
 * count.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class BrowsingHistoryCard implements DangerCard {
    @Override
    public String getCardName() {
        return "BrowsingHistory";
    }

    @Override
    public int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public boolean isResolved(final ToolbarActivity activity) {
        return SecurityProvider.getBrowserHistoryCount(AppContext.getContext()) <= 0;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void fixIssue(final ToolbarActivity activity, final ResultCallback callback) {
        // Clearing runs off the calling thread, and the count is reset to 0 only after
        // clearChromeHistory returns, so isResolved stays false until then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SecurityUtils.clearChromeHistory();
                SecurityProvider.setBrowserHistoryCount(AppContext.getContext(), 0);
            }
        }).start();
        // Success is reported as soon as the thread is started, without waiting for the clearing
        // or the count reset to finish.
        callback.onResult(true);
    }

    @Override
    public DangerCardViewHolder createViewHolder(ToolbarActivity activity) {
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(getLayoutId(), null));
    }

    @Override
    public void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder vh, final ActionListener listener) {
        // Any other holder type is left untouched, because the interface passes a plain
        // RecyclerView.ViewHolder.
        if (vh instanceof DangerCardViewHolder) {
            final DangerCardViewHolder holder = (DangerCardViewHolder) vh;

            // The count is read once per bind and formatted into the summary string, so a later
            // reset appears only after the holder is bound again.
            int count = SecurityProvider.getBrowserHistoryCount(AppContext.getContext());

            holder.iconView.setImageResource(R.drawable.v1);
            holder.badgeView.setVisibility(View.VISIBLE);

            holder.titleView.setText(activity.getString(R.string.a13));

            holder.subtitleView.setVisibility(View.GONE);
            holder.summaryView.setText(activity.getString(R.string.a12, count));

            holder.actionButton.setText(activity.getString(R.string.g5));

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionStart();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SecurityUtils.clearChromeHistory();
                            SecurityProvider.setBrowserHistoryCount(AppContext.getContext(), 0);
                        }
                    }).start();

                    // onActionEnd fires right after the thread starts, so the listener sees the
                    // action end before the history is actually cleared.
                    if (listener != null) {
                        listener.onActionEnd();
                    }

                    AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Browsing history");
                }
            };

            holder.itemView.setOnClickListener(onClickListener);
            holder.actionButton.setOnClickListener(onClickListener);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionPopup(activity).showPopup(holder.cardView, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onConfirmed();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onIgnored();
                            }
                            // This key is the one BrowsingHistoryCardInfo.isApplicable passes to
                            // shouldShow, so once the user ignores the issue, the registry stops
                            // producing this card.
                            SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_BROWSING_HISTORY");
                        }
                    });
                }
            });
        }
    }
}
