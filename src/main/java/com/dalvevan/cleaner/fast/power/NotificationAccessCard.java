package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Security-scan danger card while the notification organizer lacks notification access: its action
 * asks for the access (OrganizerLauncher); ignoring it hides it for good.
 */
public final class NotificationAccessCard implements DangerCardInfo, DangerCard<DangerCardViewHolder> {
    private static final String ISSUE_TYPE = "SECURITY_ISSUE_TYPE_NOTIFICATION_ACCESS";

    @Override
    public String getKey() {
        return "NotificationAccess";
    }

    @Override
    public boolean isApplicable() {
        return Build.VERSION.SDK_INT >= 18 && !OrganizerScheduler.isSwitchedOn() && SecurityUtils.shouldShow(ISSUE_TYPE);
    }

    @Override
    public DangerCard createCard() {
        return new NotificationAccessCard();
    }

    @Override
    public String getCardName() {
        return "NotificationAccess";
    }

    @Override
    public int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public boolean isResolved(ToolbarActivity activity) {
        return OrganizerScheduler.isSwitchedOn();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void fixIssue(ToolbarActivity activity, ResultCallback callback) {
        OrganizerLauncher.launchOrganizer(null, "SecurityDetail");
        callback.onResult(true);
    }

    @Override
    public DangerCardViewHolder createViewHolder(ToolbarActivity activity) {
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.ku, null));
    }

    @Override
    public void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder vh, final ActionListener listener) {
        DangerCardViewHolder holder = (DangerCardViewHolder) vh;
        holder.iconView.setImageResource(R.drawable.jl);
        holder.badgeView.setVisibility(View.INVISIBLE);
        holder.titleView.setText(R.string.di);
        holder.subtitleView.setText(R.string.wj);
        holder.summaryView.setText(R.string.ip);
        holder.actionButton.setText(R.string.io);
        View.OnClickListener fix = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionStart();
                }
                OrganizerLauncher.launchOrganizer(null, "SecurityDetail");
            }
        };
        holder.itemView.setOnClickListener(fix);
        holder.actionButton.setOnClickListener(fix);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionPopup(activity).showPopup(v, new Runnable() {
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
                        SecurityUtils.setNeverShow(ISSUE_TYPE);
                    }
                });
            }
        });
    }
}
