/*
 * Builds and binds a full-width security-issue card that offers to turn on the WiFi speed monitor,
 * and reports user actions through an optional DangerCard.ActionListener. Tapping the row or its
 * button stores the monitor as open with entrance "SecurityDetail", between calls to onActionStart
 * and onActionEnd. Tapping the card view opens an ActionPopup: its confirm path calls onConfirmed,
 * and its ignore path calls onIgnored and marks the issue never to show. The card counts as
 * resolved exactly when the monitor preference is on, so turning the monitor on from any path
 * resolves it.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class WifiSpeedMonitorCard implements DangerCard {

    @Override
    public final String getCardName() {
        return "WiFiSpeedMonitor";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // applied.
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(this.getLayoutId(), (ViewGroup)null));
    }

    @Override
    public final void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder viewHolder, final DangerCard.ActionListener listener) {
        // Only DangerCardViewHolder instances are bound. Any other holder is left untouched.
        if(viewHolder instanceof DangerCardViewHolder) {
            final DangerCardViewHolder holder = (DangerCardViewHolder)viewHolder;
            holder.iconView.setImageResource(R.drawable.vc);
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.titleView.setText(R.string.a_s);
            // The subtitle row is removed from the layout rather than left blank.
            holder.subtitleView.setVisibility(View.GONE);
            holder.summaryView.setText(R.string.a_n);
            holder.actionButton.setText(R.string.v2);
            // One listener serves both the whole item and the action button, so either tap turns
            // the monitor on the same way.
            View.OnClickListener actionClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if(listener != null) {
                        listener.onActionStart();
                    }

                    WifiSpeedMonitorPrefs.setMonitorOpen(true, "SecurityDetail");
                    if(listener != null) {
                        listener.onActionEnd();
                    }

                }
            };
            holder.itemView.setOnClickListener(actionClickListener);
            holder.actionButton.setOnClickListener(actionClickListener);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    (new ActionPopup(activity)).showPopup(holder.cardView, new Runnable() {
                        @Override
                        public final void run() {
                            if(listener != null) {
                                listener.onConfirmed();
                            }

                        }
                    }, new Runnable() {
                        @Override
                        public final void run() {
                            if(listener != null) {
                                listener.onIgnored();
                            }

                            // This is the same key string that WifiSpeedMonitorCardProvider passes
                            // to SecurityUtils.shouldShow.
                            SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_WIFI_SPEED_MONITOR");
                        }
                    });
                }
            });
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public final boolean isResolved(ToolbarActivity activity) {
        return WifiSpeedMonitorPrefs.isMonitorOpen();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final int getSpanCount() {
        return 2;
    }

    @Override
    public final boolean isFullWidth() {
        return true;
    }

    @Override
    public final void fixIssue(ToolbarActivity activity, DangerCard.ResultCallback callback) {
        // Has the same effect as the action tap but makes no listener calls. callback is used
        // without a null check, so callers must pass one.
        WifiSpeedMonitorPrefs.setMonitorOpen(true, "SecurityDetail");
        callback.onResult(true);
    }
}
