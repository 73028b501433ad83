/*
 * A settings list card whose switch reflects and changes the user's auto boost choice. Whether it
 * appears is read from the AutoBooster SetSwitch config entry. Binding fills the title, shows a
 * description only when external ads are off, and sets the switch from the stored choice. Tapping
 * anywhere on the row flips the switch, saves the new state and logs an on or off event.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Card with a switch that turns auto boost on or off.
 */
public final class AutoBoostSwitchCard implements CardType {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        return new ToggleViewHolder(ToggleViewHolder.createView(context));
    }

    @Override
    public final boolean isAvailable() {
        // true is passed to ConfigReader together with the
        // Application/Modules/AutoBooster/SetSwitch path.
        return ConfigReader.getBoolean(true, new String[]{"Application",
                "Modules", "AutoBooster", "SetSwitch"});
    }

    @Override
    public final int getLayoutId() {
        return R.layout.in;

    }

    @Override
    public final void bindViewHolder(final Context context, CardDataHolder dataHolder,
                                     final RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof ToggleViewHolder) {
            final ToggleViewHolder holder = (ToggleViewHolder) viewHolder;
            holder.titleView.setText(context.getResources().getString(R.string.a20));
            if (!ExternalAdsPolicy.isExternalAdsEnabled("AutoBooster")) {
                holder.descriptionView.setText(context.getResources().getString(R.string.hl));
            } else {
                // The text is cleared explicitly because RecyclerView reuses holders, which could
                // otherwise keep a description from an earlier bind.
                holder.descriptionView.setText("");
            }
            // The switch is set from the stored preference on every bind, so it always shows the
            // saved state.
            holder.switchView.setChecked(CallAssistantManager.isAutoBoosterOpenedUserOp(context));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WifiPrefs.markOptimizerItemDone(context, "auto_booster_clicked");
                    // The switch is flipped first, and its new state is both saved and used to
                    // pick the event. For example, going from checked to unchecked saves false and
                    // logs "Settings_AutoBoost_Off".
                    holder.switchView.setChecked(!holder.switchView.isChecked());
                    CallAssistantManager.setAutoBoosterUserOp(context, holder.switchView.isChecked());
                    if (holder.switchView.isChecked()) {
                        AnalyticsReporter.logEventWithParams("AutoBoost_On", "From", "Settings");
                    } else {
                        AnalyticsReporter.logEvent("Settings_AutoBoost_Off");
                    }
                }
            });
        }
    }

    @Override
    public final void onDetached() {
        /*does nothing*/
    }

}
