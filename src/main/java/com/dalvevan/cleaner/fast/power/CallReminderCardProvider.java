/*
 * Supplies the card that lets the user switch the call reminder on and off in the card list,
 * following the same flow as the block reminder card. It is offered only while
 * ContactUtils.hasPermissions() is true. Each click reads the state from CallAssistantManager
 * again. Turning it on can hand control to CallAssistantPermissionActivity instead of flipping the
 * switch directly.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Call reminder card provider.
 */
public final class CallReminderCardProvider implements CardType {

    @Override
    public final boolean isEnabled() {
        return ContactUtils.hasPermissions();
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflate(context));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.in;
    }

    @Override
    public final void bindViewHolder(final Context context, CardDataHolder cardDataHolder, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ToggleViewHolder) {
            final ToggleViewHolder toggleHolder = (ToggleViewHolder) viewHolder;
            toggleHolder.titleView.setText(context.getResources().getString(R.string.a26));
            // The subtitle joins two string resources with a single space between them.
            toggleHolder.subtitleView.setText(context.getResources().getString(R.string.a27) + " " + context.getResources().getString(R.string.hm));
            toggleHolder.toggleSwitch.setChecked(CallAssistantManager.isCallReminderOpen(context));
            toggleHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    WifiPrefs.markOptimizerItemDone(context, "call_assistant_clicked");
                    // The target state is the opposite of what is stored now, not of what the
                    // switch shows, so a stale switch cannot make the toggle go the wrong way.
                    boolean turnOn = !CallAssistantManager.isCallReminderOpen(context);
                    // Turning on while shouldRequestPermission() is false defers to the permission
                    // activity, with the call-reminder-only flag, and leaves the stored state
                    // unchanged here.
                    if (turnOn && !ContactUtils.shouldRequestPermission()) {
                        Intent intent = new Intent(context, CallAssistantPermissionActivity.class);
                        intent.putExtra("INTENT_EXTRA_SWITCH_CALL_REMINDER_ONLY", true);
                        context.startActivity(intent);
                    } else {
                        toggleHolder.toggleSwitch.setChecked(turnOn);
                        CallAssistantManager.setCallReminderOpen(context, turnOn);
                        // Only switching off is reported to analytics.
                        if (!turnOn) {
                            AnalyticsReporter.logEventWithParams("Setting_CallAss_TurnOff", "SwitchType", "CallReminder");
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void recycle() {

    }
}
