/*
 * Binds a settings row whose switch shows whether the WiFi speed monitor is on. Tapping the row
 * flips the stored flag and the switch together. The row appears only when the module's SetSwitch
 * config flag is on.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class WifiSpeedMonitorSettingItem implements CardType {
    @Override
    public final void bindViewHolder(final Context context, CardDataHolder dataHolder, RecyclerView.ViewHolder viewHolder) {
        // The holder is cast without a check, so it must come from createViewHolder or the cast
        // throws.
        final com.dalvevan.cleaner.fast.power.ToggleViewHolder holder = (ToggleViewHolder)viewHolder;
        Resources resources = context.getResources();
        holder.titleView.setText(resources.getString(R.string.a_s));
        holder.subtitleView.setText(resources.getString(R.string.a_r));
        holder.toggleSwitch.setChecked(WifiSpeedMonitorPrefs.isMonitorOpen());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Recorded on every tap, whether the tap turns the monitor on or off.
                WifiPrefs.markOptimizerItemDone(context, "wifi_speed_clicked");
                boolean disabled = false;
                boolean enable;
                // The new state is the opposite of the stored flag. Because setMonitorOpen logs
                // only when enabling, only a tap that turns the monitor on is reported, with
                // entrance "SettingSwitch".
                if(!WifiSpeedMonitorPrefs.isMonitorOpen()) {
                    enable = true;
                } else {
                    enable = disabled;
                }

                ToggleViewHolder toggleHolder = holder;
                toggleHolder.toggleSwitch.setChecked(enable);
                WifiSpeedMonitorPrefs.setMonitorOpen(enable, "SettingSwitch");
            }
        });
    }

    @Override
    public final void onRecycle() {
    }

    @Override
    public final boolean shouldShow() {
        return ConfigReader.getBoolean(false, new String[]{"Application", "Modules", "WiFiSpeedMonitor", "SetSwitch"});
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleViewHolder(ToggleViewHolder.createItemView(context));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.in;
    }
}
