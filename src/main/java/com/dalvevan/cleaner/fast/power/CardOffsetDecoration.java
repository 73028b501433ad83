package com.dalvevan.cleaner.fast.power;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts firstItemOffset above the first card and itemOffset above each other card. The offsets are
 * public so an animation can change them and invalidate the decorations.
 */
public final class CardOffsetDecoration extends RecyclerView.ItemDecoration {
    public int firstItemOffset;
    public int itemOffset;

    public CardOffsetDecoration(int firstItemOffset, int itemOffset) {
        this.firstItemOffset = firstItemOffset;
        this.itemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? firstItemOffset : itemOffset;
    }
}
