/*
 * Builds the danger card shown while the clipboard holds content, and empties the clipboard on
 * request. bindViewHolder fills a DangerCardViewHolder and colors and bolds the number in the
 * title. The item view and action button clear the clipboard synchronously. The card view opens an
 * ActionPopup whose ignore choice suppresses this issue type. fixIssue clears the clipboard the
 * same way without UI, and isResolved checks the clipboard directly.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;

public final class ClipboardCard implements DangerCard {
    @Override
    public String getCardName() {
        return "Clipboard";
    }

    @Override
    public int getLayoutId() {
        return R.layout.ku;
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public boolean isResolved(final ToolbarActivity activity) {
        // This is the same test ClipboardSafeCardInfo.isEligible uses, so the card counts as
        // resolved exactly when the safe card becomes eligible.
        return SecurityUtils.isClipboardEmpty();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void fixIssue(final ToolbarActivity activity, final ResultCallback callback) {
        // The clipboard is cleared on the calling thread before success is reported.
        SecurityUtils.clearClipboard();
        callback.onResult(true);
    }

    @Override
    public DangerCardViewHolder createViewHolder(ToolbarActivity activity) {
        return new DangerCardViewHolder(LayoutInflater.from(activity).inflate(getLayoutId(), null));
    }

    @Override
    public void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder vh, final ActionListener listener) {
        if (vh instanceof DangerCardViewHolder) {
            final DangerCardViewHolder holder = (DangerCardViewHolder) vh;

            // Highlight the single-digit count in the title
            int count = 1;
            String template = activity.getString(R.string.a1_);
            // The span position is taken from the unformatted template, where %d begins. The
            // template must contain %d; otherwise index is -1 and setSpan rejects the range.
            int index = template.indexOf("%d");
            // This is the width of the formatted number. For count 1, 1 / 10 is 0, so endIndex is
            // index + 1 and the span covers the single digit that replaced %d.
            int endIndex = index + count / 10 + 1;
            SpannableString title = new SpannableString(activity.getString(R.string.a1_, count));
            // Both spans use the same range with SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
            // either edge is neither colored nor bolded.
            title.setSpan(new ForegroundColorSpan(ColorUtils.getColor(activity, R.color.kk)), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.iconView.setImageResource(R.drawable.v4);
            holder.badgeView.setVisibility(View.VISIBLE);

            holder.titleView.setText(title);

            holder.subtitleView.setVisibility(View.GONE);
            holder.summaryView.setText(R.string.a19);

            holder.actionButton.setText(R.string.g5);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionStart();
                    }
                    // The clear is synchronous, so onActionEnd below runs only after the clipboard
                    // has been cleared.
                    SecurityUtils.clearClipboard();
                    if (listener != null) {
                        listener.onActionEnd();
                    }

                    AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Clipboard privacy");
                }
            };

            holder.itemView.setOnClickListener(onClickListener);
            holder.actionButton.setOnClickListener(onClickListener);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionPopup(activity).showPopup(holder.cardView, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onConfirmed();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onIgnored();
                            }
                            // This matches the key ClipboardCardInfo.isApplicable checks with
                            // shouldShow, so once the user ignores the issue, the registry no
                            // longer produces this card.
                            SecurityUtils.setNeverShow("SECURITY_ISSUE_TYPE_CLIPBOARD");
                        }
                    });
                }
            });
        }
    }
}
