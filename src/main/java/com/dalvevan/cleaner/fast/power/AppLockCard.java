/*
 * Done-page card that promotes app lock. The constructor takes up to three entries from
 * DeviceUtils.getSuggestLockApps. bindViewHolder fills a CardViewHolder with fixed texts, the
 * icons and labels of those entries, and one click listener that opens EntranceActivity. isValid
 * hides the card once AppSettingsLauncher.isPasswordSet reports true. The viewed flag limits the
 * view analytics event to one per card instance.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AppLockCard implements DonePageItem {

    /**
     * Package name and display label of one suggested app; the constructor adds an entry only when
     * both are non-empty.
     */
    public static final class PackageItem {
        public String packageName;
        public CharSequence label;

        public PackageItem(String packageName, CharSequence label) {
            this.packageName = packageName;
            this.label = label;
        }
    }

    /**
     * Set on the first bind so DonePage_Card_Viewed is logged once per instance, however often the
     * holder is rebound.
     */
    private boolean viewed;
    /**
     * Filled once in the constructor and holds at most three entries, in the order of the
     * suggested list.
     */
    private List<PackageItem> items = new ArrayList<>();
    private CharSequence title = AppContext.getContext().getString(R.string.w2);
    private CharSequence subtitle = AppContext.getContext().getString(R.string.vy);
    private CharSequence actionText = AppContext.getContext().getString(R.string.vx);

    public AppLockCard() {
        // An entry with an empty package name or label is skipped without ending the loop, so
        // later apps take its place. For a suggested list of five where the second has no label,
        // items become the first, third and fourth.
        List<ApplicationInfo> list = DeviceUtils.getSuggestLockApps();
        for (ApplicationInfo info : list) {
            if (items.size() >= 3) {
                break;
            }
            final String packName = info.packageName;
            final String requestedLabel = AppLabelCache.INSTANCE.getLabel(info);
            if (!TextUtils.isEmpty(packName) && !TextUtils.isEmpty(requestedLabel)) {
                items.add(new PackageItem(packName, requestedLabel));
            }
        }
    }

    @Override
    public final String getName() {
        return "AppLock";
    }

    @Override
    public final boolean isValid() {
        return !AppSettingsLauncher.isPasswordSet();
    }

    @Override
    public final int getViewType() {
        // Returns the same layout id that createViewHolder inflates, so the view type and the
        // inflated layout stay paired.
        return R.layout.hi;
    }

    @Override
    public final DonePageViewHolder createViewHolder(Context context) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.hi, null));
    }

    @Override
    public final void bindViewHolder(final Context context, DonePageAdapter adapter, DonePageViewHolder viewHolder) {
        if (viewHolder instanceof CardViewHolder) {
            CardViewHolder holder = (CardViewHolder) viewHolder;
            holder.iconView.setImageResource(R.drawable.je);
            holder.titleView.setText(title);
            holder.descView.setText(subtitle);
            holder.actionView.setText(actionText);

            // Each of the three slots shows the entry at its index when one exists and is hidden
            // otherwise; with two items, the icon and label of slot three become GONE.
            if (items.size() > 0) {
                ImageRequestFactory.buildImageRequest(context).load(items.get(0).packageName).into(holder.imageView1);
                holder.textView1.setText(items.get(0).label);
            } else {
                holder.imageView1.setVisibility(View.GONE);
                holder.textView1.setVisibility(View.GONE);
            }

            if (items.size() > 1) {
                ImageRequestFactory.buildImageRequest(context).load(items.get(1).packageName).into(holder.imageView2);
                holder.textView2.setText(items.get(1).label);
            } else {
                holder.imageView2.setVisibility(View.GONE);
                holder.textView2.setVisibility(View.GONE);
            }

            if (items.size() > 2) {
                ImageRequestFactory.buildImageRequest(context).load(items.get(2).packageName).into(holder.imageView3);
                holder.textView3.setText(items.get(2).label);
            } else {
                holder.imageView3.setVisibility(View.GONE);
                holder.textView3.setVisibility(View.GONE);
            }

            // One listener serves both the whole card and the action view, so either tap records
            // the same origin, entrance extra and analytics event.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View p) {
                    // Tags the hosting activity's own intent with the origin before
                    // EntranceActivity starts; this happens only when the context is a
                    // ToolbarActivity whose intent is non-null.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    context.startActivity(new Intent(context, EntranceActivity.class)
                            .putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_DONE_CARD_LIST"));
                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "AppLock");
                }
            };
            holder.cardView.setOnClickListener(listener);
            holder.actionView.setOnClickListener(listener);

            if (!viewed) {
                viewed = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed", "CardName", "AppLock");
            }
        }
    }

    @Override
    public final void release() {

    }
}
