/*
 * Lays out security cards in a RecyclerView as up to four sections, each led by a header row:
 * danger, risk and suggestion cards sorted by span count, then ad cards, with a banner row at
 * position 0 once the banner ad is ready. Positions are never stored: getSectionHeaderPositions,
 * getItemAt, getAdAt, indexOfItem and removeItem each recompute them from the current list sizes
 * and hasBanner, so they must agree on one layout. resolveAll walks full-width cards, then the
 * rest, asking each to fix its issue and animating fixed ones out before moving on, and ends by
 * cleaning scanned files. The host must forward onResume, onPause and onStop, since running gates
 * every resolve step and onStop drops all pending posts.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RiskItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both arrays are indexed by section (danger, risk, suggestion, ads), the same index
     * getSectionHeaderPositions uses, so a header's icon and title follow from its slot.
     */
    private static final int[] iconResIds = new int[] { R.drawable.uw, R.drawable.ut, R.drawable.uv, R.drawable.uu };
    private static final int[] titleResIds = new int[]{ R.string.a0n, R.string.a0h, R.string.a0k, R.string.a0m };

    private RecyclerView recyclerView;
    /**
     * Set by onResume and cleared by onPause; both resolve loops return at once while it is false,
     * which halts a pass while the screen is not resumed.
     */
    boolean running;
    /**
     * Bound to the looper of the thread that builds the adapter; every delayed removal and resolve
     * step is posted here, and onStop clears it.
     */
    Handler handler = new Handler();

    /**
     * Section lists in display order; in the shown code they shrink only inside the posted
     * Remove*Runnable callbacks, after the row's animation has run.
     */
    List<DangerCard> dangerItems = new ArrayList<>();
    List<DangerCard> riskItems = new ArrayList<>();
    List<DangerCard> suggestionItems = new ArrayList<>();
    private List<SafeCard> adItems = new ArrayList<>();

    /**
     * One card per layout id (append replaces an earlier card under the same key), used only as a
     * view holder factory in onCreateViewHolder.
     */
    private SparseArray<DangerCard> itemsByType = new SparseArray<>();
    /**
     * Holds the factory for the ad view type; since every ad is stored under R.layout.kv, the last
     * ad in the list is the one kept.
     */
    private SparseArray<SafeCard> adsByType = new SparseArray<>();

    ToolbarActivity activity;

    ProgressListener listener;

    /**
     * True while a pass started by resolveAll is under way; finishIssueHandling and a manual
     * action on a card (onActionStart) clear it, so onResume will not restart the pass.
     */
    boolean scanning;
    /**
     * Pending queues for a pass: full-width cards are handled first, the rest after; removeItem
     * drops a card from the queue matching its width, so a loop that re-reads the same index meets
     * the next card.
     */
    List<DangerCard> directItems = new ArrayList<>();
    List<DangerCard> indirectItems = new ArrayList<>();
    /**
     * The card whose fix is under way; onResume checks it to learn whether a fix finished in
     * another screen succeeded.
     */
    DangerCard currentItem;

    /**
     * False until the banner reports a ready ad; while true every other row shifts down by one to
     * make room for the banner at position 0.
     */
    boolean hasBanner;
    ExpressAdView bannerAd;

    /**
     * Restarts the direct phase at index 0; cards already removed are no longer in directItems, so
     * only cards still pending are tried again.
     */
    Runnable resolveDirectRunnable = new Runnable() {
        @Override
        public void run() {
            resolveDirectItems(directItems, 0);
        }
    };

    /**
     * onItemRemoved follows each card leaving its section list, onItemResolving gets the card's
     * index in the pending queue (not its adapter position), and onAllResolved ends a pass.
     */
    interface ProgressListener {
        void onItemRemoved();
        void onItemResolving(int index);
        void onAllResolved();
    }

    public RiskItemAdapter(ToolbarActivity context, List<DangerCard> items, List<SafeCard> ads, ProgressListener listener) {
        // Cards whose span count is not 1, 2 or 3 join no section and so are never shown, though
        // their layout id is still registered below.
        if (items != null && !items.isEmpty()) {

            for (DangerCard item : items) {
                switch (item.getSpanCount()) {
                    case 1:
                        dangerItems.add(item);
                        break;
                    case 2:
                        riskItems.add(item);
                        break;
                    case 3:
                        suggestionItems.add(item);
                        break;
                    default:
                        break;
                }
            }

            for (DangerCard item : items) {
                itemsByType.append(item.getLayoutId(), item);
            }
        }

        if (ads != null && !ads.isEmpty()) {
            this.adItems.addAll(ads);

            // all safe cards share the same view type
            for (SafeCard ad : this.adItems) {
                adsByType.append(R.layout.kv, ad);
            }
        }

        this.activity = context;
        this.listener = listener;

        // When the remote switch is on, the banner is built now but shown only once onSwitchReady
        // fires; until then hasBanner stays false and no position shifts.
        if (RemoteConfig.getBoolean("topic-1524814644376-212", "detail_banner_switch", true) && bannerAd == null) {
            EventTracker.logEvent("topic-1524814644376-212", "banner_page_viewed");
            hasBanner = false;
            bannerAd = new ExpressAdView(activity, "Banner");
            bannerAd.setAutoSwitchAd(3);
            bannerAd.setCustomUiAssetsPath("uiStyle_banner");
            bannerAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                @Override
                public void onAdShown() {
                    AnalyticsReporter.logEvent("banner_ad_viewed_from_security_detail");
                    EventTracker.logEvent("topic-1524814644376-212", "banner_ads_viewed");
                    AnalyticsEvents.logEvent("banner_ads_viewed");
                }

                @Override
                public void onAdClosed() {
                    AnalyticsReporter.logEvent("banner_ad_clicked_from_security_detail");
                    EventTracker.logEvent("topic-1524814644376-212", "banner_ads_clicked");
                }
            });
            bannerAd.setSwitchCallback(new ExpressAdView.SwitchCallback() {
                @Override
                public void onSwitchReady(ExpressAdView nativeAd) {
                    hasBanner = true;
                    // A full refresh is needed because adding row 0 moves every other position by
                    // one.
                    notifyDataSetChanged();
                }

                @Override
                public void onSwitchFailed(ExpressAdView nativeAd, AdError adError) {

                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        // Kept so the remove methods can find visible view holders to animate; those methods need
        // the adapter attached first.
        recyclerView = rv;
    }

    /**
     * Card counts of the three card sections, excluding headers and ads.
     */
    public final int[] getSectionSizes() {
        return new int[]{ dangerItems.size(), riskItems.size(), suggestionItems.size() };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // R.layout.kw is the header row type (getItemViewType falls back to it) and R.layout.ec is
        // the banner container; any other type is a card layout id or the ad type, and card ids
        // are tried first.
        if (viewType == R.layout.kw) {
            View view = LayoutInflater.from(activity).inflate(R.layout.kw,
                    parent, false);
            holder = new MessageViewHolder(view);
        } else if (viewType == R.layout.ec) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ec,
                    parent, false);
            holder = new ContainerViewHolder(view);
        } else {
            DangerCard item = itemsByType.get(viewType);
            if (item != null) {
                holder = item.createViewHolder(activity);
            } else {
                SafeCard safeCard = adsByType.get(viewType);
                holder = safeCard.createViewHolder(activity);
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row 0 holds the banner while hasBanner is set; the view is added only when it has no
        // parent yet, since a view can belong to one parent at a time.
        if (position == 0 && hasBanner) {
            ContainerViewHolder viewHolder = (ContainerViewHolder) holder;
            ExpressAdView bannerAd = this.bannerAd;
            if (bannerAd.getParent() == null) {
                viewHolder.container.removeAllViews();
                viewHolder.container.addView(bannerAd, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return;
        }

        int[] positions = getSectionHeaderPositions();

        // Header rows: i is the section index, so it picks the icon and title; an absent section
        // holds -1 and never matches.
        for (int i = 0; i < 4; i++) {
            if (position == positions[i]) {
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                // A header at position 0, which happens only without a banner, is hidden.
                if (position == 0) {
                    viewHolder.rootView.setVisibility(View.GONE);
                } else {
                    viewHolder.rootView.setVisibility(View.VISIBLE);
                }
                viewHolder.thumbnail.setImageResource(iconResIds[i]);
                viewHolder.label.setText(titleResIds[i]);
                return;
            }
        }

        // Card rows: every outcome of the card's own action removes it with a fade, while
        // onActionStart instead marks it as the current card and stops the automatic pass.
        final DangerCard item = getItemAt(position);
        if (item != null) {
            item.bindViewHolder(activity, holder, new DangerCard.ActionListener() {
                @Override
                public void onConfirmed() {
                    removeItem(RiskItemAdapter.this, item, false);
                }

                @Override
                public void onIgnored() {
                    removeItem(RiskItemAdapter.this, item, false);
                }

                @Override
                public void onActionStart() {
                    scanning = false;
                    currentItem = item;
                }

                @Override
                public void onActionEnd() {
                    removeItem(RiskItemAdapter.this, item, false);
                }

                @Override
                public void onTimeout() {
                    removeItem(RiskItemAdapter.this, item, false);
                }
            });

            return;
        }

        // Remaining rows are ad rows; getAdAt returns null for any position outside the ad
        // section.
        SafeCard adItem = getAdAt(position);
        if (adItem != null) {
            adItem.bindViewHolder(activity, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must classify positions exactly as onBindViewHolder does: banner, then card, then ad,
        // and otherwise header.
        if (position == 0 && hasBanner) {
            return R.layout.ec;
        }

        DangerCard item = getItemAt(position);
        if (item != null) {
            return item.getLayoutId();
        }

        SafeCard adItem = getAdAt(position);
        if (adItem != null) {
            return R.layout.kv;
        }

        return R.layout.kw;
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds one header plus its rows; for example 2 danger, 0 risk, 1
        // suggestion and 1 ad with a banner give 3 + 0 + 2 + 2 + 1 = 8.
        int totalItemCount = 0;

        if (!dangerItems.isEmpty()) {
            totalItemCount += 1 + dangerItems.size();
        }
        if (!riskItems.isEmpty()) {
            totalItemCount += 1 + riskItems.size();
        }
        if (!suggestionItems.isEmpty()) {
            totalItemCount += 1 + suggestionItems.size();
        }
        if (!adItems.isEmpty()) {
            totalItemCount += 1 + adItems.size();
        }

        return hasBanner ? totalItemCount + 1 : totalItemCount;
    }

    /**
     * Returns the adapter positions of the four section headers, with -1 for an empty section.
     * Example: banner shown, 2 danger, 0 risk, 1 suggestion, 1 ad gives [1, -1, 4, 6].
     */
    final int[] getSectionHeaderPositions() {
        int beginIndex = 0;
        int dangerSize = 0;
        int riskSize = 0;
        int suggestionSize = 0;
        int[] sections = {-1, -1, -1, -1};

        int offset = 0;
        if (hasBanner) {
            offset++;
        }

        if (!dangerItems.isEmpty()) {
            sections[0] = beginIndex + offset;
            dangerSize = 1 + dangerItems.size();
        }
        // An empty section adds nothing, so the next header follows the previous section directly.
        beginIndex += dangerSize;
        if (!riskItems.isEmpty()) {
            sections[1] = beginIndex + offset;
            riskSize = 1 + riskItems.size();
        }
        beginIndex += riskSize;
        if (!suggestionItems.isEmpty()) {
            sections[2] = beginIndex + offset;
            suggestionSize = 1 + suggestionItems.size();
        }
        beginIndex += suggestionSize;
        // The ad section is last, so its size is never needed here.
        if (!adItems.isEmpty()) {
            sections[3] = beginIndex + offset;
        }

        return sections;
    }

    private boolean isHeaderPosition(int position) {
        boolean headerPosition = false;
        int[] sections = getSectionHeaderPositions();
        for (int section : sections) {
            if (section == position) {
                headerPosition = true;
                break;
            }
        }
        return headerPosition;
    }

    /**
     * Maps an adapter position to its card, or null for header and ad rows; callers must rule out
     * the banner row first, because position 0 with a banner becomes -1 after the offset.
     */
    private DangerCard getItemAt(int position) {
        if (isHeaderPosition(position)) {
            return null;
        } else {
            int offset = hasBanner ? 1 : 0;
            position -= offset;

            int[] sectionSizes = new int[3];
            sectionSizes[0] = dangerItems.isEmpty() ? 0 : 1 + dangerItems.size();
            sectionSizes[1] = riskItems.isEmpty() ? 0 : 1 + riskItems.size();
            sectionSizes[2] = suggestionItems.isEmpty() ? 0 : 1 + suggestionItems.size();

            // After the banner offset, danger rows are 1..n with the header at 0, so row p holds
            // card p - 1.
            if (position < sectionSizes[0]) {
                return dangerItems.get(position - 1);
            }

            // Example: 2 danger cards put the risk header at 3 and risk cards from 4, so index =
            // position - (2 + 2); with no danger section the risk header is 0 and index = position
            // - 1.
            if (position < (sectionSizes[0] + sectionSizes[1])) {
                int index = position;
                if (!dangerItems.isEmpty()) {
                    index -= dangerItems.size() + 2;
                } else {
                    index -= 1;
                }
                return riskItems.get(index);
            }

            // Subtracts the danger section if present, the suggestion header, and the risk section
            // if present. Example: 2 danger and 3 risk cards put the suggestion header at 7, and
            // position 8 gives 8 - 4 - 4 = 0.
            if (position < (sectionSizes[0] + sectionSizes[1] + sectionSizes[2])) {
                int index = position;
                if (!dangerItems.isEmpty()) {
                    index -= 1 + dangerItems.size() + 1;
                } else {
                    index -= 1;
                }
                if (!riskItems.isEmpty()) {
                    index -= riskItems.size() + 1;
                }
                return suggestionItems.get(index);
            }

            return null;
        }
    }

    /**
     * Adapter position of a card, banner included, or -1 when it is in no section, which the
     * resolve loops take as a card to skip; matching uses List.indexOf. Example: banner shown, 2
     * danger cards, first risk card gives 3 + 1 + 0 + 1 = 5.
     */
    private int indexOfItem(DangerCard cardConfig) {
        int offset = hasBanner ? 1 : 0;
        int plainPosition = 0;
        int index;
        if (!dangerItems.isEmpty()) {
            index = dangerItems.indexOf(cardConfig);
            if (index >= 0) {
                return plainPosition + offset + index + 1;
            }
            plainPosition += 1 + dangerItems.size();
        }
        if (!riskItems.isEmpty()) {
            index = riskItems.indexOf(cardConfig);
            if (index >= 0) {
                return plainPosition + offset + index + 1;
            }
            plainPosition += 1 + riskItems.size();
        }
        if (!suggestionItems.isEmpty()) {
            index = suggestionItems.indexOf(cardConfig);
            if (index >= 0) {
                return plainPosition + offset + index + 1;
            }
        }
        return -1;
    }

    /**
     * Ads start one row after the ads header, which follows all card sections; an index outside
     * the ad list gives null. Example: no banner, 2 danger and 1 suggestion put the ads header at
     * 5, so position 6 gives index 0.
     */
    private SafeCard getAdAt(int position) {
        int offset = hasBanner ? 1 : 0;
        int plainPosition = 0;
        if (!dangerItems.isEmpty()) {
            plainPosition += 1 + dangerItems.size();
        }
        if (!riskItems.isEmpty()) {
            plainPosition += 1 + riskItems.size();
        }
        if (!suggestionItems.isEmpty()) {
            plainPosition += 1 + suggestionItems.size();
        }

        int index = position - offset - plainPosition - 1;
        return index >= 0 && index < adItems.size() ? adItems.get(index) : null;
    }

    /**
     * Starts an automatic pass over every card in section order, calling onShow on each card as it
     * is queued.
     */
    public final void resolveAll() {
        scanning = true;

        directItems.clear();
        indirectItems.clear();

        List<DangerCard> cards = new ArrayList<>();
        cards.addAll(dangerItems);
        cards.addAll(riskItems);
        cards.addAll(suggestionItems);

        for (DangerCard item : cards) {
            item.onShow();
            if (item.isFullWidth()) {
                directItems.add(item);
            } else {
                indirectItems.add(item);
            }
        }

        // Nothing runs unless running is true; a pass started while paused is picked up by
        // onResume through resolveDirectRunnable, since scanning is already set.
        resolveDirectItems(directItems, 0);
    }

    /**
     * Handles one card per call and continues from that card's ResultCallback, so the chain runs
     * asynchronously; once the index passes the end it hands over to the indirect phase.
     */
    private void resolveDirectItems(final List<DangerCard> items, final int startIndex) {
        if (!running) {
            return;
        }

        if (!items.isEmpty() && startIndex < items.size()) {
            final DangerCard item = items.get(startIndex);
            int index = indexOfItem(item);
            // A card absent from every section is skipped without calling fixIssue.
            if (index < 0) {
                resolveDirectItems(items, startIndex + 1);
                return;
            }

            if (listener != null) {
                listener.onItemResolving(startIndex);
            }

            Logger.debug("xzx", "adapter resolveDirectDangerItems: " + item.getCardName());
            currentItem = item;
            item.fixIssue(activity, new DangerCard.ResultCallback() {
                @Override
                public void onResult(boolean isAction) {
                    Logger.debug("xzx", "adapter resolveDirectDangerItems onIssueCallBack: " + isAction);
                    currentItem = null;

                    // Timing: removal starts at 150 ms, and its animation and list update end at
                    // about 300 ms, so the step at 400 ms sees the shrunk queue and sections.
                    if (isAction) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("xzx", "remove item:" + item.getCardName());
                                removeItem(RiskItemAdapter.this, item, true);
                            }
                        }, 150);

                        // the resolved item is already gone from the list, so the same index is the next one
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resolveDirectItems(items, startIndex);
                            }
                        }, 400);
                    } else {
                        // The card was not acted on, so it stays listed and the pass moves to the
                        // next index.
                        resolveDirectItems(items, startIndex + 1);
                    }
                }
            });
        } else {
            resolveIndirectItems(indirectItems, 0);
        }
    }

    /**
     * Same stepping as the direct phase, but over cards that are not full width; reaching the end
     * finishes the pass.
     */
    private void resolveIndirectItems(final List<DangerCard> items, final int startIndex) {
        if (!running) {
            return;
        }

        if (!items.isEmpty() && startIndex < items.size()) {
            final DangerCard item = items.get(startIndex);
            int index = indexOfItem(item);
            if (index < 0) {
                resolveIndirectItems(items, startIndex + 1);
                return;
            }

            if (listener != null) {
                listener.onItemResolving(startIndex);
            }

            Logger.debug("xzx", "adapter resolveInDirectDangerItems: " + item.getCardName());
            currentItem = item;
            item.fixIssue(activity, new DangerCard.ResultCallback() {
                @Override
                public void onResult(boolean isAction) {
                    Logger.debug("xzx", "adapter resolveInDirectDangerItems onIssueCallBack: " + isAction);
                    currentItem = null;

                    if (isAction) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("xzx", "remove item:" + item.getCardName());
                                removeItem(RiskItemAdapter.this, item, true);
                            }
                        }, 150);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resolveIndirectItems(items, startIndex);
                            }
                        }, 400);
                    } else {
                        resolveIndirectItems(items, startIndex + 1);
                    }
                }
            });
        } else {
            finishIssueHandling();
        }
    }

    /**
     * Slides the row left by the root view's width when rightScroll is set, otherwise fades it,
     * over 150 ms, then runs callback to update the data before notifyItemRemoved so getItemCount
     * already matches. A row not on screen gets no animation but still waits 150 ms.
     */
    final void removeItemWithAnimation(final int itemPosition, boolean rightScroll, final Runnable callback) {
        Logger.debug("xzx", "removeItemWithAnimation: itemPosition" + itemPosition + " viewHolder:" + recyclerView.findViewHolderForAdapterPosition(itemPosition));
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(itemPosition);
        if (viewHolder != null) {
            View view = viewHolder.itemView;
            if (rightScroll) {
                ViewAnimations.animate(view).translationX((float) -view.getRootView().getWidth()).setDuration(150L)
                        .start();
            } else {
                ViewAnimations.animate(view).alpha(0.0F).setDuration(150L).start();
            }
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }

                notifyItemRemoved(itemPosition);
            }
        }, 150);
    }

    /**
     * Handles a section's last card: the header and the card animate together and are removed as
     * one range. Example: banner shown and one danger card give header 1, card 2, so the range
     * starts at 1 with count 2 - 1 + 1 = 2.
     */
    final void removeItemAndHeaderWithAnimation(final int itemPosition, final int headerPosition, boolean rightScroll,
                                                final Runnable callback) {
        Logger.debug("xzx", "removeItemAndHeaderWithAnimation: itemPosition" + itemPosition + " headerPosition:" + headerPosition
                + " viewHolder:" + recyclerView.findViewHolderForAdapterPosition(itemPosition));
        RecyclerView.ViewHolder itemHolder = recyclerView.findViewHolderForAdapterPosition(itemPosition);
        RecyclerView.ViewHolder headerHolder = recyclerView.findViewHolderForAdapterPosition(headerPosition);
        View itemView = null;
        View headerView = null;
        if (itemHolder != null) {
            itemView = itemHolder.itemView;
        }
        if (headerHolder != null) {
            headerView = headerHolder.itemView;
        }

        if (rightScroll) {
            if (itemView != null) {
                ViewAnimations.animate(itemView).translationX((float) -itemView.getRootView().getWidth())
                        .setDuration(150L).start();
            }
            if (headerView != null) {
                ViewAnimations.animate(headerView).translationX((float) -headerView.getRootView().getWidth())
                        .setDuration(150L).start();
            }
        } else {
            if (itemView != null) {
                ViewAnimations.animate(itemView).alpha(0.0F).setDuration(150L).start();
            }
            if (headerView != null) {
                ViewAnimations.animate(headerView).alpha(0.0F).setDuration(150L).start();
            }
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }

                notifyItemRangeRemoved(headerPosition, itemPosition - headerPosition + 1);
            }
        }, 150);
    }

    /**
     * Ends a pass: if the holder has scanned security items, its scanned and ignored lists are
     * cleared and every item with a non-empty path goes to the cleaner as a file. The listener is
     * then called with no null check, so a pass needs a listener.
     */
    private void finishIssueHandling() {
        Logger.debug("xzx", "adapter finishIssueHandlingProgress");
        List<HSSecurityInfo> scannedItems = new ArrayList<>();
        scannedItems.addAll(SecurityResultHolder.getInstance().getScannedItems());
        if (!scannedItems.isEmpty()) {
            SecurityResultHolder.getInstance().clearScanned();
            SecurityResultHolder.getInstance().clearIgnored();
            List<HSCommonFileCache> files = new ArrayList<>();
            for (HSSecurityInfo securityInfo : scannedItems) {
                if (!TextUtils.isEmpty(securityInfo.getPath())) {
                    files.add(new HSCommonFileCache(new File(securityInfo.getPath())));
                }
            }

            CacheScanManager.Cleaner.getInstance().clean(files, null);
        }

        scanning = false;
        listener.onAllResolved();
    }

    /**
     * Resolving runs only while the screen is resumed. Back from a fix done in another screen, a
     * card found resolved is removed; an interrupted automatic pass starts over.
     */
    public final void onResume() {
        // Set before posting, so the posted steps pass their running check.
        running = true;
        // A card left mid-fix that now reports resolved is slid out and any pass resumes; a card
        // that is not resolved stays listed, and the pass restarts only if scanning is still set.
        if (currentItem != null && currentItem.isResolved(activity)) {
            handler.post(new ContinueResolveRunnable(this));
        } else if (scanning) {
            handler.postDelayed(resolveDirectRunnable, 400);
        }
    }

    public final void onPause() {
        // Posts already queued still run, but resolve steps return at once until onResume sets
        // this again.
        running = false;
    }

    public final void onStop() {
        // Drops every pending removal and resolve step, including section list updates still
        // waiting on an animation.
        handler.removeCallbacksAndMessages(null);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    // Drops the item from the pending lists and animates it out, together with its
    // section header when it is the last item of that section.
    static void removeItem(RiskItemAdapter adapter, DangerCard item, boolean rightScroll) {
        // The card leaves its pending queue at once but its section list only after the 150 ms
        // animation, so the positions computed below are still valid when the animation starts.
        if (item != null) {
            if (item.isFullWidth()) {
                adapter.directItems.remove(item);
            } else {
                adapter.indirectItems.remove(item);
            }

            int offset = adapter.hasBanner ? 1 : 0;
            int pos;
            switch (item.getSpanCount()) {
                case 1:
                    pos = adapter.dangerItems.indexOf(item);
                    if (pos >= 0) {
                        // Example: banner shown and danger index 1 give 1 + 1 + 1 = 3.
                        pos = offset + pos + 1;
                        // A section's last card takes its header along, because an empty section
                        // shows no header.
                        if (adapter.dangerItems.size() == 1) {
                            adapter.removeItemAndHeaderWithAnimation(pos, adapter.getSectionHeaderPositions()[0],
                                    rightScroll,
                                    new RemoveDangerItemRunnable(adapter, item));
                        } else {
                            adapter.removeItemWithAnimation(pos, rightScroll,
                                    new RemoveDangerItemSilentRunnable(adapter, item));
                        }
                    }
                    break;
                case 2:
                    pos = adapter.riskItems.indexOf(item);
                    if (pos >= 0) {
                        if (adapter.dangerItems.isEmpty()) {
                            pos += 1;
                        } else {
                            // Skips the danger header, its cards and the risk header. Example: 2
                            // danger cards, risk index 0 and a banner give 0 + 2 + 2 + 1 = 5.
                            pos = pos + adapter.dangerItems.size() + 2;
                        }
                        pos += offset;
                        if (adapter.riskItems.size() == 1) {
                            adapter.removeItemAndHeaderWithAnimation(pos, adapter.getSectionHeaderPositions()[1],
                                    rightScroll,
                                    new RemoveRiskItemRunnable(adapter, item));
                        } else {
                            adapter.removeItemWithAnimation(pos, rightScroll,
                                    new RemoveRiskItemSilentRunnable(adapter, item));
                        }
                    }
                    break;
                case 3:
                    pos = adapter.suggestionItems.indexOf(item);
                    if (pos >= 0) {
                        int count = 1;
                        if (!adapter.dangerItems.isEmpty()) {
                            count += adapter.dangerItems.size() + 1;
                        }
                        if (!adapter.riskItems.isEmpty()) {
                            count += adapter.riskItems.size() + 1;
                        }
                        // Example: no banner, no danger cards and 3 risk cards give count 1 + 4 =
                        // 5, so suggestion index 0 sits at position 5.
                        pos = offset + count + pos;
                        if (adapter.suggestionItems.size() == 1) {
                            adapter.removeItemAndHeaderWithAnimation(pos, adapter.getSectionHeaderPositions()[2],
                                    rightScroll,
                                    new RemoveSuggestionRunnable(adapter, item));
                        } else {
                            adapter.removeItemWithAnimation(pos, rightScroll,
                                    new RemoveSuggestionSilentRunnable(adapter, item));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
