/*
 * Describes a settings card whose toggle turns the notification organizer on or off.
 * bindViewHolder sets the texts and toggle state and installs a click handler. Switching off just
 * clears the setting. Switching on succeeds at once when notification listener access is already
 * granted; otherwise it opens the system access page and polls on a main-thread Handler until
 * access appears or the attempts run out. The Handler is created on the first bind and dropped by
 * release, which also keeps a running poll from posting itself again.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class OrganizerSettingItem implements CardItemSpec {
    /**
     * Shared by every bind of this item; it is null before the first bind and after release, and
     * each use below checks for that.
     */
    Handler mainHandler;

    @Override
    public final boolean isAvailable() {
        // The card is offered only on API level 18 or higher.
        return Build.VERSION.SDK_INT >= 18;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.in;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleCardViewHolder(ToggleCardViewHolder.createItemView(context));
    }

    @Override
    public final void bindViewHolder(Context context, CardItemModel cardItemModel, RecyclerView.ViewHolder viewHolder) {
        final Context context2 = context;
        // Holders of any other type are left untouched.
        if (viewHolder instanceof ToggleCardViewHolder) {
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            final ToggleCardViewHolder holder = (ToggleCardViewHolder) viewHolder;
            holder.titleView.setText(context2.getResources().getString(R.string.di));
            holder.descriptionView.setText(context2.getResources().getString(R.string.hl));
            // The toggle mirrors the stored setting each time the card is bound, not the last
            // click.
            holder.toggle.setChecked(NotificationCounter.isOrganizerEnabled());
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (holder.toggle.isChecked()) {
                        holder.toggle.setChecked(false);
                        NotificationCounter.setOrganizerEnabled(false);
                        return;
                    }
                    Intent intent;
                    // Read before enabling, so a user who has never entered the organizer is taken
                    // to the blocked-notification list right after turning it on, while a
                    // returning user only sees the toggle flip.
                    boolean e = NotificationCounter.hasEnteredOrganizer();
                    if (NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getContext())) {
                        holder.toggle.setChecked(true);
                        NotificationCounter.setOrganizerEnabled(true);
                        if (!e) {
                            intent = new Intent(AppContext.getContext(), BlockedNotificationListActivity.class);
                            intent.addFlags(872415232);
                            intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "Settings");
                            AppContext.getContext().startActivity(intent);
                        }
                        AnalyticsReporter.logEventWithParams("NotiOrganizer_ActivateSuccessfully", "Entrance", "Setting");
                        return;
                    }
                    if (OrganizerSettingItem.this.mainHandler != null) {
                        // Clearing the queue first means repeated clicks leave a single poll
                        // running instead of stacking several.
                        OrganizerSettingItem.this.mainHandler.removeCallbacksAndMessages(null);
                        // Polls every two seconds, at most 60 times, until notification access is granted
                        OrganizerSettingItem.this.mainHandler.postDelayed(new Runnable() {
                            private int attempts = 0;
                            // Captured when the poll is created, before access is granted, so the
                            // first-entry check reflects the state before this attempt.
                            private boolean initiallyEnabled = NotificationCounter.hasEnteredOrganizer();

                            @Override
                            public final void run() {
                                // Counted before the check: the first run is attempt 1 and attempt
                                // 60 is the last, so 60 runs spaced two seconds apart end about
                                // 120 seconds after the click.
                                this.attempts++;
                                if (NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getContext())) {
                                    // Once access shows up, the floating hint, the settings lock
                                    // exemption and the proxy screen opened for the request are
                                    // removed before the toggle is set.
                                    FloatWindowManager.getInstance().removeFloatWindow();
                                    AppSettingsLauncher.stopIgnoringLock("com.android.settings");
                                    NotificationAccessProxyActivity.dismiss();
                                    holder.toggle.setChecked(true);
                                    NotificationCounter.setOrganizerEnabled(true);
                                    if (!this.initiallyEnabled) {
                                        Intent intent = new Intent(AppContext.getContext(), BlockedNotificationListActivity.class);
                                        intent.addFlags(872415232);
                                        intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "Settings");
                                        AppContext.getContext().startActivity(intent);
                                    }
                                    AnalyticsReporter.logEventWithParams("NotiOrganizer_ActivateSuccessfully", "Entrance", "Setting");
                                } else if (!((ToolbarActivity) context2).isFinishing()) {
                                    // Reached only while the context, cast to ToolbarActivity, is
                                    // not finishing; if that activity is finishing, polling stops
                                    // at once.
                                    if (this.attempts < 60 && OrganizerSettingItem.this.mainHandler != null) {
                                        OrganizerSettingItem.this.mainHandler.postDelayed(this, 2000L);
                                    } else {
                                        // Every path that ends polling without success releases
                                        // the settings lock exemption started below.
                                        AppSettingsLauncher.stopIgnoringLock("com.android.settings");
                                    }
                                } else {
                                    AppSettingsLauncher.stopIgnoringLock("com.android.settings");
                                }
                            }
                        }, 2000L);
                    }
                    // The exemption and the settings page start right after the poll is queued, so
                    // the first check happens two seconds after the page opens.
                    AppSettingsLauncher.startIgnoringLock("com.android.settings");
                    NotificationAccessProxyActivity.openNotificationAccessSettings();
                    AnalyticsReporter.logEventWithParams("NotiOrganizer_AuthorizedPageViewed", "Entrance", "Setting");
                    OrganizerScheduler.createPermissionHintTip();
                }
            });
        }
    }

    @Override
    public final void release() {
        // With the Handler gone, the poll's null check stops it from reposting, and the next bind
        // creates a fresh Handler.
        this.mainHandler = null;
    }
}
