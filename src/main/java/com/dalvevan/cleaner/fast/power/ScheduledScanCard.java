/*
 * Presents the scheduled-scan danger card, whose fix switches the feature to daily scanning. The
 * card counts as resolved as soon as PREF_KEY_SCAN_MODE is non-zero, so choosing any frequency,
 * here or in settings, resolves it. fixIssue and the click handlers in bindViewHolder both write
 * mode 1, log the first activation through the shared first-launch flag, and log the chosen
 * frequency. The card view instead opens a popup whose ignore path marks the issue type as never
 * shown.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class ScheduledScanCard implements DangerCard {
    @Override
    public String getCardName() {
        return "ScheduledScan";
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public boolean isResolved(final ToolbarActivity activity) {
        return ScanPreferences.PrefStore.getInt("PREF_KEY_SCAN_MODE") != 0;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public void onShow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public void fixIssue(final ToolbarActivity activity, final ResultCallback callback) {
        // The callback reports success right after the mode is stored, before the analytics calls
        // run.
        ScanPreferences.PrefStore.putInt("PREF_KEY_SCAN_MODE", 1);
        callback.onResult(true);
        if (ScanPreferences.isFirstTimeLaunch()) {
            ScanPreferences.clearFirstTimeLaunch();
            Analytics.logEvent("ScheduledScan_Active");
        }
        ScanPreferences.PrefStore.putInt("PREF_KEY_SCAN_MODE", 1);
        Analytics.logEventWithParams("ScheduledScan_Frequency", "Frequency", "Every day");
        Analytics.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Scheduled Scan");
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final ToolbarActivity activity) {
        // Inflated without a parent view.
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(getLayoutId(), null));
    }

    @Override
    public void bindViewHolder(final ToolbarActivity activity, final RecyclerView.ViewHolder holder, final ActionListener listener) {
        // Holders of any other type are left untouched.
        if (holder instanceof DangerCardViewHolder) {
            final DangerCardViewHolder viewHolder = (DangerCardViewHolder) holder;
            viewHolder.iconView.setImageResource(R.drawable.v_);
            viewHolder.badgeView.setImageResource(R.drawable.va);
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(R.string.a3v);
            viewHolder.subtitleView.setText(R.string.hl);
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.summaryView.setText(R.string.a1f);
            viewHolder.actionButton.setText(R.string.v2);
            // Shared by the whole item and its action button. onActionStart and onActionEnd
            // bracket the mode write, and each listener call is skipped when listener is null.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onActionStart();
                    }
                    if (ScanPreferences.isFirstTimeLaunch()) {
                        ScanPreferences.clearFirstTimeLaunch();
                        Analytics.logEvent("ScheduledScan_Active");
                    }
                    ScanPreferences.PrefStore.putInt("PREF_KEY_SCAN_MODE", 1);
                    Analytics.logEventWithParams("ScheduledScan_Frequency", "Frequency", "Every day");
                    if (listener != null) {
                        listener.onActionEnd();
                    }
                    Analytics.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Scheduled Scan");
                }
            };
            viewHolder.itemView.setOnClickListener(clickListener);
            viewHolder.actionButton.setOnClickListener(clickListener);
            // The card view shows a popup instead of fixing directly. Its first Runnable forwards
            // a confirmation; its second reports the card as ignored and marks the scheduled-scan
            // issue type as never shown.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final ActionPopup confirmDialog = new ActionPopup(activity);
                    confirmDialog.showPopup(viewHolder.cardView, new Runnable() {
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
                            SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_SCHEDULED_SCAN");
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onHide() {

    }
}
