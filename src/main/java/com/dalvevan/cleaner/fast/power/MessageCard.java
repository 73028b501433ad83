/*
 * A selectable message row inside a DateCard group, showing a title, a description, a repeat count
 * and an avatar loaded from actionUrl. The checked flag lives on the item, not the holder, so
 * bindViewHolder redraws the check icon from it each time a recycled view is bound, and the click
 * listeners flip it and swap the icon. When clickable is true only the action container toggles
 * and the row's own click does nothing; when false both the row and the container toggle. Equality
 * is identity, so two cards with the same text are distinct.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class MessageCard extends AbstractItem {

    public boolean clickable = true;
    public DateCard dateCard;
    public String title;
    public String description;
    public String keyword;
    public String actionUrl;
    public boolean checked;
    /**
     * Defaults to 1, for which no count label is shown.
     */
    public int count = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.di;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new MessageHolder(layoutInflater.inflate(getLayoutRes(), viewGroup, false), adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, final int position) {
        final MessageHolder viewHolder = (MessageHolder) holder;
        if (clickable) {
            viewHolder.actionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checked) {
                        checked = false;
                        viewHolder.checkView.setImageResource(R.drawable.g2);
                    } else {
                        checked = true;
                        viewHolder.checkView.setImageResource(R.drawable.g1);
                    }
                }
            });
            // This no-op listener still replaces any toggle listener a recycled view kept from a
            // non-clickable binding, so the row itself stops toggling.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // does nothing
                }
            });
        } else {
            // The listener writes to this item's checked field, so the state survives scrolling
            // even after the view is rebound to another item.
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checked) {
                        checked = false;
                        viewHolder.checkView.setImageResource(R.drawable.g2);
                    } else {
                        checked = true;
                        viewHolder.checkView.setImageResource(R.drawable.g1);
                    }
                }
            };
            viewHolder.itemView.setOnClickListener(toggle);
            viewHolder.actionContainer.setOnClickListener(toggle);
        }
        viewHolder.titleView.setText(title);
        // A null or empty description clears the view, so text from a previously bound item does
        // not remain.
        if (TextUtils.isEmpty(description)) {
            viewHolder.descriptionView.setText("");
        } else {
            viewHolder.descriptionView.setText(description);
        }
        if (checked) {
            viewHolder.checkView.setImageResource(R.drawable.g1);
        } else {
            viewHolder.checkView.setImageResource(R.drawable.g2);
        }
        // For count 3 the label is the R.string.ul format filled with 3; for 1 or less it is
        // cleared.
        if (count > 1) {
            viewHolder.countView.setText(AppContext.getContext().getString(R.string.ul, count));
        } else {
            viewHolder.countView.setText("");
        }

        ContactUtils.loadAvatar(viewHolder.iconView, actionUrl);
    }

    public String getKeyword() {
        // Never returns null; a null keyword becomes an empty string.
        return keyword != null ? keyword : "";
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality stays consistent with the inherited Object.hashCode, since hashCode is
        // not overridden here.
        return this == o;
    }

    final class MessageHolder extends AbstractViewHolder {
        ViewGroup actionContainer;
        TextView actionView;
        TextView countView;
        AppCompatImageView iconView;
        AppCompatImageView checkView;

        TextView titleView;
        TextView descriptionView;

        public MessageHolder(View view, ItemAdapter adapter) {
            super(view, adapter);

            iconView = (AppCompatImageView) view.findViewById(R.id.a3k);
            checkView = (AppCompatImageView) view.findViewById(R.id.he);
            actionContainer = (ViewGroup) view.findViewById(R.id.aio);
            titleView = (TextView) view.findViewById(R.id.a2v);
            descriptionView = (TextView) view.findViewById(R.id.aiw);
            countView = (TextView) view.findViewById(R.id.a5f);
            actionView = (TextView) view.findViewById(R.id.ahm);
        }

        @Override
        public void collectAnimators(List<Animator> animatorList) {

        }

        @Override
        public float getCornerRadius() {
            return NetworkUtils.dpToPx(4);
        }

        @Override
        public void onItemChanged(int payloads) {
            super.onItemChanged(payloads);
            // Same logic as DateCard's holder: a change while expanded, or a selection while
            // collapsed, calls notifyItemChanged with true for that index.
            if (adapter.isExpanded(payloads)) {
                adapter.notifyItemChanged(payloads, true);
            }
        }

        @Override
        public void onItemSelected(int payload) {
            super.onItemSelected(payload);
            if (!adapter.isExpanded(payload)) {
                adapter.notifyItemChanged(payload, true);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

}
