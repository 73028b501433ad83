/*
 * A done-page card that asks the user to grant notification listener access for the organizer. The
 * constructor prepares three colored texts once, and bindViewHolder fills the card and wires a
 * click handler. When access is already enabled, the click proceeds at once; otherwise it opens
 * the system access settings and starts pollTask on the main-looper handler. pollTask re-checks
 * every 2 s. On success it closes the floating window and proxy screen and opens the
 * blocked-notification list for a first-time user; after 60 failed checks it stops. release sets
 * cancelled, which stops further reposting.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class OrganizerAuthCard implements DonePageItem {


    private CharSequence description;
    private CharSequence buttonText;
    private CharSequence title;
    /**
     * Checks done since the last click; reset to 0 there, so each settings visit gets 60 tries,
     * about 120 s.
     */
    int pollCount;
    /**
     * Set by release; once true, the poll stops rescheduling itself, though a run already posted
     * still executes once.
     */
    boolean cancelled;
    /**
     * Bound to the main looper, so pollTask and the UI calls it makes run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    // Checks every 2 s whether notification access was granted, up to 60 times
    Runnable pollTask = new Runnable() {
        // Captured once when the card is constructed, not at each click, and used to decide
        // whether to open the blocked list.
        private boolean wasAuthorized = NotificationCounter.wasAuthorized();

        @Override
        public void run() {
            pollCount++;
            // Access is now enabled, so the floating window and the proxy screen are closed and
            // the settings launcher is called.
            if (NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getContext())) {
                FloatWindowManager.getInstance().removeFloatWindow();
                AppSettingsLauncher.launchSettings("com.android.settings");
                NotificationAccessProxyActivity.dismiss();
                // Only a user who was not authorized before is sent to the blocked list; NEW_TASK
                // is required because the app context is not an activity.
                if (!wasAuthorized) {
                    Intent intent = new Intent(AppContext.getContext(), BlockedNotificationListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "CardList");
                    AppContext.getContext().startActivity(intent);
                }

                AnalyticsReporter.logEventWithParams("NotiOrganizer_ActivateSuccessfully", "Entrance", "CardList");
            } else if (!cancelled) {
                // e.g. at pollCount 59 the poll reposts once more; at 60 it ends and the settings
                // launcher is called instead.
                if (pollCount < 60) {
                    handler.postDelayed(this, 2000L);
                } else {
                    AppSettingsLauncher.launchSettings("com.android.settings");
                }
            }
        }
    };
    /**
     * Keeps the view analytics event to one log per card instance.
     */
    private boolean authorizedShown;

    public OrganizerAuthCard() {
        String string = AppContext.getContext().getString(R.string.lp);
        SpannableString spannableString = new SpannableString(string);
        // Each string is colored over its whole length.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(AppContext.getContext(), R.color.ip)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String string2 = AppContext.getContext().getString(R.string.di);
        SpannableString spannableString2 = new SpannableString(string2);
        spannableString2.setSpan(new ForegroundColorSpan(-1), 0, string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The description joins two string resources with a space.
        String string3 = AppContext.getContext().getString(R.string.wj) + " " + AppContext.getContext().getString(R.string.hm);
        SpannableString spannableString3 = new SpannableString(string3);
        spannableString3.setSpan(new ForegroundColorSpan(-1140850689), 0, string3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The fields cross over when bound: buttonText goes into the title view and title into the
        // action view.
        buttonText = spannableString2;
        description = spannableString3;
        title = spannableString;
    }

    @Override
    public DonePageViewHolder createViewHolder(Context context) {
        return new ContentCardViewHolder(ContentCardViewHolder.createView(context));
    }

    @Override
    public String getName() {
        return "Organizer";
    }

    @Override
    public boolean isValid() {
        // Shown on API 18+ while listener access is off or the counter is not yet authorized; once
        // both hold, the card is no longer valid.
        return Build.VERSION.SDK_INT >= 18
                && (!NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getContext()) || !NotificationCounter.isAuthorized());
    }

    @Override
    public int getViewType() {
        return R.layout.ha;
    }

    @Override
    public void bindViewHolder(final Context context, final DonePageAdapter adapter, DonePageViewHolder holder) {
        if (holder instanceof ContentCardViewHolder) {
            ContentCardViewHolder cardViewHolder = (ContentCardViewHolder) holder;
            cardViewHolder.iconView.setImageResource(R.drawable.jl);
            cardViewHolder.titleView.setText(buttonText);
            cardViewHolder.subtitleView.setText(description);
            cardViewHolder.actionView.setText(title);
            cardViewHolder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.j6));
            ((GradientDrawable) cardViewHolder.container.getBackground()).setColor(ColorUtils.getColor(context, R.color.j7));
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    AnalyticsReporter.logEventWithParams("DoneCards_Clicked", "CardName", "Organizer");

                    // Reads the previous flag before forcing it to true, so a first-ever
                    // activation can be told apart from a repeat one.
                    boolean wasAuthorized = NotificationCounter.wasAuthorized();
                    NotificationCounter.setAuthorized(true);


                    if (NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getContext())) {
                        // Authorized earlier and enabled now: the card has no further use and is
                        // removed from the adapter.
                        if (wasAuthorized) {
                            adapter.removeItem(OrganizerAuthCard.this);
                        } else {
                            Intent intent = new Intent(AppContext.getContext(), BlockedNotificationListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "CardList");
                            AppContext.getContext().startActivity(intent);
                        }
                        AnalyticsReporter.logEventWithParams("NotiOrganizer_ActivateSuccessfully", "Entrance", "CardList");
                    } else {
                        // Resets the count and drops any pending run so only one poll chain
                        // exists, then sends the user to the access settings.
                        pollCount = 0;
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(pollTask, 2000L);
                        AppSettingsLauncher.launchSettingsForAccess("com.android.settings");
                        NotificationAccessProxyActivity.openNotificationAccessSettings();
                        AnalyticsReporter.logEventWithParams("NotiOrganizer_AuthorizedPageViewed", "Entrance", "CardList");

                        // Also asks the organizer scheduler to poll.
                        OrganizerScheduler.schedulePolling();
                    }
                }
            };
            cardViewHolder.cardView.setOnClickListener(clickListener);
            cardViewHolder.actionView.setOnClickListener(clickListener);
            if (!authorizedShown) {
                authorizedShown = true;
                AnalyticsReporter.logEventWithParams("DonePage_Card_Viewed", "CardName", "Organizer");
            }
        }
    }

    @Override
    public void release() {
        // Only stops rescheduling; a run already posted is not removed from the handler.
        cancelled = true;
    }



}
