/*
 * Danger card that prompts the user to turn auto booster on. It counts as resolved once
 * CallAssistantManager reports that the user has enabled auto booster. Binding wires an
 * item-and-button click that enables it between the listener's start and end callbacks, plus a
 * card click that opens an ActionPopup to confirm or ignore. fixIssue enables it directly without
 * any UI.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class AutoBoosterSecurityCard implements DangerCard {
    @Override
    public final String getCardName() {
        return "AutoBooster";
    }

    @Override
    public final int getSpanCount() {
        return 3;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public final boolean isResolved(ToolbarActivity activity) {
        // Reads the same user flag that the click handler and fixIssue set, so either action
        // resolves the card.
        return CallAssistantManager.isAutoBoosterOpenedUserOp(activity);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.ku, null));
    }

    @Override
    public final void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder holder, final ActionListener listener) {
        // Any other holder type is ignored.
        if(holder instanceof DangerCardViewHolder) {
            final DangerCardViewHolder viewHolder = (DangerCardViewHolder) holder;
            viewHolder.iconView.setImageResource(R.drawable.v0);
            viewHolder.titleView.setText(R.string.a20);
            viewHolder.subtitleView.setText(R.string.hl);
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.summaryView.setText(R.string.c9);
            viewHolder.actionButton.setText(R.string.lp);

            // The listener may be null, so every call on it is guarded. onActionStart and
            // onActionEnd bracket the flag change.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onActionStart();
                    }
                    CallAssistantManager.setAutoBoosterUserOp(activity, true);
                    if(listener != null) {
                        listener.onActionEnd();
                    }
                    AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Clipboard privacy");
                }
            };

            viewHolder.itemView.setOnClickListener(clickListener);
            viewHolder.actionButton.setOnClickListener(clickListener);

            // A card tap opens a popup instead of enabling anything. Confirm only notifies the
            // listener. Ignore notifies it and sets the never-show flag that
            // AutoBoosterSecurityCardFactory.isApplicable checks through SecurityUtils.shouldShow.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionPopup actionPopup = new ActionPopup(activity);
                    actionPopup.showPopup(viewHolder.cardView,
                            new Runnable() {
                                @Override
                                public void run() {
                                    if(listener !=  null) {
                                        listener.onConfirmed();
                                    }

                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    if(listener != null) {
                                        listener.onIgnored();
                                    }
                                    SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_AUTO_BOOST");
                                }
                            });
                }
            });
        }
    }

    @Override
    public final boolean isFullWidth() {
        return true;
    }

    @Override
    public final void fixIssue(ToolbarActivity activity, ResultCallback callback) {
        // Enables and reports success at once; the callback is used without a null check, so it
        // must not be null.
        CallAssistantManager.setAutoBoosterUserOp(activity, true);
        callback.onResult(true);
        AnalyticsReporter.logEventWithParams("AutoBoost_On", "From", "SecurityDetail");
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {

    }
}
