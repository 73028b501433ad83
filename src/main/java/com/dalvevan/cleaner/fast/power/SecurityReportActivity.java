/*
 * Shows the security report for the package names passed in EXTRA_KEY_APP_LIST. The screen has a
 * count header, an expandable list with one group per app, each holding one child with the app's
 * sensitive-permission count and APK size, and an ad area. onCreate starts the native ad load,
 * builds the list, then posts a runnable that attaches the ad view after layout and caps the list
 * height. Opening the report broadcasts the cancel action, so the notification's pending list is
 * emptied. onDestroy marks the ad view destroyed and releases the ad and the loader.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SecurityReportActivity extends LanguageAwareActivity {
    /**
     * Permissions counted for each app, by exact string match against the app's requested
     * permissions; a permission not in this set, such as coarse location, adds nothing.
     */
    private static final Set<String> SENSITIVE_PERMISSIONS = new TreeSet<String>() {
        {
            add("android.permission.CAMERA");
            add("android.permission.READ_CONTACTS");
            add("android.permission.ACCESS_FINE_LOCATION");
            add("android.permission.RECORD_AUDIO");
            add("android.permission.READ_PHONE_STATE");
            add("android.permission.BODY_SENSORS");
            add("android.permission.READ_EXTERNAL_STORAGE");
        }
    };
    private ItemAdapter<AbstractItem> adapter;
    private ViewGroup adContainer;
    private View contentView;
    private RecyclerView recyclerView;
    private SecurityAdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.il);
        this.adContainer = (ViewGroup) findViewById(R.id.ae0);
        this.contentView = findViewById(R.id.rn);
        this.adView = new SecurityAdView(this);
        final SecurityAdView securityAdView = this.adView;
        // The ad loads only when the view may display ads, no loader exists yet and external ads
        // are off for SecurityReport. Otherwise no ad arrives: the posted runnable then calls
        // showAdView if ads are disallowed, or calls showNativeAd with a null ad, which draws
        // nothing.
        if (securityAdView.shouldDisplayAd && securityAdView.adLoader == null && !ExternalAdsPolicy.isExternalAdsEnabled("SecurityReport")) {
            securityAdView.adLoader = AdLoaderFactory.createLoader("ManyInOne");
            securityAdView.adLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public final void onAdReceived(List<NativeAd> list) {
                    // An empty result leaves nativeAd null, so only onAdFinished can still change
                    // what is displayed.
                    if (list == null || list.isEmpty()) {
                        Logger.log(SecurityAdView.TAG, "AcbNativeAdLoader(), list == null || list.isEmpty()");
                        return;
                    }
                    // Only the first returned ad is used.
                    securityAdView.nativeAd = list.get(0);
                    // A click on the ad fires the view's callback, which the posted runnable sets
                    // to finish this screen without animation.
                    securityAdView.nativeAd.clickListener = new NativeAd.AdClickListener() {
                        @Override
                        public final void onAdClicked() {
                            if (securityAdView.callBack != null) {
                                securityAdView.callBack.onEvent("");
                            }
                        }
                    };
                    // The ad and the attachment can finish in either order; this branch covers an
                    // ad that arrives after the view was shown, and the runnable covers one that
                    // arrived before.
                    if (securityAdView.shown) {
                        securityAdView.showNativeAd(securityAdView.nativeAd);
                    }
                }

                @Override
                public final void onAdFinished(AdError adError) {
                    Logger.log(SecurityAdView.TAG, "onAdFinished(), error = " + String.valueOf(adError));
                    // A null error means loading ended normally; only a real error switches to the
                    // provider's fallback view.
                    if (adError != null) {
                        securityAdView.showAdView();
                    }
                }
            });
        } else {
            Logger.log(SecurityAdView.TAG, "checkToLoadAd(), shouldDisplayAd:" + securityAdView.shouldDisplayAd + "  nativeAdLoader == null ? " + (securityAdView.adLoader != null));
        }
        // Each package becomes exactly one group, so the count used by both plural headers equals
        // the number of packages in the extra.
        List<AbstractItem> items = createItems();
        ((TextView) findViewById(R.id.adw)).setText(getResources().getQuantityString(R.plurals.v, items.size(), Integer.valueOf(items.size())));
        ((TextView) findViewById(R.id.ae1)).setText(getResources().getQuantityString(R.plurals.t, items.size(), Integer.valueOf(items.size())));
        findViewById(R.id.aea).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SecurityReportActivity.this.finish();
                Analytics.logEvent("SecurityReport_Clicked", "Type", "Close_Click");
            }
        });
        findViewById(R.id.bt).setVisibility(View.GONE);
        this.adapter = new ItemAdapter<>(items);
        this.adapter.expandInitialItems();
        this.recyclerView = (RecyclerView) findViewById(R.id.ae2);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        // Posting defers this until after the first layout pass, so getHeight returns the laid-out
        // list height used for the cap below.
        this.recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                if (SecurityReportActivity.this.adView != null) {
                    SecurityReportActivity.this.adView.setCallBack(new ContentListener2() {
                        @Override
                        public final void onEvent(String s) {
                            SecurityReportActivity.this.finish();
                            SecurityReportActivity.this.overridePendingTransition(0, 0);
                        }
                    });
                    SecurityReportActivity.this.contentView.setVisibility(View.VISIBLE);
                    SecurityReportActivity.this.adContainer.setVisibility(View.VISIBLE);
                    SecurityReportActivity.this.adContainer.removeAllViews();
                    SecurityReportActivity.this.adContainer.addView(SecurityReportActivity.this.adView, -1, -1);
                    SecurityAdView securityAdView = SecurityReportActivity.this.adView;
                    // The shown flag makes the ad render once, and it tells a later onAdReceived
                    // to render the ad itself.
                    if (!securityAdView.shown) {
                        securityAdView.shown = true;
                        if (securityAdView.shouldDisplayAd) {
                            // nativeAd may still be null here if loading has not finished;
                            // showNativeAd then does nothing and the load callback shows it later.
                            securityAdView.showNativeAd(securityAdView.nativeAd);
                        } else {
                            securityAdView.showAdView();
                        }
                    }
                    // Caps the list at three times the row dimension: a 900 px list with a 200 px
                    // row dimension becomes 600 px, while a 400 px list stays 400 px.
                    SecurityReportActivity.this.recyclerView.getLayoutParams().height = Math.min(SecurityReportActivity.this.recyclerView.getHeight(), SecurityReportActivity.this.getResources().getDimensionPixelSize(R.dimen.qb) * 3);
                    SecurityReportActivity.this.recyclerView.requestLayout();
                    Logger.log("SecurityReportActivity", "cardViewContainer.addView(handlerView) SUCCESS");
                }
            }
        });
        AdEventTracker.logEvent("SecurityReport_Viewed");
        // Empties the shared pending list, so the next install posts a notification for that app
        // alone.
        sendBroadcast(new Intent("ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION"));
    }

    private List<AbstractItem> createItems() {
        List<AbstractItem> items = new ArrayList<>();
        ArrayList<String> appList = getIntent().getStringArrayListExtra("EXTRA_KEY_APP_LIST");
        for (int i = 0; i < appList.size(); i++) {
            // Each group gets one child for the same package; only the first group starts
            // expanded.
            GroupItem groupItem = new GroupItem(appList.get(i), i == 0);
            AppItem appItem = new AppItem(appList.get(i), groupItem);
            groupItem.apps.add(appItem);
            items.add(groupItem);
        }
        return items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            SecurityAdView securityAdView = this.adView;
            // Setting destroyed stops a late ad callback from adding views to the torn-down
            // screen.
            securityAdView.destroyed = true;
            if (securityAdView.nativeAd != null) {
                securityAdView.nativeAd.release();
            }
            if (securityAdView.adLoader != null) {
                securityAdView.adLoader.cancel();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both the close button and the ad-click callback go through here, so every exit skips the
        // transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getCurrentTheme() {
        return R.style.ms;
    }

    /**
     * Child row of a group: computes its permission-count and size texts once, when it is
     * constructed, and binds them to its holder together with a button that opens the system
     * app-details screen.
     */
    final class AppItem extends AbstractItem implements ChildItem {
        private String appSizeText;
        String packageName;
        private String permissionCountText;
        private ParentItem parent;

        @Override
        public final ParentItem getParentItem() {
            return this.parent;
        }

        @Override
        public final void setParentItem(ParentItem parent2) {
            this.parent = parent2;
        }

        @Override
        public final int getLayoutId() {
            return R.layout.eb;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent2) {
            return new AppViewHolder(inflater.inflate(R.layout.eb, parent2, false), adapter);
        }

        @Override
        public final void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            appViewHolder.permissionCountView.setText(this.permissionCountText);
            appViewHolder.sizeView.setText(this.appSizeText);
            appViewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Uri uri = Uri.parse("package:" + AppItem.this.packageName);
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    SecurityReportActivity.this.startActivity(intent);
                    Analytics.logEvent("SecurityReport_Clicked", "Type", "Item_Click");
                }
            });
        }

        @Override
        public final boolean equals(Object obj) {
            // Equality is identity, so two items for the same package are still distinct.
            if (this != obj) {
                return false;
            }
            return true;
        }

        /**
         * If the package lookup throws, the size text becomes empty. The permission count keeps
         * whatever was counted before the failure, which is 0 when the first lookup fails. An app
         * requesting CAMERA and RECORD_AUDIO counts 2.
         */
        public AppItem(String packageName2, ParentItem parent2) {
            this.packageName = packageName2;
            this.parent = parent2;
            int permissionCount = 0;
            String sizeText;
            try {
                PackageManager packageManager = SecurityReportActivity.this.getPackageManager();
                // 4096 = GET_PERMISSIONS
                String[] requestedPermissions = packageManager.getPackageInfo(packageName2, 4096).requestedPermissions;
                // requestedPermissions is null for an app that requests none; the count then stays
                // 0.
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (SecurityReportActivity.SENSITIVE_PERMISSIONS.contains(requestedPermissions[i])) {
                            permissionCount++;
                        }
                    }
                }
                // 128 = GET_META_DATA
                long fileSize = new File(packageManager.getApplicationInfo(packageName2, 128).sourceDir).length();
                sizeText = new FormattedSize(fileSize).text;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                sizeText = "";
            }
            this.permissionCountText = SecurityReportActivity.this.getResources().getQuantityString(R.plurals.w, permissionCount, Integer.valueOf(permissionCount));
            this.appSizeText = SecurityReportActivity.this.getString(R.string.a00, sizeText);
        }

        final class AppViewHolder extends CardViewHolder3 {
            private TextView permissionCountView;
            private TextView sizeView;
            private View detailButton;

            public AppViewHolder(View itemView, ItemAdapter adapter) {
                super(itemView, adapter);
                this.permissionCountView = (TextView) itemView.findViewById(R.id.a6t);
                this.sizeView = (TextView) itemView.findViewById(R.id.aim);
                this.detailButton = itemView.findViewById(R.id.o0);
            }
        }
    }

    /**
     * Group row for one package that shows its icon, its label and an expand arrow, and owns the
     * single AppItem created with it.
     */
    final class GroupItem extends AbstractItem implements ExpandableItem, ParentItem {
        List<AppItem> apps = new ArrayList<>();
        private boolean expanded;
        private String packageName;

        public GroupItem(String packageName2, boolean expanded2) {
            this.packageName = packageName2;
            this.expanded = expanded2;
        }

        @Override
        public final int getLayoutId() {
            return R.layout.fa;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new GroupViewHolder(inflater.inflate(R.layout.fa, parent, false), adapter);
        }

        @Override
        public final void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // The child container's visibility and the arrow drawable both follow the expanded
            // flag.
            groupViewHolder.childContainer.setVisibility(this.expanded ? 8 : 0);
            groupViewHolder.arrowView.setImageResource(this.expanded ? R.drawable.ho : R.drawable.hp);
            // The icon is loaded by package name through the image request, and the title comes
            // from the shared label cache.
            ImageRequestFactory.buildImageRequest(SecurityReportActivity.this).load(this.packageName).into(groupViewHolder.iconView);
            groupViewHolder.titleView.setText(AppLabelCache.INSTANCE.getLabel(this.packageName));
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return false;
            }
            return true;
        }

        @Override
        public final boolean isExpanded() {
            return this.expanded;
        }

        @Override
        public final void setExpanded(boolean newExpanded) {
            this.expanded = newExpanded;
        }

        @Override
        public final int getViewType() {
            // Every group uses view type 0.
            return 0;
        }

        @Override
        public final List<AppItem> getChildren() {
            return this.apps;
        }

        final class GroupViewHolder extends AbstractViewHolder {
            private View childContainer;
            private ImageView iconView;
            private ImageView arrowView;
            private TextView titleView;

            public GroupViewHolder(View itemView, ItemAdapter adapter) {
                super(itemView, adapter);
                this.iconView = (ImageView) itemView.findViewById(R.id.xs);
                this.arrowView = (ImageView) itemView.findViewById(R.id.s5);
                this.titleView = (TextView) itemView.findViewById(R.id.dm);
                this.childContainer = itemView.findViewById(R.id.rl);
            }

            @Override
            public final void onItemCollapsed(int positionStart) {
                super.onItemCollapsed(positionStart);
                if (adapter.isExpanded(positionStart)) {
                    adapter.notifyItemChanged(positionStart, true);
                }
            }

            @Override
            public final void onItemExpanded(int positionStart) {
                // Mirror of the collapse case: re-binds when the adapter does not report the
                // position as expanded after the base handling.
                super.onItemExpanded(positionStart);
                if (!adapter.isExpanded(positionStart)) {
                    adapter.notifyItemChanged(positionStart, true);
                }
            }
        }
    }
}
