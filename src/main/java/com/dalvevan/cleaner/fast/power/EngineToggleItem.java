/*
 * Card row whose switch shows SecurityProvider's huge virus engine flag. A click hands the change
 * to an AvtEngineUpdater instead of flipping the switch directly. The updater's result callback
 * then writes both the flag and the switch, and release lets the owning screen drop the last
 * updater.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class EngineToggleItem implements CardItemSpec {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleCardViewHolder(ToggleCardViewHolder.create(context));
    }

    @Override
    public final boolean isSwitchable() {
        // Returns false, unlike the other card items in this package, which return true.
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.io;
    }

    /**
     * Updater from the latest click; each click replaces it, and release clears it.
     */
    AvtEngineUpdater dialogHelper;
    @Override
    public final void bindViewHolder(final Context context, CardItemModel model, RecyclerView.ViewHolder baseHolder) {
        if (baseHolder instanceof ToggleCardViewHolder) {
            final ToggleCardViewHolder toggleHolder = (ToggleCardViewHolder) baseHolder;
            // The title string is formatted with the literal "Max" as its argument.
            toggleHolder.title.setText(context.getString(R.string.a44, "Max"));
            toggleHolder.toggle.setChecked(SecurityProvider.isHugeVirusEngine(context));
            toggleHolder.container.setAlpha(1.0f);
            toggleHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The context is cast to Activity, so this item must be bound with an Activity
                    // context, or the click throws ClassCastException.
                    dialogHelper = new AvtEngineUpdater((Activity) context, new AvtEngineUpdater.ResultListener() {
                        @Override
                        public final void onResult(boolean result) {
                            // The switch and the stored flag both follow the result: true turns
                            // the engine on and false turns it off, whichever direction was
                            // requested.
                            if (result) {
                                SecurityProvider.setHugeVirusEngine(context, true);
                                toggleHolder.toggle.setChecked(true);
                            } else {
                                SecurityProvider.setHugeVirusEngine(context, false);
                                toggleHolder.toggle.setChecked(false);
                            }
                        }
                    });

                    // The current switch state picks the direction: checked starts closing,
                    // unchecked starts opening.
                    if (toggleHolder.toggle.isChecked()) {
                        dialogHelper.startClose();
                    } else {
                        dialogHelper.startOpen();
                    }
                }
            });
        }
    }

    @Override
    public final void release() {
        if (dialogHelper != null) {
            dialogHelper.release();
            dialogHelper = null;
        }
    }
}
