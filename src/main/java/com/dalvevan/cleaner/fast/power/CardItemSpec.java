package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A card of a settings list (CardItemModel). Cards answer under several names whether they are
 * shown and when they are released; each alias falls through to the next.
 */
public interface CardItemSpec {
    RecyclerView.ViewHolder createViewHolder(Context context);

    void bindViewHolder(Context context, CardItemModel model, RecyclerView.ViewHolder holder);

    default int getLayoutId() {
        return getLayoutRes();
    }

    default int getLayoutRes() {
        return 0;
    }

    /** Whether the list shows this card. */
    default boolean isAvailable() {
        return isEnabled();
    }

    default boolean isEnabled() {
        return isSwitchable();
    }

    default boolean isSwitchable() {
        return shouldShow();
    }

    default boolean shouldShow() {
        return isSpanFullWidth();
    }

    default boolean isSpanFullWidth() {
        return true;
    }

    /** Called when the list is destroyed. */
    default void release() {
        recycle();
    }

    default void recycle() {
        onDetached();
    }

    default void onDetached() {
        onReleased();
    }

    default void onReleased() {
        onRecycle();
    }

    default void onRecycle() {
    }
}
