/*
 * Danger card for an app lock whose authorization failed, offering three actions through its view
 * holder. The title starts authorization, the description gives it up, and the action view opens a
 * popup to confirm or ignore the issue. Starting authorization, from the title or from fixIssue,
 * marks the card accepted and registers a usage access listener that opens ScanResultActivity once
 * access is granted. onHide removes a listener that is still pending when the card leaves view.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Danger card for an unauthorized app lock. isResolved returns accepted, which starts false and
 * becomes true only after a title click or fixIssue.
 */
public final class AppLockUnauthorizedCard implements DangerCard {
    boolean accepted;
    /**
     * The listener most recently registered with the monitor, or null once it has fired or if none
     * was registered.
     */
    UsageAccessMonitor.UsageAccessListener statusListener;

    @Override
    public final boolean isResolved(ToolbarActivity activity) {
        return accepted;
    }

    @Override
    public final int getSpanCount() {
        return 2;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.kt;
    }

    @Override
    public final String getCardName() {
        return "AppLockerUnauthorized";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        return new AppLockUnauthorizedViewHolder(LayoutInflater.from(activity).inflate(R.layout.kt, null));
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (statusListener != null) {
            // The monitor is reached through a null holder reference, as in the shipped build
            ((UsageAccessMonitor.InstanceHolder) null).getMonitor().removeListener(statusListener);
        }
    }

    @Override
    public final boolean isFullWidth() {
        return false;
    }

    @Override
    public final void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder viewHolder, final ActionListener actionListener) {
        if (viewHolder instanceof AppLockUnauthorizedViewHolder) {
            final AppLockUnauthorizedViewHolder unauthorizedViewHolder = (AppLockUnauthorizedViewHolder) viewHolder;
            final ToolbarActivity activity2 = activity;
            unauthorizedViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onActionStart();
                    }
                    // Marks the card accepted and starts waiting for usage access, the same steps
                    // fixIssue takes.
                    SecurityUtils.notifyScanResult(activity2);
                    accepted = true;
                    registerStatusListener();
                    AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked",
                            "Content",
                            "App Locker Unauthorized");
                }
            });
            unauthorizedViewHolder.descriptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onActionStart();
                    }
                    // Giving up authorization records the issue as ignored, then reports a timeout
                    // rather than a confirmation to the listener.
                    AppSettingsLauncher.giveUpAuthorization();
                    SecurityProvider.setAppLockAuthorityFailAlreadyIgnored(activity2);
                    if (actionListener != null) {
                        actionListener.onTimeout();
                    }
                    AnalyticsReporter.logEvent("Security_PageIssuesDetail_CardAppLockFailed_BtnGiveUp_Clicked");
                }
            });
            unauthorizedViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The popup's first action forwards confirmation; the second reports ignore
                    // and hides this issue type for good.
                    new ActionPopup(activity2)
                            .showPopup(unauthorizedViewHolder.actionView, new Runnable() {
                                @Override
                                public final void run() {
                                    if (actionListener != null) {
                                        actionListener.onConfirmed();
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public final void run() {
                                    if (actionListener != null) {
                                        actionListener.onIgnored();
                                    }
                                    SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED");
                                }
                            });
                }
            });
        }
    }

    @Override
    public final void fixIssue(ToolbarActivity activity, ResultCallback callback) {
        // Takes the same steps as a title click, without analytics and without calling the action
        // listener.
        SecurityUtils.notifyScanResult(activity);
        accepted = true;
        registerStatusListener();
    }

    final void registerStatusListener() {
        // Each call replaces statusListener with a new listener. The listener acts only when
        // access is granted and does nothing when it is revoked.
        statusListener = new UsageAccessMonitor.UsageAccessListener() {
            @Override
            public final void onUsageAccessChanged(boolean granted) {
                // The activity is started from the application context. Afterwards the listener
                // unregisters itself and clears the field, so onHide has nothing left to remove.
                if (granted) {
                    // NEW_TASK | SINGLE_TOP | CLEAR_TOP
                    AppContext.getContext().startActivity(new Intent(AppContext.getContext(), ScanResultActivity.class).addFlags(872415232));
                    ((UsageAccessMonitor.InstanceHolder) null).getMonitor().removeListener(statusListener);
                    statusListener = null;
                }
            }
        };
        ((UsageAccessMonitor.InstanceHolder) null).getMonitor().addListener(statusListener);
    }
}
