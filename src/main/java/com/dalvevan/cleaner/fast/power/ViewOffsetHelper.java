/*
 * Stores a view's laid-out top and left and the offsets wanted from them. It passes to
 * ViewOffsetUtils only the difference between the wanted offset and how far the view already sits
 * from its layout position.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class ViewOffsetHelper {
    /**
     * Both layout fields are set by the caller after each layout, before applyOffsets runs.
     */
    int layoutTop;
    int layoutLeft;
    int offsetTop;
    int offsetLeft;

    final View view;

    /**
     * @param view 要偏移的视图。
     */
    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    final void applyOffsets() {
        // 根据布局时记录的位置与当前位置之差，算出还需移动的距离
        ViewOffsetUtils.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        // Example: with layoutLeft 0, current left 4 and offsetLeft 10, the call passes 6.
        ViewOffsetUtils.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
    }

    /**
     * 设置顶部和底部偏移量。
     *
     * @return 如果值 Top 值已更改，则为 true；否则为 false
     */
    public final boolean setTopAndBottomOffset(int offset) {
        // An unchanged value returns false and leaves the view alone.
        if (offsetTop == offset) {
            return false;
        }
        offsetTop = offset;
        // Applies the new top offset at once; offsetLeft is applied again as well.
        applyOffsets();
        return true;
    }
}
