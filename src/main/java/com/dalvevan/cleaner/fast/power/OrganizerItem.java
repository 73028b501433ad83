/*
 * Shows an expandable group header in the organizer list for one app, built from a notification
 * record whose iconUrl is used as the package name. It shows the app label and the number of child
 * entries. While collapsed it also shows the first child's time label, and while expanded an
 * action area. Its view holder reacts to expand and collapse events by refreshing the row and
 * passing the group's package name to listener.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;

public final class OrganizerItem extends BaseItem {

    /**
     * Must be set before any expand or collapse, since the holder calls it directly.
     */
    public OrganizerItemListener listener;

    private NotificationRecord item;
    private String title;
    public String packageName;


    public OrganizerItem(NotificationRecord item) {
        this.item = item;
        // The label is looked up from iconUrl, which is also stored as packageName and used for
        // the icon load.
        this.title = AppInfoHelper.INSTANCE.getLabel(item.iconUrl);
        this.packageName = item.iconUrl;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrganizerItem that = (OrganizerItem) o;
        // Groups compare by app label, so two packages with the same label count as equal.
        return this.title.equals(that.title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ft;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new OrganizerItemViewHolder(
                inflater.inflate(getLayoutRes(), parent, false),
                adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        OrganizerItemViewHolder itemViewHolder = (OrganizerItemViewHolder) holder;

        itemViewHolder.titleView.setText(title);
        // e.g. a group with three entries shows (3).
        itemViewHolder.countView.setText("(" + getSubItemsCount() + ")");

        GenericRequestBuilder builder = ImageRequestFactory.buildImageRequest(AppContext.getContext());

        builder.load(item.iconUrl).into(itemViewHolder.icon);
        // Requires at least one child, and the first child must be an OrganizerEntryItem.
        itemViewHolder.summaryView.setText(((OrganizerEntryItem) getFirstSubItem()).timeLabel);
        itemViewHolder.statusIcon.setImageResource(
                isExpanded() ? R.drawable.ho : R.drawable.hp);
        itemViewHolder.summaryView.setVisibility(isExpanded() ? View.GONE : View.VISIBLE);
        // The separator is hidden only for the row at adapter position 1.
        itemViewHolder.separator.setVisibility(adapter.getPosition(this) == 1 ? View.GONE : View.VISIBLE);
        itemViewHolder.actionArea.setVisibility(isExpanded() ? View.VISIBLE : View.GONE);
    }

    public interface OrganizerItemListener {
        void onExpanded(String str);

        void onCollapsed(String str);
    }

    final class OrganizerItemViewHolder extends AbstractViewHolder {

        private ImageView icon;
        private TextView titleView;
        private TextView countView;
        private TextView summaryView;
        private AppCompatImageView statusIcon;
        private AppCompatImageView actionArea;
        private View separator;

        private OrganizerItemViewHolder(View itemView, ItemAdapter adapter) {
            super(itemView, adapter, false);

            icon = (ImageView) itemView.findViewById(R.id.a4c);
            titleView = (TextView) itemView.findViewById(R.id.a4f);
            countView = (TextView) itemView.findViewById(R.id.a4g);
            summaryView = (TextView) itemView.findViewById(R.id.a54);
            separator = itemView.findViewById(R.id.a4e);
            statusIcon = (AppCompatImageView) itemView.findViewById(R.id.a4d);
            actionArea = (AppCompatImageView) itemView.findViewById(R.id.a4h);
        }

        /**
         * After the base handling, the row is refreshed with a TRUE payload only if the adapter
         * does not report the position as expanded; then listener gets the group's package name.
         */
        @Override
        public void onExpanded(int position) {
            super.onExpanded(position);
            if (!adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, Boolean.TRUE);
            }
            listener.onCollapsed(((OrganizerItem) adapter.getItem(position)).packageName);

        }

        @Override
        public void onCollapsed(int position) {
            // Mirrors onExpanded: refreshes only if the adapter still reports the position as
            // expanded, then reports the package name.
            super.onCollapsed(position);
            if (adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, Boolean.TRUE);
            }
            listener.onExpanded(((OrganizerItem) adapter.getItem(position)).packageName);
        }
    }
}
