/*
 * Danger card that prompts the user to turn on the charging report in the security issue list.
 * Tapping the item or the action button enables the report, wrapped in the listener's
 * onActionStart and onActionEnd calls. Tapping the card body opens a popup whose ignore path
 * writes a never-show mark, which ChargingIssueItem checks through SecurityUtils.shouldShow.
 * isResolved and fixIssue read and set the same CallAssistantManager open flag.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class ChargingCardModule implements DangerCard {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ToolbarActivity activity) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.ku, null));
    }

    @Override
    public final String getCardName() {
        return "ChargingReport";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public final boolean isFullWidth() {
        return true;
    }

    @Override
    public final int getSpanCount() {
        return 3;
    }

    @Override
    public final boolean isResolved(final ToolbarActivity activity) {
        // Resolved once the charging report is open, the same state that fixIssue and the action
        // button set.
        return CallAssistantManager.isChargingReportOpen(activity);
    }

    @Override
    public final void onShow() {
        //nothing to do
    }

    @Override
    public final void onHide() {
        // nothing to do
    }

    @Override
    public final void bindViewHolder(final ToolbarActivity activity, final RecyclerView.ViewHolder viewHolder,
                                     final ActionListener listener) {
        // Any other holder type is left unbound.
        if (viewHolder instanceof DangerCardViewHolder) {
            final DangerCardViewHolder holder = (DangerCardViewHolder) viewHolder;
            holder.iconView.setImageResource(R.drawable.vb);
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.titleView.setText(R.string.vo);
            holder.subtitleView.setText(R.string.hl);
            // The subtitle is hidden while external ads are enabled for ChargingReport.
            holder.subtitleView.setVisibility(ExternalAdsPolicy.isExternalAdsEnabled("ChargingReport") ? View.GONE : View.VISIBLE);
            // The summary text follows the master switch.
            if (ChargingReportSwitch.isChargingReportEnabled()) {
                holder.summaryView.setText(R.string.a16);
            } else {
                holder.summaryView.setText(R.string.a15);
            }

            holder.actionButton.setText(R.string.v2);

            // One listener is shared by the whole item and the action button, so both resolve the
            // issue the same way; listener may be null, and every call on it is guarded.
            View.OnClickListener resolveAction = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onActionStart();
                    }

                    CallAssistantManager.setChargingReportOpen(activity, true);

                    if (listener != null) {
                        listener.onActionEnd();
                    }

                    AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked",
                            "Content", "Charging protection");
                }
            };
            holder.itemView.setOnClickListener(resolveAction);
            holder.actionButton.setOnClickListener(resolveAction);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActionPopup popup = new ActionPopup(activity);
                    popup.showPopup(holder.cardView, new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onConfirmed();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onIgnored();
                            }
                            // Ignoring writes the never-show mark after notifying the listener,
                            // and ChargingIssueItem.isApplicable checks that mark through
                            // SecurityUtils.shouldShow.
                            SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_CHARGING_REPORT");
                        }
                    });
                }
            });

        }
    }

    /**
     * Enables the report and reports success at once; callback must be non-null.
     */
    @Override
    public final void fixIssue(final ToolbarActivity activity, final ResultCallback callback) {
        CallAssistantManager.setChargingReportOpen(activity, true);
        callback.onResult(true);
    }
}
