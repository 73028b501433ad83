/*
 * Supplies a danger card that offers to turn on the message reminder. Tapping the card's item view
 * or its action button sets the reminder open through CallAssistantManager between the listener's
 * start and end callbacks, then logs an analytics event. Tapping the card view opens an
 * ActionPopup whose two choices report confirmed or ignored, and ignoring also marks the issue
 * type never to show. The card counts as resolved while the reminder is open, and fixIssue applies
 * the same setting without any UI.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class MessageAssistantCard implements DangerCard {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ToolbarActivity activity) {
        // Inflates with a null parent, so the layout parameters on the root element in XML are not
        // applied at inflation time.
        return new DangerCardViewHolder(LayoutInflater.from(activity).
                inflate(R.layout.ku, null));
    }

    @Override
    public final void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder viewHolder, final DangerCard.ActionListener listener) {
        // A holder of any other type is left unbound.
        if (viewHolder instanceof DangerCardViewHolder) {
            final DangerCardViewHolder holder = (DangerCardViewHolder) viewHolder;

            holder.iconView.setImageResource(R.drawable.v6);
            holder.badgeView.setVisibility(View.INVISIBLE);

            holder.titleView.setText(R.string.a1c);
            holder.subtitleView.setText(R.string.hl);
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(R.string.a1b);
            holder.actionButton.setText(R.string.um);

            // One listener is shared by the whole item and the action button so both do the same
            // thing; a null listener only skips the callbacks, and the setting and the event still
            // happen.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionStart();
                    }
                    CallAssistantManager.setMessageReminderOpen(activity, true);
                    if (listener != null) {
                        listener.onActionEnd();
                    }

                    AnalyticsReporter.logEventWithParams(
                            "Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Message Assistant");
                }
            };

            holder.itemView.setOnClickListener(clickListener);
            holder.actionButton.setOnClickListener(clickListener);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionPopup(activity).showPopup(holder.cardView,
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onConfirmed();
                                    }
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onIgnored();
                                    }

                                    // Runs after onIgnored and passes this issue type key to
                                    // SecurityUtils.setNeverShow.
                                    SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_MESSAGE_ASSISTANT");
                                }
                            });
                }
            });
        }
    }

    @Override
    public final String getCardName() {
        return "MessageAssistant";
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
    public final boolean isResolved(ToolbarActivity activity) {
        return CallAssistantManager.isMessageReminderOpen(activity);
    }

    @Override
    public final int getSpanCount() {
        return 3;
    }

    @Override
    public final void fixIssue(ToolbarActivity activity, DangerCard.ResultCallback callback) {
        CallAssistantManager.setMessageReminderOpen(activity, true);
        // Reports success unconditionally once the setting call returns.
        callback.onResult(true);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }
}
