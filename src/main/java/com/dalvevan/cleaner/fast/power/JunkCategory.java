package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bridazo.test.module.junkclean.model.JunkWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of junk: either one wrapped entry (an app's cache, a residual folder, an ad folder, a
 * running app) or a list of JunkChildItem rows that it expands to.
 */
public class JunkCategory extends JunkChildItem implements ExpandableItem {
    final String type;
    final List<JunkChildItem> children = new ArrayList<>();
    JunkGroup parent;
    JunkGroup group;
    boolean expandable = true;

    public JunkCategory(Context context, String type) {
        super(context, null);
        this.type = type;
    }

    public void setWrapper(JunkWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void addSubItem(JunkChildItem item) {
        children.add(item);
    }

    public void addChild(JunkChildItem item) {
        children.add(item);
    }

    @Override
    public List<JunkChildItem> getSubItems() {
        return children;
    }

    @Override
    List<JunkWrapper> getWrappers() {
        List<JunkWrapper> wrappers = new ArrayList<>();
        // A category with rows holds its own wrapper in its first row too, so it is counted there.
        if (wrapper != null && children.isEmpty()) {
            wrappers.add(wrapper);
        }
        for (JunkChildItem child : children) {
            wrappers.addAll(child.getWrappers());
        }
        return wrappers;
    }

    public long getTotalSize() {
        return super.getTotalSize();
    }

    @Override
    String getTitle() {
        switch (type) {
            case "CATEGORY_SYSTEM_JUNK":
                return context.getString(R.string.a85);
            case "CATEGORY_APK_JUNK":
                return context.getString(R.string.at);
            case "CATEGORY_RESIDUAL_JUNK":
                return wrapper == null ? context.getString(R.string.av) : wrapper.getName();
            default:
                return wrapper == null ? "" : wrapper.getName();
        }
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(adapter, viewHolder, position);
        ((JunkRowHolder) viewHolder).icon.setImageResource("CATEGORY_APK_JUNK".equals(type) ? R.drawable.hv
                : ("CATEGORY_RESIDUAL_JUNK".equals(type) ? R.drawable.i2 : R.drawable.hx));
    }
}
