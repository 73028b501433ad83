/*
 * Supplies the card that lets the user switch the block reminder on and off from a RecyclerView
 * card list. The card is offered only while ContactUtils.hasPermissions() is true and uses the
 * shared ToggleViewHolder layout. Each click reads the current state from CallAssistantManager
 * again instead of caching it, so the switch follows changes made elsewhere.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Block reminder card provider.
 */
public final class BlockReminderCardProvider implements CardType {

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
            toggleHolder.titleView.setText(context.getResources().getString(R.string.a22));
            toggleHolder.subtitleView.setText(context.getResources().getString(R.string.a23));
            // The switch shows the stored state as of this bind and changes again only on the next
            // bind or click.
            toggleHolder.toggleSwitch.setChecked(CallAssistantManager.isBlockerReminderOpen(context));
            toggleHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    WifiPrefs.markOptimizerItemDone(context, "call_assistant_clicked");
                    boolean turnOn = !CallAssistantManager.isBlockerReminderOpen(context);
                    // When turning on while shouldRequestPermission() is false, neither the switch
                    // nor the stored state changes here. CallAssistantPermissionActivity is
                    // started instead, with a flag that limits it to this one switch. In every
                    // other case the new value is applied at once.
                    if (turnOn && !ContactUtils.shouldRequestPermission()) {
                        Intent intent = new Intent(context, CallAssistantPermissionActivity.class);
                        intent.putExtra("INTENT_EXTRA_SWITCH_BLOCKER_REMINDER_ONLY", true);
                        context.startActivity(intent);
                    } else {
                        toggleHolder.toggleSwitch.setChecked(turnOn);
                        CallAssistantManager.setBlockerReminderOpen(context, turnOn);
                        // Only the off direction is logged, with SwitchType naming this reminder.
                        if (!turnOn) {
                            AnalyticsReporter.logEventWithParams("Setting_CallAss_TurnOff", "SwitchType", "BlockReminder");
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
