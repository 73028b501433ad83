package com.dalvevan.cleaner.fast.power;

import com.bridazo.test.module.junkclean.model.JunkWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Top row of one kind of junk (system, app cache, residual, ad, memory), expanding to its
 * categories. Its check box selects or clears every entry below it.
 */
public class JunkGroup extends JunkChildItem implements ExpandableItem {
    final String type;
    final List<JunkCategory> categories = new ArrayList<>();

    public JunkGroup(String type) {
        super(AppContext.getContext(), null);
        this.type = type;
    }

    public void addSubItem(JunkCategory category) {
        categories.add(category);
    }

    public void addCategory(JunkCategory category) {
        categories.add(category);
    }

    @Override
    public List<JunkCategory> getSubItems() {
        return categories;
    }

    public List<JunkCategory> getCategories() {
        return categories;
    }

    @Override
    List<JunkWrapper> getWrappers() {
        List<JunkWrapper> wrappers = new ArrayList<>();
        for (JunkCategory category : categories) {
            wrappers.addAll(category.getWrappers());
        }
        return wrappers;
    }

    @Override
    String getTitle() {
        switch (type) {
            case "CATEGORY_SYSTEM_JUNK":
                return context.getString(R.string.a85);
            case "CATEGORY_APP_JUNK":
                return context.getString(R.string.aw);
            case "CATEGORY_RESIDUAL_JUNK":
                return context.getString(R.string.av);
            case "CATEGORY_AD_JUNK":
                return context.getString(R.string.v1);
            default:
                return context.getString(R.string.rz);
        }
    }
}
