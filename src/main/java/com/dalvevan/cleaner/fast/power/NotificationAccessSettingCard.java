package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settings row that opens the push notification settings.
 */
public final class NotificationAccessSettingCard implements CardItemSpec {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflate(context));
    }

    @Override
    public void bindViewHolder(final Context context, CardItemModel model, RecyclerView.ViewHolder holder) {
        ToggleViewHolder row = (ToggleViewHolder) holder;
        row.titleView.setText(R.string.push_settings_title);
        row.subtitleView.setText(R.string.push_settings_entry_summary);
        row.toggleSwitch.setVisibility(View.GONE);
        row.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PushNotificationSettingsActivity.class));
            }
        });
    }
}
