/*
 * Builds the danger card shown while real-time protection is off in SecurityProvider, and turns
 * protection on when asked. bindViewHolder fills a DangerCardViewHolder with fixed texts. The item
 * view and action button enable protection synchronously. The card view opens an ActionPopup whose
 * ignore choice suppresses this issue type. fixIssue enables protection without UI, and isResolved
 * reads the same setting.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class RealTimeProtectionCard implements DangerCard {
    @Override
    public String getCardName() {
        return "RealTimeProtection";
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
        // This is the same check RealTimeProtectionSafeCardInfo.isEligible uses, so the danger
        // card and the safe card switch together.
        return SecurityProvider.isRealTimeProtectionOn(AppContext.getContext());
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void fixIssue(final ToolbarActivity activity, final ResultCallback callback) {
        // Protection is enabled on the calling thread before success is reported.
        SecurityProvider.setRealTimeProtection(AppContext.getContext(), true);
        callback.onResult(true);
    }

    @Override
    public DangerCardViewHolder createViewHolder(ToolbarActivity activity) {
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(getLayoutId(), null));
    }

    @Override
    public void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder vh, final ActionListener listener) {
        // Other holder types are ignored, because the interface passes a plain
        // RecyclerView.ViewHolder.
        if (vh instanceof DangerCardViewHolder) {
            final DangerCardViewHolder holder = (DangerCardViewHolder) vh;

            holder.iconView.setImageResource(R.drawable.v8);
            holder.badgeView.setVisibility(View.VISIBLE);

            holder.titleView.setText(R.string.a1e);

            holder.subtitleView.setVisibility(View.GONE);
            holder.summaryView.setText(R.string.a1d);

            holder.actionButton.setText(R.string.lp);

            // The item view and the action button share this handler, so tapping either one
            // enables protection and logs the same event.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionStart();
                    }
                    // Runs between onActionStart and onActionEnd, on the main thread where the
                    // click arrives.
                    SecurityProvider.setRealTimeProtection(AppContext.getContext(), true);
                    if (listener != null) {
                        listener.onActionEnd();
                    }
                    AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Real-time protection");
                }
            };

            holder.itemView.setOnClickListener(onClickListener);
            holder.actionButton.setOnClickListener(onClickListener);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first Runnable only forwards the confirmation; the second also records
                    // never-show for this issue type.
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
                            // This key is the one RealTimeProtectionCardInfo.isApplicable checks,
                            // so the card is not produced again after the user ignores it.
                            SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION");
                        }
                    });
                }
            });
        }
    }

}
