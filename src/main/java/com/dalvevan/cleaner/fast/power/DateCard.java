/*
 * A list header item for one calendar date that groups MessageCards added through addCard. The
 * adapter builds and binds its view through createViewHolder and bindViewHolder and reads its
 * children through getCards. Two DateCards are equal when their formatted date text matches, so
 * timestamps falling on the same day compare equal. Its holder calls adapter.notifyItemChanged
 * with true for the given index when selected while collapsed, or when changed while expanded.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DateCard extends AbstractItem implements ExpandableItem, HeaderItem {

    public String dateText;
    public long timestamp;
    private boolean visible = true;
    public List<MessageCard> cards = new ArrayList<>();

    public DateCard(long timestamp) {
        this.timestamp = timestamp;
        // Uses the default locale's short date style, so the label and equality depend on the
        // device locale and time zone; two timestamps a few hours apart on the same day give the
        // same text.
        this.dateText = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(timestamp));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new DateHolder(inflater.inflate(R.layout.gm, parent, false), adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        DateHolder holder = (DateHolder) viewHolder;
        holder.dateLabel.setText(dateText);
        // The listener returns true, so every touch on this area is consumed and does not reach
        // views behind it.
        holder.touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void addCard(MessageCard card) {
        cards.add(card);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.gm;
    }

    @Override
    public List<MessageCard> getCards() {
        return cards;
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores the timestamp and the cards and matches hashCode below, so a set or map
        // lookup treats same-day headers as one entry.
        return o instanceof DateCard && dateText.equals(((DateCard) o).dateText);
    }

    @Override
    public int hashCode() {
        return dateText.hashCode();
    }

    final class DateHolder extends AbstractViewHolder {

        TextView dateLabel;
        View touchArea;

        public DateHolder(View itemView, ItemAdapter adapter) {
            super(itemView, adapter, true);
            touchArea = itemView.findViewById(R.id.alu);
            dateLabel = (TextView) itemView.findViewById(R.id.a3j);
        }

        @Override
        public void collectAnimators(List<Animator> animatorList) {

        }

        @Override
        public void onItemChanged(int payloads) {
            super.onItemChanged(payloads);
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

    }
}
