/*
 * Represents one notification row inside an app group of the organizer list. The constructor
 * copies the record's id and view type and computes a relative time label once. bindViewHolder
 * then fills a holder whose view lookups depend on the same viewType: 0 is the layout with an app
 * icon and 1 is the one without. The parent group is set through setParent, and that group shows
 * its first entry's timeLabel as its collapsed summary.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class OrganizerEntryItem extends AbstractItem implements ParentAware {

    /**
     * 0 selects the icon layout and 1 the plain layout; any other value inflates the icon layout
     * but leaves the holder's views unset.
     */
    int viewType;
    public NotificationRecord organizer;
    /**
     * Computed once at construction, so it does not change while the item lives, even as days
     * pass.
     */
    String timeLabel;
    private long itemId;

    private OrganizerItem organizerItem;
    public OrganizerEntryItem(NotificationRecord organizer, Integer viewtype) {
        this.organizer = organizer;
        this.itemId = organizer.id;
        this.viewType = viewtype;
        timeLabel = getTimeLabel();

        setFlag(true);
        setSelectable(false);
        applyFlags();

    }

    private String getTimeLabel() {
        long timestamp = this.organizer.timestamp;
        // Java division truncates toward zero, so anything from one day before today's start
        // through today gives 0 (e.g. −5 h/24 h and 20 h/24 h), 30 h before gives 1, and only
        // timestamps a full day or more ahead are negative.
        long timeDifference = (TimeUtils.getDayStart(System.currentTimeMillis()) - timestamp) / 86400000L;
        String checkTime = "";
        // Timestamps a day or more in the future get an empty label.
        if (timeDifference < 0L) {
            checkTime = "";
        } else if (timeDifference == 0L) {
            // Clock time in the default locale, e.g. 3:07 PM.
            checkTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(Long.valueOf(timestamp));
        } else if (timeDifference == 1L) {
            checkTime = AppContext.getContext().getString(R.string.to);
        } else if (timeDifference > 1L && timeDifference <= 7L) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            // Calendar numbers Sunday as 1, so values 2 to 7 are Monday through Saturday, and the
            // final fallback covers Sunday; each day has its own string.
            checkTime = calendar.get(Calendar.DAY_OF_WEEK) == 2 ? AppContext.getContext().getString(R.string.ti) : calendar.get(7) == 3 ? AppContext.getContext().getString(R.string.tm) : calendar.get(Calendar.DAY_OF_WEEK) == 4 ? AppContext.getContext().getString(R.string.tn) : calendar.get(Calendar.DAY_OF_WEEK) == 5 ? AppContext.getContext().getString(R.string.tl) : calendar.get(7) == 6 ? AppContext.getContext().getString(R.string.th) : calendar.get(Calendar.DAY_OF_WEEK) == 7 ? AppContext.getContext().getString(R.string.tj) : AppContext.getContext().getString(R.string.tk);
        } else if (timeDifference > 7L) {
            // Older than a week: month/day/year with two-digit month and day.
            checkTime = new SimpleDateFormat("MM/dd/yyyy").format(Long.valueOf(timestamp));
        }
        return checkTime;
    }

    @Override
    public void setParent(ItemParent parent) {
        // Only an OrganizerItem parent is accepted; any other type throws ClassCastException.
        this.organizerItem = (OrganizerItem) parent;
    }

    @Override
    public ItemParent getParent() {
        return organizerItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrganizerEntryItem that = (OrganizerEntryItem) o;
        // Identity is the record id, so two entries for the same record match even if their view
        // types differ.
        return this.organizer.id == that.organizer.id;
    }

    @Override
    public int hashCode() {
        // The long id is truncated to int; equal ids still give equal hashes, which keeps hashCode
        // consistent with equals.
        return (int) this.organizer.id;
    }

    @Override
    public int getLayoutRes() {
        if (viewType == 0) {
            return R.layout.fv;
        } else if (viewType == 1) {
            return R.layout.fu;
        } else {
            return R.layout.fv;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new EntryViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        EntryViewHolder entryViewHolder = (EntryViewHolder) holder;
        GenericRequestBuilder builder;
        // Only the icon layout has a logo, so only it loads the app icon.
        if (viewType == 0) {
            builder = ImageRequestFactory.buildImageRequest(AppContext.getContext());
            builder.load(organizer.iconUrl).into(entryViewHolder.logo);
        }
        entryViewHolder.titleView.setText(organizer.title);
        // A null or empty subtitle hides its view; otherwise the view is made visible again,
        // because a recycled holder may have hidden it.
        if (TextUtils.isEmpty(organizer.subtitle)) {
            entryViewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            entryViewHolder.subtitleView.setVisibility(View.VISIBLE);
            entryViewHolder.subtitleView.setText(organizer.subtitle);
        }
        entryViewHolder.timeView.setText(timeLabel);
    }

    final class EntryViewHolder extends CardViewHolder3 {
        private ViewGroup contentContainer;
        public ImageView logo;
        private TextView titleView;
        private TextView subtitleView;
        private TextView timeView;
        private View actionView;
        private View extraView;

        /**
         * Views are looked up according to the enclosing item's viewType; layout-1 holders have no
         * logo, action or extra view, so those getters return null there.
         */
        private EntryViewHolder(View itemView, ItemAdapter adapter) {
            super(itemView, adapter);
            if (viewType == 0) {
                contentContainer = (ViewGroup) itemView.findViewById(R.id.ub);
                logo = (ImageView) itemView.findViewById(R.id.cl);
                titleView = (TextView) itemView.findViewById(R.id.dp);
                subtitleView = (TextView) itemView.findViewById(R.id.ce);
                timeView = (TextView) itemView.findViewById(R.id.a57);
                actionView = itemView.findViewById(R.id.aam);
                extraView = itemView.findViewById(R.id.aao);
            } else if (viewType == 1) {
                contentContainer = (ViewGroup) itemView.findViewById(R.id.ua);

                titleView = (TextView) itemView.findViewById(R.id.twenty_four_hour_view);
                subtitleView = (TextView) itemView.findViewById(R.id.cd);
                timeView = (TextView) itemView.findViewById(R.id.a56);
            }
        }

        @Override
        public View getContentContainer() {
            return contentContainer;
        }

        @Override
        public View getActionView() {
            return actionView;
        }

        @Override
        public View getExtraView() {
            return extraView;
        }
    }
}
