/*
 * A done-page card that invites the user to scan files and shows the used storage in its summary.
 * The constructor builds all the text once: the title, a summary formatted with used bytes, and
 * the action text tinted in the theme color. isValid hides the card when the feature is disabled
 * or a file scan has already run in this session, which FileScanActivity records when its scan
 * finishes. Clicking the card or its action logs events and opens FileScanActivity, and the viewed
 * event is logged once per card instance.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class ScanFileCard implements DonePageItem {
    private CharSequence summary;
    private CharSequence title;
    private CharSequence highlight;
    private boolean shown;

    public ScanFileCard() {
        String highlightString = AppContext.getContext().getString(R.string.wk);
        SpannableString highlight = new SpannableString(highlightString);
        // The span covers the whole string, so the action text is drawn entirely in the theme
        // color.
        highlight.setSpan(new ForegroundColorSpan(ThemeHelper.getThemeColor(AppContext.getContext())), 0, highlightString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Used storage is total minus available, e.g. 64 GB total with 20 GB free gives 44 GB,
        // which is formatted into the summary text.
        FormattedSize res = new FormattedSize(StorageInfo.getTotalStorageBytes() - StorageInfo.getAvailableStorageBytes());

        title = AppContext.getContext().getString(R.string.wm);
        summary = AppContext.getContext().getString(R.string.wl, res.text);
        this.highlight = highlight;
    }

    @Override
    public String getName() {
        return "ScanFile";
    }

    @Override
    public boolean isValid() {
        return FileScanConfig.isEnabled() && !SecurityProvider.hasScannedApkInSession(AppContext.getContext());
    }

    @Override
    public int getViewType() {
        return R.layout.ha;
    }

    @Override
    public void bindViewHolder(final Context context, DonePageAdapter adapter, DonePageViewHolder holder) {
        if (holder instanceof ContentCardViewHolder) {
            ContentCardViewHolder vh = (ContentCardViewHolder) holder;
            vh.iconView.setImageResource(R.drawable.jm);
            vh.titleView.setText(title);
            vh.subtitleView.setText(summary);
            vh.actionView.setText(highlight);

            vh.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.j_));

            // Requires the container background to be a GradientDrawable and recolors it in place.
            GradientDrawable iconBackground = (GradientDrawable) vh.container.getBackground();
            iconBackground.setColor(ColorUtils.getColor(context, R.color.ja));

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before leaving, the hosting activity's own intent is tagged with origin
                    // "CardList" when the context is a ToolbarActivity.
                    if (context instanceof ToolbarActivity) {
                        Intent i = ((ToolbarActivity) context).getIntent();
                        if (i != null) {
                            i.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    AnalyticsReporter.logEventWithParams("Security_FileScan_Entered", "Entrance", "PromoteCard");
                    Intent intent = new Intent(context, FileScanActivity.class);
                    // NEW_TASK allows starting from a context that is not an activity; CLEAR_TOP
                    // with SINGLE_TOP reuses an existing FileScanActivity and removes the
                    // activities above it instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "ScanFile");
                }
            };
            vh.cardView.setOnClickListener(onClickListener);
            vh.actionView.setOnClickListener(onClickListener);
            // shown stays true after the first bind, so rebinding the same card does not log
            // another view event.
            if (!shown) {
                shown = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed", "CardName", "ScanFile");
            }
        }
    }

    @Override
    public DonePageViewHolder createViewHolder(Context context) {
        return new ContentCardViewHolder(ContentCardViewHolder.createView(context));
    }

    @Override
    public void release() {

    }
}
