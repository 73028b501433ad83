package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A settings row with a title, a summary and a switch; a tap on the row flips the stored value.
 */
public abstract class SwitchSettingCard implements CardType {
    private final int titleId;
    private final int summaryId;

    protected SwitchSettingCard(int titleId, int summaryId) {
        this.titleId = titleId;
        this.summaryId = summaryId;
    }

    protected abstract boolean isOpen(Context context);

    protected abstract void setOpen(Context context, boolean open);

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflate(context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.in;
    }

    @Override
    public void bindViewHolder(final Context context, CardDataHolder dataHolder, RecyclerView.ViewHolder viewHolder) {
        final ToggleViewHolder holder = (ToggleViewHolder) viewHolder;
        holder.titleView.setText(titleId);
        holder.subtitleView.setText(summaryId);
        holder.toggleSwitch.setChecked(isOpen(context));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = !isOpen(context);
                setOpen(context, open);
                holder.toggleSwitch.setChecked(open);
            }
        });
    }
}
