/*
 * Shows a full-width danger card that prompts the user to turn on call and message reminders.
 * bindViewHolder fills the card and gives the whole item and its action button one shared click
 * flow. On API levels above LOLLIPOP_MR1, if the phone or contacts permission group is missing,
 * that flow opens CallAssistantPermissionActivity. Otherwise it broadcasts
 * CALL_PERMISSION_RECEIVER_ACTION inside the app and enables reminders directly. fixIssue uses the
 * same permission check, but the startedGuide flag lets it open the guide only once per card
 * instance. isResolved reports whether the call reminder is on.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class CallAssistantCard implements DangerCard {
    /**
     * Set after fixIssue opens the permission guide, so a later fixIssue call skips the guide and
     * reports a result instead.
     */
    private boolean startedGuide;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        // The layout is inflated with a null parent, so the root's layout_ attributes from
        // R.layout.ku are not applied until a parent lays it out.
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.ku, null));
    }

    @Override
    public void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder holder, final ActionListener actionListener) {
        // A holder of any other type is left unbound.
        if (holder instanceof DangerCardViewHolder) {
            final DangerCardViewHolder cardViewHolder = (DangerCardViewHolder) holder;
            cardViewHolder.iconView.setImageResource(R.drawable.v3);
            cardViewHolder.badgeView.setVisibility(View.INVISIBLE);
            cardViewHolder.titleView.setText(R.string.e6);
            cardViewHolder.subtitleView.setText(R.string.hl);
            cardViewHolder.subtitleView.setVisibility(View.VISIBLE);
            cardViewHolder.summaryView.setText(R.string.a14);
            cardViewHolder.actionButton.setText(R.string.v2);
            // The item view and the action button both get this listener, so tapping either one
            // runs the same flow.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onActionStart();
                    }
                    // The permission screen is used only on API 23 and above, and only when either
                    // group is missing; on that path onActionEnd is not called.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && (!AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.phonePermissions) || !AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions))) {
                        Intent intent = new Intent(activity, CallAssistantPermissionActivity.class);
                        intent.putExtra("EXTRA_FROM_SCAN_RESULT", "scanResult");
                        activity.startActivity(intent);
                    } else {
                        if (actionListener != null) {
                            actionListener.onActionEnd();
                        }
                        // setPackage limits the broadcast to receivers inside this app's own
                        // package.
                        Intent intent2 = new Intent("CALL_PERMISSION_RECEIVER_ACTION");
                        intent2.setPackage(OptimizerApplication.getContext().getPackageName());
                        OptimizerApplication.getContext().sendBroadcast(intent2);
                        CallAssistantManager.enableCallAndMessageReminders(activity);
                        AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Call Assistant");
                    }
                }
            };
            cardViewHolder.itemView.setOnClickListener(onClickListener);
            cardViewHolder.actionButton.setOnClickListener(onClickListener);
            // The card view gets its own listener, which opens ActionPopup. Confirming reports
            // onConfirmed. Ignoring reports onIgnored and stores a never-show flag, which
            // CallAssistantCardFactory checks through SecurityUtils.shouldShow.
            cardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ActionPopup(activity).showPopup(cardViewHolder.cardView, new Runnable() {
                        @Override
                        public void run() {
                            if (actionListener != null) {
                                actionListener.onConfirmed();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            if (actionListener != null) {
                                actionListener.onIgnored();
                            }
                            SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_CALL_ASSISTANT");
                        }
                    });
                }
            });
        }
    }

    @Override
    public String getCardName() {
        // The same string as CallAssistantCardFactory.getKey.
        return "CallAssistant";
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public boolean isResolved(ToolbarActivity activity) {
        // This is the same check the factory uses to keep the card from being offered once
        // reminders are on.
        return CallAssistantManager.isCallReminderOpen(activity);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void fixIssue(ToolbarActivity activity, ResultCallback callback) {
        // On API 23 and above with a group missing, the first call opens the guide and returns
        // without invoking the callback.
        if (!startedGuide && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && (!AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.phonePermissions) || !AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions))) {
            Intent intent = new Intent(activity, CallAssistantPermissionActivity.class);
            intent.putExtra("EXTRA_FROM_SCAN_RESULT", "scanResult");
            activity.startActivity(intent);
            startedGuide = true;
        } else {
            // Permissions are checked again here, so reminders are enabled only when both groups
            // are granted or the API is 22 or lower. The callback still gets true either way: a
            // second call after the user denied access reports true without enabling anything.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || (AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.phonePermissions) && AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions))) {
                CallAssistantManager.enableCallAndMessageReminders(activity);
            }
            callback.onResult(true);
        }
    }

    @Override
    public void onHide() {
    }
}
