/*
 * Each bind shows the stored real-time protection flag on the switch and makes the whole container
 * toggle it, writing the new state straight back to SecurityProvider. The row uses the same holder
 * type and layout as the engine toggle row, but it changes the setting at once without a helper,
 * so release has nothing to free.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Card row whose switch controls real-time protection, stored in SecurityProvider.
 */
public final class SwitchToggleItem implements CardItemSpec {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleCardViewHolder(ToggleCardViewHolder.create(context));
    }

    @Override
    public final boolean isSwitchable() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.io;
    }

    @Override
    public final void bindViewHolder(final Context context, CardItemModel model, RecyclerView.ViewHolder baseHolder) {
        if (baseHolder instanceof ToggleCardViewHolder) {
            final ToggleCardViewHolder toggleHolder = (ToggleCardViewHolder) baseHolder;
            toggleHolder.title.setText(context.getResources().getString(R.string.a4a));
            toggleHolder.toggle.setChecked(SecurityProvider.isRealTimeProtectionOn(context));
            // Full opacity is set on every bind, so a reused holder never keeps an earlier alpha.
            toggleHolder.container.setAlpha(1.0f);
            toggleHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The switch is flipped first and its new state is then written, so the switch
                    // and the stored value match after one tap.
                    toggleHolder.toggle.setChecked(!toggleHolder.toggle.isChecked());
                    SecurityProvider.setRealTimeProtection(context, toggleHolder.toggle.isChecked());
                }
            });
        }
    }

    @Override
    public final void release() {
    }
}
