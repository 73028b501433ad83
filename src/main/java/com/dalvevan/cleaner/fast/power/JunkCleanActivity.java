/*
 * Screen that lists the junk-clean ignore entries stored in preferences, grouped by category, in
 * an animated RecyclerView. onCreate sets up the toolbar with an up button, builds the item tree
 * through buildCategories and hands it to the adapter. buildCategories reads four preference lists
 * and links every item to its parent, so rows can later remove themselves from their group.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class JunkCleanActivity extends ToolbarActivity {
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gt);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getString(R.string.pt));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The whole item tree is built before the adapter and passed as its initial data.
        final ItemAdapter itemAdapter = new ItemAdapter<>(buildCategories());

        // Turns on the adapter's animation config, with a duration of 375 and a default
        // interpolator.
        final AdapterConfig config = itemAdapter.getConfig().setEnabled(true);
        config.duration = 375L;
        config.setInterpolator(new AnimatorDefaults());
        final SmoothScrollLinearLayoutManager smoothScrollLinearLayoutManager = new SmoothScrollLinearLayoutManager(this);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.aay);
        recyclerView.setLayoutManager(smoothScrollLinearLayoutManager);
        recyclerView.setItemAnimator(new ItemAnimator());
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Returns groups in a fixed order: system (only below API 23), residual, app cache, then ad. A
     * group is returned even when it holds no items.
     */
    private static List<AbstractItem> buildCategories() {
        final List<AbstractItem> list = new ArrayList<>();
        final String category_SYSTEM_JUNK = "CATEGORY_SYSTEM_JUNK";
        // System junk is a single category item with one child per ignored package, wrapped in its
        // own group.
        final JunkCategoryGroup junkCategoryGroup = new JunkCategoryGroup(category_SYSTEM_JUNK);
        final JunkCategoryItem junkCategoryItem = new JunkCategoryItem(category_SYSTEM_JUNK);
        final JunkCategoryGroup junkCategoryGroup2 = new JunkCategoryGroup("CATEGORY_APP_JUNK");
        final JunkCategoryGroup junkCategoryGroup3 = new JunkCategoryGroup("CATEGORY_AD_JUNK");
        final JunkCategoryGroup junkCategoryGroup4 = new JunkCategoryGroup("CATEGORY_RESIDUAL_JUNK");
        for (final String next : JunkCleanPrefs.getSystemJunkIgnoreList()) {
            final JunkItem junkItem = new JunkItem("SYSTEM_JUNK");
            junkItem.packageName = next;
            junkCategoryItem.addChild(junkItem);
            // Both links are set: the child is added to the parent's list, and the parent is
            // stored on the child.
            junkItem.parent = junkCategoryItem;
        }
        // Each residual pair becomes its own category: the second value is the label, and the
        // first is the detail later used to remove the ignore entry.
        for (final StringPair stringPair : JunkCleanPrefs.getResidualJunkIgnoreItems()) {
            final JunkCategoryItem junkCategoryItem2 = new JunkCategoryItem("CATEGORY_RESIDUAL_JUNK");
            junkCategoryItem2.label = stringPair.getSecond();
            junkCategoryItem2.detail = stringPair.getFirst();
            junkCategoryGroup4.addItem(junkCategoryItem2);
            junkCategoryItem2.parentGroup = junkCategoryGroup4;
        }
        // Each cache rule becomes one category under the app-junk group, with detail set to the
        // package name, which bindViewHolder loads as the icon.
        for (final JunkIgnoreRule junkIgnoreRule : JunkCleanPrefs.getCacheJunkIgnoreList()) {
            final JunkCategoryItem junkCategoryItem3 = new JunkCategoryItem("CATEGORY_CACHE_JUNK");
            junkCategoryItem3.label = junkIgnoreRule.getLabel();
            junkCategoryItem3.detail = junkIgnoreRule.getPackageName();
            junkCategoryGroup2.addItem(junkCategoryItem3);
            junkCategoryItem3.parentGroup = junkCategoryGroup2;

            // One APP_JUNK child per stored path, each carrying the rule's package name.
            for (final String next3 : junkIgnoreRule.getPaths()) {
                final JunkItem junkItem2 = new JunkItem("APP_JUNK");
                junkItem2.packageName = junkIgnoreRule.getPackageName();
                junkItem2.path = next3;
                junkCategoryItem3.addChild(junkItem2);
                junkItem2.parent = junkCategoryItem3;
            }
        }
        // Ad entries carry only a label, so their detail stays null.
        for (final String str : JunkCleanPrefs.getAdJunkIgnoreList()) {
            final JunkCategoryItem junkCategoryItem4 = new JunkCategoryItem("CATEGORY_AD_JUNK");
            junkCategoryItem4.label = str;
            junkCategoryGroup3.addItem(junkCategoryItem4);
            junkCategoryItem4.parentGroup = junkCategoryGroup3;
        }

        junkCategoryGroup.addItem(junkCategoryItem);
        // The system junk category is only listed below Android 6.0
        if (Build.VERSION.SDK_INT < 23) {
            list.add(junkCategoryGroup);
        }
        list.add(junkCategoryGroup4);
        list.add(junkCategoryGroup2);
        list.add(junkCategoryGroup3);
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The toolbar's up button simply finishes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
