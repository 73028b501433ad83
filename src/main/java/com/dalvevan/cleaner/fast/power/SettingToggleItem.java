/*
 * Each bind reads the stored auto-update flag into the switch and installs a listener that flips
 * the switch and writes the new value back, so the switch and SecurityProvider stay in step. No
 * helper is held, so release has nothing to free.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Card row whose switch controls automatic virus-database updates, stored in SecurityProvider.
 */
public final class SettingToggleItem implements CardItemSpec {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleViewHolder(ToggleViewHolder.create(context));
    }

    @Override
    public final boolean isSwitchable() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.in;
    }

    @Override
    public final void bindViewHolder(final Context context, CardItemModel model, RecyclerView.ViewHolder baseHolder) {
        // Holders of any other type are left untouched.
        if (!(baseHolder instanceof ToggleViewHolder)) {
            return;
        }

        final ToggleViewHolder toggleHolder = (ToggleViewHolder) baseHolder;
        toggleHolder.title.setText(context.getResources().getString(R.string.a3y));
        toggleHolder.summary.setText(context.getString(R.string.a3z));
        // Reading SecurityProvider on every bind lets notifyDataSetChanged refresh the switch
        // after the value changes elsewhere.
        toggleHolder.toggle.setChecked(SecurityProvider.isAutoUpdateVirusDatabase(context));

        toggleHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                toggleHolder.toggle.setChecked(!toggleHolder.toggle.isChecked());
                // Unlike the other setters here, this one takes no context; the value written is
                // the switch state after the flip.
                SecurityProvider.setAutoUpdateVirusDatabase(toggleHolder.toggle.isChecked());
            }
        });
    }

    @Override
    public final void release() {
    }
}
