/*
 * CoordinatorLayout behavior that keeps a view at a top and left offset from its laid-out
 * position. On each layout pass the parent lays the child out first. The new top and left are then
 * recorded in a lazily created ViewOffsetHelper, and the stored offsets are applied again. Offsets
 * set before the first layout are kept as pending values, applied at the next layout and then
 * cleared.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * 在 {@link #a(CoordinatorLayout, View, int)} 中创建，用于设置视图的偏移量。
     */
    private ViewOffsetHelper offsetHelper;

    /**
     * 需要应用于视图的初始偏移量。
     */
    private int pendingTopOffset = 0;

    /**
     *需要应用于视图的初始偏移量。
     */
    private int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {}

    /**
     * 如果要在布局中指定自己的行为。
     */
    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        // Used when the behavior is declared in layout XML.
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        //调用CoordinatorLayout布局。
        superOnLayoutChild(parent, child, layoutDirection);

        // The helper is created on the first layout and reused afterwards, so it stays bound to
        // the first child it was given.
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(child);
        }
        //存储并应用布局值。
        offsetHelper.layoutTop = offsetHelper.view.getTop();
        offsetHelper.layoutLeft = offsetHelper.view.getLeft();
        // The parent layout has just put the view back at its laid-out position, so the stored
        // offsets must be applied again or they would be lost.
        offsetHelper.applyOffsets();

        // Now offset the view by any pending values
        if (pendingTopOffset != 0) {
            // Setting through the helper updates offsetTop. Clearing the pending value stops it
            // from overriding later calls.
            offsetHelper.setTopAndBottomOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }
        if (pendingLeftOffset != 0) {
            // The helper has no left setter, so the field is written and applyOffsets runs only
            // when the value actually changes.
            if (offsetHelper.offsetLeft != pendingLeftOffset) {
                offsetHelper.offsetLeft = pendingLeftOffset;
                offsetHelper.applyOffsets();
            }
            pendingLeftOffset = 0;
        }

        // Returning true tells CoordinatorLayout that this behavior laid out the child.
        return true;
    }

    /**
     * 调用默认的onLayoutChild（）实现。此方法用于允许子类使用自定义子项重写onLayoutChild()视图布局
     *
     * @see #a(CoordinatorLayout, View, int)
     */
    protected void superOnLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Subclasses can override this to lay the child out in their own way before the offsets
        // are applied.
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * 对于布局锚定的视图，设置检视图的顶部和底部偏移量。
     *
     * <p> {@link ViewOffsetHelper#setTopAndBottomOffset(int)}. 请注意，此方法可用于设置预运行偏移量（即在子进程布局之前），在这种情况下将返回false。
     *
     * @param offset 要设置的偏移量， 以像素为单位。
     * @return 如果值更改，则为 true；否则为false。
     */
    public boolean setTopAndBottomOffset(int offset) {
        // Before the first layout, the value is stored as pending and false is returned. For
        // example, a call with 10 returns false, and the next layout applies an offset of 10.
        if (offsetHelper != null) {
            return offsetHelper.setTopAndBottomOffset(offset);
        } else {
            pendingTopOffset = offset;
        }
        return false;
    }

    /**
     * 获取顶部和底部偏移量。
     *
     * @return 顶部和底部偏移量，以像素为单位。
     */
    public int getTopAndBottomOffset() {
        // Returns 0 before the first layout, even when a pending top offset is waiting.
        return offsetHelper != null ? offsetHelper.offsetTop : 0;
    }
}
