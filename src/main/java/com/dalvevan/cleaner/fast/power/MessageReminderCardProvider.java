/*
 * Supplies the toggle card for the message reminder. Unlike the call and block reminder cards, a
 * click here flips the stored state directly and never opens a permission screen.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class MessageReminderCardProvider implements CardType {

    @Override
    public final boolean isEnabled() {
        // The result of hasPermissions() is discarded, and this method returns false whatever that
        // call reports.
        ContactUtils.hasPermissions();
        return false;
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
            toggleHolder.titleView.setText(context.getResources().getString(R.string.a2p));
            // The explanatory subtitle appears only when external ads are disabled for the
            // MessageAssistant placement; otherwise the subtitle is cleared. Clearing it matters
            // because a reused holder may still show an older text.
            if (!ExternalAdsPolicy.isExternalAdsEnabled("MessageAssistant")) {
                toggleHolder.subtitleView.setText(context.getResources().getString(R.string.hl));
            } else {
                toggleHolder.subtitleView.setText("");
            }
            toggleHolder.toggleSwitch.setChecked(CallAssistantManager.isMessageReminderOpen(context));
            toggleHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The new state comes from the stored value, is shown on the switch, and is
                    // then saved. Only switching off is reported to analytics.
                    boolean turnOn = !CallAssistantManager.isMessageReminderOpen(context);
                    toggleHolder.toggleSwitch.setChecked(turnOn);
                    CallAssistantManager.setMessageReminderOpen(context, turnOn);
                    if (!turnOn) {
                        AnalyticsReporter.logEventWithParams("Setting_CallAss_TurnOff", "SwitchType", "MessageReminder");
                    }
                }
            });
        }
    }

    @Override
    public final void recycle() {

    }
}
