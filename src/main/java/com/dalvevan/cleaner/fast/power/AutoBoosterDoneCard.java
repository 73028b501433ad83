/*
 * A done-page list card that offers to turn auto booster on. The constructor builds the styled
 * title, subtitle and button text once from resources. isValid decides whether the card belongs in
 * the list. bindViewHolder fills a ContentCardViewHolder and wires a click that enables the
 * feature and removes the card from the adapter.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

public final class AutoBoosterDoneCard implements DonePageItem {
    private CharSequence titleText;
    private CharSequence subtitleText;
    private CharSequence buttonText;
    /**
     * Set on the first bind, so the view event is logged once per card instance even when the
     * adapter binds it many times.
     */
    private boolean hasBeenShown;

    public AutoBoosterDoneCard() {
        String buttonStr = AppContext.getContext().getString(R.string.lp);
        SpannableString ss = new SpannableString(buttonStr);
        // The span covers the whole string, so all of the text takes one color.
        ss.setSpan(new ForegroundColorSpan(ColorUtils.getColor(AppContext.getContext(), R.color.ia)), 0, buttonStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String title = AppContext.getContext().getString(R.string.w7);
        SpannableString spannableString = new SpannableString(title);
        // An ARGB color: black with alpha 0xdf, which is 223 of 255.
        spannableString.setSpan(new ForegroundColorSpan(0xdf000000), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String sub = AppContext.getContext().getString(R.string.w6);
        // The extra line is appended only when isExternalAdsEnabled returns false for
        // "AutoBooster", the same test the alert activity uses to add its ad.
        if(!ExternalAdsPolicy.isExternalAdsEnabled("AutoBooster")) {
            sub += AppContext.getContext().getString(R.string.qo);
        }
        SpannableString sub_ss = new SpannableString(sub);
        sub_ss.setSpan(new ForegroundColorSpan(0xdf000000), 0, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleText = spannableString;
        subtitleText = sub_ss;
        buttonText = ss;
    }

    @Override
    public boolean isValid() {
        final boolean configIsOn = ConfigReader.getBoolean(true , "Application", "Modules", "AutoBooster", "SetSwitch");
        // Valid while the module switch (default on) is set and the user has not already enabled
        // auto booster. After the click below sets that flag, the next check returns false.
        return !CallAssistantManager.isAutoBoosterOpenedUserOp(AppContext.getContext()) && configIsOn;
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
    public void bindViewHolder(final Context context, final DonePageAdapter adapter, DonePageViewHolder holder) {
        // Any other holder type is left untouched.
        if (holder instanceof ContentCardViewHolder) {
            final ContentCardViewHolder contentCardViewHolder = (ContentCardViewHolder) holder;
            contentCardViewHolder.iconView.setImageResource(R.drawable.ju);
            contentCardViewHolder.titleView.setText(titleText);
            contentCardViewHolder.subtitleView.setText(subtitleText);
            contentCardViewHolder.actionView.setText(buttonText);
            contentCardViewHolder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.mi));
            ((GradientDrawable) contentCardViewHolder.container.getBackground()).setColor(ColorUtils.getColor(context, R.color.ia));
            // The card and its button share this listener. Enabling is recorded as a user choice,
            // which makes isValid false, and the card removes itself from the adapter.
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallAssistantManager.setAutoBoosterUserOp(AppContext.getContext(), true);
                    AnalyticsReporter.logEventWithParams("AutoBoost_On", "From", "DoneCardList");
                    ToastUtils.makeText(AppContext.getContext(), context.getString(R.string.vn), Toast.LENGTH_LONG).show();
                    adapter.removeItem(AutoBoosterDoneCard.this);
                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "AutoBooster");
                }
            };
            contentCardViewHolder.cardView.setOnClickListener(itemClickListener);
            contentCardViewHolder.actionView.setOnClickListener(itemClickListener);
            if (!hasBeenShown) {
                hasBeenShown = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed", "CardName", "AutoBooster");
            }
        }
    }

    @Override
    public String getName() {
        return "AutoBooster";
    }

    @Override
    public void release() {

    }
}
