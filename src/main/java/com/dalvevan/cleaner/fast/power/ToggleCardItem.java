/*
 * A settings-list card that shows a switch for the notification toggle kept by
 * CallAssistantManager. Binding reads the stored state into the switch; tapping anywhere on the
 * card flips the switch and writes the new state back.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ToggleCardItem implements CardType {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleCardViewHolder(ToggleCardViewHolder.createView(context));
    }

    @Override
    public final boolean isAvailable() {
        // Always offered; no condition hides this card.
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.io;
    }

    @Override
    public final void bindViewHolder(final Context context, CardItemModel cardItemModel, RecyclerView.ViewHolder holder) {
        final ToggleCardViewHolder toggleHolder = (ToggleCardViewHolder) holder;
        toggleHolder.titleView.setText(context.getResources().getString(R.string.a3d));
        toggleHolder.toggleSwitch.setChecked(CallAssistantManager.isNotificationToggleOpen(context));
        // Alpha is reset to fully opaque because RecyclerView may hand over a holder left in
        // another state by an earlier binding.
        toggleHolder.cardView.setAlpha(1.0f);
        toggleHolder.cardView.setOnClickListener(new
                                                         View.OnClickListener() {
                                                             @Override
                                                             public final void onClick(View v) {
                                                                 // The switch is flipped first and its new state read
                                                                 // back, so the stored value always matches what is
                                                                 // shown. Only switching off is logged.
                                                                 toggleHolder.toggleSwitch.setChecked(!toggleHolder.toggleSwitch.isChecked());
                                                                 Boolean checked = toggleHolder.toggleSwitch.isChecked();
                                                                 CallAssistantManager.setNotificationToggleOpen(context, checked);
                                                                 if (!checked) {
                                                                     Analytics.logEvent("Toggle_Close", "From", "Settings");
                                                                 }
                                                             }
                                                         });
    }

    @Override
    public final void release() {
    }
}
