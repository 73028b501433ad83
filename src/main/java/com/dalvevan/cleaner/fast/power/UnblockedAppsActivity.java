/*
 * Lists installed apps with one checkbox each, backed by a package list held in a provider.
 * onCreate fetches that list through ProviderClient, builds one AppItem for each labelled app
 * except this app, sorts the items and passes them to AppListAdapter, which puts a header row
 * first. Each tap flips an item's flag, redraws its row and tells the provider to add or remove
 * that package. onResume closes the screen and shows the permission hint unless listener access is
 * on and a request is pending.
 */
package com.dalvevan.cleaner.fast.power;

import com.bumptech.glide.GenericRequestBuilder;
import android.support.v7.app.ActionBar;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnblockedAppsActivity extends ToolbarActivity {

    @Override public int getCurrentTheme() {
        return R.style.f8;
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bz);

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getString(R.string.dd));
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mi));
        Drawable navigationIcon = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(
                    ColorUtils.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(navigationIcon);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Stays empty if the provider call returns no bundle or no list; in that case every app is
        // shown as unblocked.
        final List<String> packageNames = new ArrayList<>();
        Bundle bundle = ProviderClient.callMethod(NotificationSettings.getProviderUri(AppContext.getContext()), "METHOD_GET_UNBLOCKED_APP_LIST", null);
        if (bundle != null) {
            ArrayList<String> unblockedAppList
                    = bundle.getStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST");
            if (unblockedAppList != null) {
                packageNames.addAll(unblockedAppList);
            }
        }

        List<ListItem> items = new ArrayList<>();
        // Apps with a null or empty label are skipped, and so is this app's own package.
        List<ApplicationInfo> apps = AppInfoHelper.instance.getInstalledApplications();
        for (ApplicationInfo app : apps) {
            // 不显示自己
            if (TextUtils.equals(app.packageName, getPackageName())) {
                continue;
            }

            String label = AppInfoHelper.instance.getLabel(app);
            if (!TextUtils.isEmpty(label)) {
                AppItem item = new AppItem();
                item.label = label;
                item.packageName = app.packageName;
                // Being in the provider's list sets unblocked to false, so a listed package shows
                // unchecked and an unlisted one shows checked.
                item.unblocked = !packageNames.contains(app.packageName);
                items.add(item);
            }
        }

        // Sort
        Collections.sort(items, new Comparator() {
            // Items with unblocked false come first and unblocked ones after them; within each
            // group, labels are compared ignoring case. For A (unblocked) and b, C (both not), the
            // order is b, C, A. Only AppItems are in this list, so the casts hold.
            @Override public int compare(Object lhs, Object rhs) {
                AppItem app1 = (AppItem) lhs;
                AppItem app2 = (AppItem) rhs;
                if (!app1.unblocked && app2.unblocked) {
                    return -1;
                } else if (app1.unblocked && !app2.unblocked) {
                    return 1;
                } else {
                    return app1.label.compareToIgnoreCase(app2.label);
                }
            }
        });

        // The adapter places the sorted items after its own header, so adapter position 0 is the
        // header and the app at index n is at position n + 1.
        final RecyclerView.Adapter adapter = new AppListAdapter(items);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.a59);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override public void onResume() {
        super.onResume();
        // The screen works only while listener access is on and a request is pending. Otherwise
        // the permission hint is shown and the screen closes at once, which can also happen on the
        // first resume right after onCreate.
        if (NotificationListenerChecker.isNotificationListenerEnabled(this) && NotificationSettings.isRequestPending()) {
            AnalyticsReporter.logEvent("NotiOrganizer_Setting_Viewed");
        } else {
            OrganizerScheduler.showPermissionHint(this);
            finish();
        }
    }

    @Override public void setStatusBarColor() {
        // With the translucent status bar on KitKat and later, the app bar's top padding grows by
        // the status bar height (for example 0 + 72 px = 72 px), so its content sits below the
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setupStatusBar(this);
            StatusBarHelper.setTranslucent(this);
            LinearLayout appBarLayout = (LinearLayout) findViewById(R.id.a2w);
            appBarLayout.setPadding(appBarLayout.getPaddingLeft(),
                    appBarLayout.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this),
                    appBarLayout.getPaddingRight(),
                    appBarLayout.getPaddingBottom());
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the screen, but the return value still comes from the superclass for
            // every item, home included.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row model: the view type it returns picks the layout in AppListAdapter, 0 for the header and
     * 1 for an app.
     */
    abstract class ListItem {
        public abstract int getViewType();
    }

    final class HeaderItem extends ListItem {

        @Override public int getViewType() {
            return 0;
        }
    }

    final class AppItem extends ListItem {

        public String label;
        public String packageName;
        /**
         * Matches the checkbox; true means the package is absent from the provider's list.
         */
        public boolean unblocked;

        @Override public int getViewType() {
            return 1;
        }
    }

    final class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ck);
            title = (TextView) itemView.findViewById(R.id.dn);
            subtitle = (TextView) itemView.findViewById(R.id.c_);
            checkBox = (CheckBox) itemView.findViewById(R.id.c9);
        }
    }

    final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ListItem> items = new ArrayList<>();

        /**
         * The header goes in first, so items.size() is one more than the number of apps passed in.
         */
        public AppListAdapter(List<ListItem> items) {
            this.items.add(new HeaderItem());
            this.items.addAll(items);
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types other than 0 and 1 leave holder null; getItemViewType only ever returns
            // those two values.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    // A header row holds only the inflated layout and needs no binding, so an
                    // anonymous ViewHolder is enough.
                    holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.gb, parent, false)) {};
                    break;
                case 1:
                    holder = new AppViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fw, parent, false));
                    break;
            }
            return holder;
        }

        @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    break;
                case 1:
                    final AppViewHolder viewHolder = (AppViewHolder) holder;
                    // The position indexes the list that already contains the header, so no offset
                    // is needed here.
                    ListItem obj = items.get(position);
                    final AppItem item = (AppItem) obj;
                    // The icon is loaded by package name through the request builder from
                    // ImageRequestFactory.
                    GenericRequestBuilder request = ImageRequestFactory.buildImageRequest(UnblockedAppsActivity.this);
                    request.load(item.packageName).into(viewHolder.icon);

                    viewHolder.title.setText(item.label);
                    // The subtitle shows and the checkbox is ticked only for unblocked apps; both
                    // are set on every bind because rows are reused.
                    viewHolder.subtitle.setVisibility(item.unblocked ? View.VISIBLE : View.GONE);
                    viewHolder.checkBox.setChecked(item.unblocked);

                    // The listener captures this bind's item and holder, and the next bind of the
                    // row replaces it.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // The local state changes first and the provider call follows.
                            // Becoming unblocked removes the package from the provider list and
                            // becoming blocked adds it, which matches how onCreate read the list.
                            item.unblocked = !item.unblocked;
                            viewHolder.subtitle.setVisibility(item.unblocked ? View.VISIBLE : View.GONE);
                            viewHolder.checkBox.setChecked(item.unblocked);
                            Bundle extras = new Bundle();
                            extras.putString("EXTRA_APP_PACKAGE_NAME", item.packageName);
                            if (item.unblocked) {
                                ProviderClient.callMethod(NotificationSettings.getProviderUri(AppContext.getContext()),
                                        "METHOD_REMOVE_APP_FROM_UNBLOCK_LIST", extras);
                            } else {
                                ProviderClient.callMethod(NotificationSettings.getProviderUri(AppContext.getContext()),
                                        "METHOD_ADD_APP_TO_UNBLOCK_LIST", extras);
                            }

                        }
                    });
                    break;
            }
        }

        @Override public int getItemCount() {
            return items.size();
        }

        /**
         * Delegates to the row model, so header rows and app rows map to their layouts without
         * position checks.
         */
        @Override public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }
    }
}
