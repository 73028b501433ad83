/*
 * Builds a call assistant list row whose layout and binding depend on the type passed to the
 * constructor. Type 0 is a contact row that takes its icon from detail and reports clicks through
 * onItemClick. Types 1 to 3 show a switch and report its new state through onSwitchChanged. Type 4
 * hides the switch and reports row clicks through onRowClick. CallAssistantViewHolder reads the
 * creating item's itemType to decide which views to look up.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class CallAssistantItem extends AbstractItem {
    /**
     * 0 selects layout di and every other value selects layout dd; values outside 0 to 4 bind
     * nothing in bindViewHolder.
     */
    int itemType;
    public ListCategory itemConfig;
    public String title;
    public String subtitle;
    public String detail;
    public boolean checked;
    public CallAssistantListener listener;

    public CallAssistantItem(int type) {
        itemType = type;
    }

    public final String getSubtitle() {
        // A null subtitle comes back as an empty string here, although bindViewHolder passes the
        // raw field.
        return subtitle == null ? "" : subtitle;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by identity, so two items with identical text are still separate entries.
        return this == obj;
    }

    @Override
    public int getLayoutId() {
        return itemType == 0 ? R.layout.di : R.layout.dd;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new CallAssistantViewHolder(inflater.inflate(getLayoutId(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder was created by createViewHolder, which always builds a
        // CallAssistantViewHolder.
        CallAssistantViewHolder viewHolder = (CallAssistantViewHolder) holder;
        switch (itemType) {
            case 0:
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(CallAssistantItem.this);
                        }
                    }
                });

                viewHolder.actionIcon.setVisibility(View.GONE);
                viewHolder.titleView.setText(title);
                viewHolder.subtitleView.setText(subtitle);
                // detail is passed to ContactUtils.setContactIcon to choose the row's icon.
                ContactUtils.setContactIcon(viewHolder.iconView, detail);
                break;
            case 1:
            case 2:
            case 3:
                viewHolder.titleView.setText(title);
                viewHolder.subtitleView.setText(subtitle);
                // The switch shows the checked field, but toggling it does not update that field;
                // only the listener hears the new state.
                viewHolder.switchView.setChecked(checked);
                viewHolder.switchView.setVisibility(View.VISIBLE);
                viewHolder.switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // SwitchCompat toggles before it runs its click listener, so isChecked
                            // already reports the new state.
                            listener.onSwitchChanged(((SwitchCompat) v).isChecked());
                        }
                    }
                });
                break;
            case 4:
                viewHolder.titleView.setText(title);
                viewHolder.subtitleView.setText(subtitle);
                // Type 4 uses the same layout as the switch rows, so the switch has to be hidden.
                viewHolder.switchView.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRowClick();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public interface CallAssistantListener {
        void onItemClick(CallAssistantItem item);

        void onSwitchChanged(boolean checked);

        void onRowClick();
    }

    /**
     * This is an inner class rather than a static one, so its constructor can read the itemType of
     * the item that created it.
     */
    final class CallAssistantViewHolder extends AbstractViewHolder {
        AppCompatImageView iconView;
        AppCompatImageView actionIcon;
        TextView titleView;
        TextView summaryView;
        LinearLayout container;
        TextView subtitleView;
        SwitchCompat switchView;

        public CallAssistantViewHolder(View itemView, ItemAdapter adapter) {
            super(itemView, adapter);
            // Type 0 looks up the contact-row views, and other types look up only the title,
            // subtitle and switch. Fields that are not looked up stay null; for example,
            // switchView is null for type 0.
            if (itemType == 0) {
                iconView = (AppCompatImageView) itemView.findViewById(R.id.a3k);
                actionIcon = (AppCompatImageView) itemView.findViewById(R.id.he);
                titleView = (TextView) itemView.findViewById(R.id.a2v);
                summaryView = (TextView) itemView.findViewById(R.id.ahl);
                container = (LinearLayout) itemView.findViewById(R.id.aiv);
                subtitleView = (TextView) itemView.findViewById(R.id.aiw);
                // The subtitle's layout params are replaced with wrap-content and zero margins,
                // which drops whatever the XML set.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                subtitleView.setLayoutParams(params);
                itemView.findViewById(R.id.air).setVisibility(View.GONE);
                itemView.findViewById(R.id.a5f).setVisibility(View.GONE);
            } else {
                titleView = (TextView) itemView.findViewById(R.id.g3);
                subtitleView = (TextView) itemView.findViewById(R.id.g4);
                switchView = (SwitchCompat) itemView.findViewById(R.id.g5);
            }
        }

        @Override
        public float getCornerRadius() {
            // The corner radius is 4dp, converted to pixels.
            return NetworkUtils.dpToPx(4);
        }

        @Override
        public void addAnimators(List<Animator> animators) {
        }

        @Override
        public void onItemShown(int position) {
            super.onItemShown(position);
            // The change is sent with a true payload only when the position is visible on show;
            // onItemHidden does the same only when the position is not visible.
            if (itemAdapter.isItemVisible(position)) {
                itemAdapter.notifyItemChanged(position, true);
            }
        }

        @Override
        public void onItemHidden(int position) {
            super.onItemHidden(position);
            if (!itemAdapter.isItemVisible(position)) {
                itemAdapter.notifyItemChanged(position, true);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }
}
