package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over AbstractItem rows. An expanded ExpandableItem has its sub items
 * right below it in {@link #items}. The listener given to the constructor gets clicks and swipes:
 * rows whose holder is swipeable can be swiped away, and the listener removes them.
 */
public class ItemAdapter<T extends AbstractItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items = new ArrayList<>();
    public boolean selectionEnabled;
    public boolean initialized;
    public final TouchCallback touchCallback = new TouchCallback();
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
    private final Object listener;
    private final List<AbstractItem> viewTypes = new ArrayList<>();
    private final List<T> extensions = new ArrayList<>();
    private final AdapterConfig config = new AdapterConfig();
    private RecyclerView recyclerView;
    private boolean animationOnScrolling = true;
    private int animatedPosition = -1;
    private int position;
    private boolean stickyHeaders;
    private boolean nextSelectionEnabled;

    public ItemAdapter(List<T> items) {
        this(items, null);
    }

    public ItemAdapter(List<T> items, Object listener) {
        this.listener = listener;
        touchCallback.enabled = listener instanceof RemovalListener || listener instanceof OnItemRemoveListener
                || listener instanceof SwipeListener || listener instanceof CardAdapter.RemoveListener;
        setItems(items);
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<T> newItems) {
        items = new ArrayList<>();
        if (newItems != null) {
            for (T item : newItems) {
                items.add(item);
                if (item instanceof ExpandableItem && item.isExpanded()) {
                    items.addAll((List<T>) subItemsOf(item));
                }
            }
        }
        items.addAll(extensions);
        animatedPosition = -1;
        notifyDataSetChanged();
    }

    public void updateItems(List<T> newItems) {
        setItems(newItems);
    }

    /** Adds a row that stays last, whatever items are set later. */
    public void addExtension(T item) {
        extensions.add(item);
        addItem(item);
    }

    /** Rebuilds the rows from the top-level items, so changed sub items show. */
    public void refresh() {
        List<T> topLevel = new ArrayList<>();
        for (T item : items) {
            if (getParentItem(item) == null && !extensions.contains(item)) {
                topLevel.add(item);
            }
        }
        setItems(topLevel);
    }

    /** Shows the sub items of rows that are expanded from the start. */
    public void expandInitialItems() {
        refresh();
    }

    public void prepare() {
        initialized = true;
    }

    public ItemAdapter getSelectionAdapter() {
        return this;
    }

    public void setNextSelectionEnabled(boolean enabled) {
        nextSelectionEnabled = enabled;
    }

    public void setStickyHeaders(boolean stickyHeaders) {
        this.stickyHeaders = stickyHeaders;
    }

    public AdapterConfig getConfig() {
        return config;
    }

    public AdapterConfig getAnimationConfig() {
        return config;
    }

    public AdapterConfig getAnimatorConfig() {
        return config;
    }

    /** While on, each row plays its entry animators the first time it is bound. */
    public void setAnimationOnScrolling(boolean enabled) {
        animationOnScrolling = enabled;
    }

    public void setAnimationEnabled(boolean enabled) {
        setAnimationOnScrolling(enabled);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Position of the row being bound. */
    public int getPosition() {
        return position;
    }

    public int getPosition(AbstractItem item) {
        return indexOf(item);
    }

    public int indexOf(AbstractItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(AbstractItem item) {
        removeItem(indexOf(item));
    }

    /** Removes the row, and its sub items when it is expanded. */
    public void removeItem(int position) {
        T item = getItem(position);
        if (item == null) {
            return;
        }
        int count = 1 + (item instanceof ExpandableItem && item.isExpanded() ? shownSubItems(position) : 0);
        for (int i = 0; i < count; i++) {
            items.remove(position);
        }
        notifyItemRangeRemoved(position, count);
    }

    public void remove(int position) {
        removeItem(position);
    }

    /** The expandable row whose sub items hold this item, or null. */
    public AbstractItem getParentItem(AbstractItem child) {
        for (T item : items) {
            if (item instanceof ExpandableItem && item.getSubItems() != null) {
                for (AbstractItem sub : item.getSubItems()) {
                    if (sub == child) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public boolean isExpanded(int position) {
        T item = getItem(position);
        return item != null && item.isExpanded();
    }

    public boolean isItemExpanded(int position) {
        return isExpanded(position);
    }

    public boolean isItemVisible(int position) {
        return isExpanded(position);
    }

    @SuppressWarnings("unchecked")
    public void expand(int position) {
        T item = getItem(position);
        if (!(item instanceof ExpandableItem) || item.isExpanded()) {
            return;
        }
        List<T> subItems = (List<T>) subItemsOf(item);
        item.setExpanded(true);
        items.addAll(position + 1, subItems);
        notifyItemRangeInserted(position + 1, subItems.size());
    }

    public void collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof ExpandableItem) || !item.isExpanded()) {
            return;
        }
        int count = shownSubItems(position);
        item.setExpanded(false);
        for (int i = 0; i < count; i++) {
            items.remove(position + 1);
        }
        notifyItemRangeRemoved(position + 1, count);
    }

    private List<? extends AbstractItem> subItemsOf(AbstractItem item) {
        List<? extends AbstractItem> subItems = item.getSubItems();
        return subItems == null ? new ArrayList<AbstractItem>() : subItems;
    }

    private int shownSubItems(int position) {
        List<? extends AbstractItem> subItems = subItemsOf(items.get(position));
        int count = 0;
        while (position + 1 + count < items.size() && subItems.contains(items.get(position + 1 + count))) {
            count++;
        }
        return count;
    }

    void onItemClicked(int position) {
        if (listener instanceof ClickListener) {
            ((ClickListener) listener).onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        AbstractItem item = items.get(position);
        for (int i = 0; i < viewTypes.size(); i++) {
            AbstractItem known = viewTypes.get(i);
            if (known.getClass() == item.getClass() && known.getLayoutId() == item.getLayoutId()) {
                return i;
            }
        }
        viewTypes.add(item);
        return viewTypes.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return create(viewTypes.get(viewType), LayoutInflater.from(parent.getContext()), parent);
    }

    RecyclerView.ViewHolder create(AbstractItem item, LayoutInflater inflater, ViewGroup parent) {
        return item.createViewHolder(of(this), inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.position = position;
        bind(items.get(position), holder, position);
        if (animationOnScrolling && position > animatedPosition && holder instanceof AbstractViewHolder) {
            animatedPosition = position;
            List<Animator> animators = new ArrayList<>();
            ((AbstractViewHolder) holder).addAnimators(animators);
            if (!animators.isEmpty()) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                set.start();
            }
        }
    }

    void bind(AbstractItem item, RecyclerView.ViewHolder holder, int position) {
        item.bindViewHolder(of(this), holder, position);
    }

    /** Any ItemAdapter as the adapter of AbstractItems that item callbacks take. */
    @SuppressWarnings("unchecked")
    static ItemAdapter<AbstractItem> of(ItemAdapter<?> adapter) {
        return (ItemAdapter<AbstractItem>) adapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        touchHelper.attachToRecyclerView(null);
        this.recyclerView = null;
    }

    /** Swipes rows whose holder is swipeable, and hands the swiped position to the listener. */
    public final class TouchCallback extends ItemTouchHelper.Callback {
        boolean enabled;

        public void enable() {
            enabled = true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            boolean swipeable = holder instanceof AbstractViewHolder && ((AbstractViewHolder) holder).swipeable;
            AbstractItem item = getItem(holder.getAdapterPosition());
            if (!enabled || !(swipeable || item != null && item.swipeable)) {
                return 0;
            }
            return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            int position = holder.getAdapterPosition();
            if (listener instanceof SwipeListener) {
                ((SwipeListener) listener).onItemSwiped(position);
            } else if (listener instanceof RemovalListener) {
                ((RemovalListener) listener).removeItem(position);
            } else if (listener instanceof OnItemRemoveListener) {
                ((OnItemRemoveListener) listener).onItemRemove(position);
            } else if (listener instanceof CardAdapter.RemoveListener) {
                ((CardAdapter.RemoveListener) listener).removeItemAt(position);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            if (!(holder instanceof AbstractViewHolder)) {
                super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
                return;
            }
            AbstractViewHolder row = (AbstractViewHolder) holder;
            setVisible(row.getActionView(), dX > 0);
            setVisible(row.getExtraView(), dX < 0);
            ViewCompat.setElevation(row.itemView, isCurrentlyActive ? row.getCornerRadius() : 0f);
            getDefaultUIUtil().onDraw(c, recyclerView, row.getContentContainer(), dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            View front = holder instanceof AbstractViewHolder ? ((AbstractViewHolder) holder).getContentContainer() : holder.itemView;
            getDefaultUIUtil().clearView(front);
            ViewCompat.setElevation(holder.itemView, 0f);
        }

        private void setVisible(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public interface ClickListener {
        boolean onItemClick(int position);
    }

    public interface SwipeListener {
        void onItemSwiped(int position);
    }

    public interface RemovalListener {
        void removeItem(int position);
    }

    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }
}
