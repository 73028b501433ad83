/*
 * Builds a result-page card that prompts a security scan, with a summary describing how long ago
 * the last scan happened. Its texts are fixed when the card is constructed. bindViewHolder applies
 * them to a ContentCardViewHolder, sets colours and click handling, and logs a view event once per
 * card instance. The card reports itself valid only while no app has been scanned in the current
 * session.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class SecurityDoneCard implements DonePageItem {
    private CharSequence title;
    private CharSequence summary;
    private CharSequence message;
    private boolean viewReported;

    public SecurityDoneCard() {
        final String lastScanTimeDesc;
        // A last-scan time of 0 counts as no scan at all and picks its own string, which takes no
        // day count.
        if (SecurityProvider.getLastScanTime(AppContext.getContext()) == 0L) {
            lastScanTimeDesc = AppContext.getContext().getString(R.string.wr);
        } else {
            int lastScanDays = TimeUtils.daysSince(SecurityProvider.getLastScanTime(AppContext.getContext()));
            // Example: a scan three days ago gives lastScanDays 3 and the plural string formatted
            // with 3. A value of zero or less uses a string that takes no count.
            if (lastScanDays <= 0) {
                lastScanTimeDesc = AppContext.getContext().getString(R.string.wq);
            } else if (lastScanDays == 1) {
                lastScanTimeDesc = AppContext.getContext().getString(R.string.wo, lastScanDays);
            } else {
                lastScanTimeDesc = AppContext.getContext().getString(R.string.wp, lastScanDays);
            }
        }
        final String cardMessage = AppContext.getContext().getString(R.string.wn);
        final SpannableString spannableCardMessage = new SpannableString(cardMessage);
        final int color = ColorCompat.getColor(AppContext.getContext(), R.color.io);
        // The colour span covers the whole message, from index 0 to its length.
        spannableCardMessage.setSpan(new ForegroundColorSpan(color), 0, cardMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title = AppContext.getContext().getString(R.string.ws);
        summary = lastScanTimeDesc;
        message = spannableCardMessage;
    }

    @Override
    public String getName() {
        return "Security";
    }

    @Override
    public boolean isValid() {
        // Returns false once any app scan has happened in the session.
        return !SecurityProvider.hasScannedAppInSession(AppContext.getContext());
    }

    @Override
    public int getViewType() {
        return R.layout.ha;
    }

    @Override
    public DonePageViewHolder createViewHolder(Context context) {
        return new ContentCardViewHolder(ContentCardViewHolder.createView(context));
    }

    @Override
    public void bindViewHolder(final Context context, DonePageAdapter donePageAdapter, DonePageViewHolder viewHolder) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof ContentCardViewHolder) {
            ContentCardViewHolder cardViewHolder = (ContentCardViewHolder) viewHolder;
            cardViewHolder.iconView.setImageResource(R.drawable.jn);
            cardViewHolder.titleView.setText(title);
            cardViewHolder.subtitleView.setText(summary);
            cardViewHolder.actionView.setText(message);
            cardViewHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, R.color.jb));
            // The cast requires the container background to be a GradientDrawable, and setColor
            // recolours that drawable.
            GradientDrawable msgBackground = (GradientDrawable) cardViewHolder.container.getBackground();
            msgBackground.setColor(ColorCompat.getColor(context, R.color.jc));
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scan is launched only from a ToolbarActivity, whose own intent is first
                    // tagged with origin "CardList". From any other context only the click is
                    // logged.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                        SecurityScanLauncher.launch(context);
                    }
                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked",
                            "CardName", "Security");
                }
            };
            // The card and the action text share one listener, so a tap on either acts the same.
            cardViewHolder.cardView.setOnClickListener(onClickListener);
            cardViewHolder.actionView.setOnClickListener(onClickListener);
            // viewReported limits the view event to the first bind of this instance, however often
            // it is rebound.
            if (!viewReported) {
                viewReported = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed",
                        "CardName", "Security");
            }
        }
    }

    @Override
    public void release() {

    }
}
