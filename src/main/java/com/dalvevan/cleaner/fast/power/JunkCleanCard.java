/*
 * A done-page card that offers junk cleaning and is valid only while no clean is valid in the
 * current session. The constructor builds the title and subtitle from string resources, plus an
 * action label tinted with the theme color. Binding fills a ContentCardViewHolder and attaches one
 * click handler to both the card and the action label. The handler shows the last-clean result
 * page if a clean has become valid since the card was built. Otherwise it opens the clean flow
 * when storage permissions are granted, or the storage access screen when they are not. The viewed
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

public final class JunkCleanCard implements DonePageItem {

    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence highlightedText;

    /**
     * Set on the first bind, so rebinding the same instance (for example when it is scrolled back
     * into view) does not log another viewed event.
     */
    private boolean cardShown;

    @Override
    public final DonePageViewHolder createViewHolder(Context context) {
        return new ContentCardViewHolder(ContentCardViewHolder.createView(context));
    }

    public JunkCleanCard() {
        final String textAppend = AppContext.get().getString(R.string.wx);
        final SpannableString spannableString = new SpannableString(textAppend);
        // The span runs from 0 to the full length, so the whole label takes the theme color.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from inheriting it.
        spannableString.setSpan(new ForegroundColorSpan(ThemeHelper.getThemeColor(AppContext.get())), 0, textAppend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        title = AppContext.get().getString(R.string.wz);
        subtitle = AppContext.get().getString(R.string.wy);
        highlightedText = spannableString;
    }

    @Override
    public final String getName() {
        return "JunkClean";
    }

    @Override
    public final boolean isValid() {
        // The same session flag decides the click route, so a card judged valid normally sends the
        // user into cleaning. If a clean finishes before the click, it opens the result page
        // instead.
        return !JunkCleanPrefs.isCleanValidInSession();
    }

    @Override
    public final int getViewType() {
        return R.layout.ha;
    }

    @Override
    public final void bindViewHolder(final Context context, DonePageAdapter donePageAdapter, DonePageViewHolder donePageViewHolder) {
        // Holders of any other type are left untouched.
        if (donePageViewHolder instanceof ContentCardViewHolder) {
            ContentCardViewHolder viewHolder = (ContentCardViewHolder) donePageViewHolder;
            viewHolder.iconView.setImageResource(R.drawable.jo);
            viewHolder.titleView.setText(title);
            viewHolder.subtitleView.setText(subtitle);
            viewHolder.actionView.setText(highlightedText);

            viewHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, R.color.j1));
            // The cast requires the container's background to be a GradientDrawable; any other
            // drawable throws ClassCastException here.
            GradientDrawable actionViewDrawable = (GradientDrawable) viewHolder.container.getBackground();
            actionViewDrawable.setColor(ColorCompat.getColor(context, R.color.j2));

            View.OnClickListener onClickListener = view -> {
                final Context context1 = context;
                // Tags the hosting activity's own intent with the CardList origin, so later reads
                // of that intent see where the user came from. This happens only when the host is
                // a ToolbarActivity whose intent is non-null.
                if (context1 instanceof ToolbarActivity) {

                    Intent intent = ((ToolbarActivity) context1).getIntent();
                    if (intent != null) {
                        intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                    }
                }
                if (JunkCleanPrefs.isCleanValidInSession()) {
                    Intent intent = new Intent(context, DonePageActivity3.class);
                    intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", context.getString(R.string.g5));
                    intent.putExtra("EXTRA_KEY_LABEL_TITLE", context.getString(R.string.us));

                    // The last cleaned size is formatted into text and passed through string qt as
                    // the subtitle of the result page.
                    FormattedSize junkSizeText = new FormattedSize(JunkCleanPrefs.getLastCleanJunkSize());
                    intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", context.getString(R.string.qt, junkSizeText.text));
                    intent.putExtra("EXTRA_KEY_MODULE_NAME", "JunkClean");

                    context.startActivity(intent);
                } else {
                    if (AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.storagePermissions)) {
                        // CLEAR_TOP with SINGLE_TOP brings back an existing instance instead of
                        // stacking a new one.
                        Intent intent = new Intent(context, CleanFlowActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, StorageAccessActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }
                }
                // Logged after whichever of the three screens was started.
                Analytics.logEventWithParams("DoneCards_Clicked", "CardName", "JunkClean");
            };

            viewHolder.cardView.setOnClickListener(onClickListener);
            viewHolder.actionView.setOnClickListener(onClickListener);

            if (!cardShown) {
                cardShown = true;
                Analytics.logEventWithParams("DonePage_Card_Viewed", "CardName", "JunkClean");
            }
        }
    }

    /**
     * The card holds no views or listeners of its own beyond binding, so there is nothing to free.
     */
    @Override
    public void release() {

    }
}
