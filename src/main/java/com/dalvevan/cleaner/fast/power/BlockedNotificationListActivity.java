/*
 * Shows the notifications the organizer has stored, either as one row per notification or grouped
 * under one header per app. Data flows from NotificationCounter.queryNotifications on a pool
 * thread into onPostExecute, which drops records from uninstalled apps, builds a choice header
 * plus rows or groups, and hands them to the adapter. The shared field mode decides the layout and
 * is read again by swiping and analytics, while checkedStates carries group expansion across
 * rebuilds. A content observer and every onResume trigger reloads, and onResume first sends the
 * user to the guide screen if listener access or the organizer switch is off. Single rows are
 * removed by swipe, all rows by the remove button, and the ad slot shows a native ad or a
 * recommendation card.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;

public class BlockedNotificationListActivity extends ToolbarActivity implements ItemAdapter.ClickListener,
        ItemAdapter.SwipeListener
{
    /**
     * Layout selector: 0 lists each record as its own row, 1 groups records under one
     * OrganizerItem per package. It is set from config in onCreate, changed by the choice row, and
     * read by loading, swiping and the analytics type parameter.
     */
    public int mode;//time 0，app 1
    protected ItemAdapter<AbstractItem> adapter;
    /**
     * Expanded state per package name, written by each group's expand and collapse callbacks and
     * reapplied when loadNotifications rebuilds the groups, so expansion survives reloads. An
     * entry is removed when its group's last child is swiped away, and all entries are cleared by
     * remove-all.
     */
    public Map<String, Boolean> checkedStates = new HashMap<>();
    /**
     * Latest query result, replaced by each load that returns a non-null list; null until the
     * first such load completes.
     */
    private List<NotificationRecord> blockedItems;
    private View removeButton;
    private View bottomBar;
    private ProgressBar progressBar;
    /**
     * Read once from the launching intent in onCreate; onNewIntent does not update it.
     */
    private boolean startFromNotification;
    private ViewGroup adContainer;
    private View guideView;
    /**
     * Created during activity construction on the main thread, so the delayed runnables posted
     * through it run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Non-null only while an ad request is in flight; it blocks a second request in updateAdArea
     * and is cancelled in onDestroy.
     */
    private AdLoader2 adLoader;
    /**
     * Ad currently bound in the container; released when a newer ad replaces it and in onDestroy.
     */
    private NativeAd currentAd;
    /**
     * Set false by an ad click so the next onResume skips one ad refresh; onResume sets it back to
     * true right after checking it.
     */
    boolean shouldUpdateAd = true;
    private CardView2 recommendView;
    /**
     * Makes the message-count analytics in onPostExecute fire for the first completed load only.
     */
    private boolean firstLoad = true;

    /**
     * Its Handler is made on the main thread, so onChange runs there; any change under the
     * observer URI or its descendants reloads the list unless the activity is finishing.
     */
    private ContentObserver notificationObserver = new ContentObserver(new Handler())
    {
        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            if (!isFinishing())
            {
                loadNotifications();
            }
        }
    };

    @Override
    public int getCurrentTheme()
    {
        return R.style.f6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bx);

        Logger.debug("BLOCKED_NOTIFICATION_LIST_ACTIVITY", "onCreate()");

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(R.string.di);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, android.R.color.white));
        // VectorDrawableCompat.create can return null, so the white tint is applied only when a
        // drawable exists; setNavigationIcon accepts null.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        if (drawable != null)
        {
            drawable.setColorFilter(ColorUtils.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Defaults to false when the extra is absent.
        startFromNotification = getIntent().getBooleanExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK", false);
        removeButton = findViewById(R.id.a4q);
        bottomBar = findViewById(R.id.a4b);
        progressBar = (ProgressBar) findViewById(R.id.a4j);
        adContainer = (ViewGroup) findViewById(R.id.a4w);

        // The ListByApp config flag, read with false as its first argument, picks the initial
        // layout and the type reported in the page-view event.
        if (ConfigReader.getBoolean(false, "Application", "Modules",
                "NotificationOrganizer", "ListByApp"))
        {
            mode = 1;
            AnalyticsReporter.logEventWithParams("NotiOrganizer_DetailPage_Viewed", "Type", "APP");
        }
        else
        {
            mode = 0;
            AnalyticsReporter.logEventWithParams("NotiOrganizer_DetailPage_Viewed", "Type", "Time");
        }

        AnalyticsEvents.logEvent("notification_organizer_detail_viewed");

        // Starts with no items; rows arrive only through loadNotifications.
        adapter = new ItemAdapter<>(null, this);
        adapter.selectionEnabled = true;
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.a4k);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemAnimator());
        // prepare runs before the touch callback is enabled, and swipes reported through it reach
        // onItemSwiped.
        adapter.prepare();
        adapter.touchCallback.enable();
        // Whether or not the selection adapter was initialized, next-selection ends up disabled
        // after these lines; the enable call runs only for an uninitialized one.
        ItemAdapter selectionAdapter = adapter.getSelectionAdapter();
        if (!selectionAdapter.initialized)
        {
            selectionAdapter.setNextSelectionEnabled(true);
        }
        selectionAdapter.setNextSelectionEnabled(false);

        // Warms up the ad for the promote page that remove-all opens before finishing.
        PromoteUtil.preLoadAd("NotificationOrganizer");

        removeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing when the list is empty; otherwise the button is made unclickable so
                // a second tap cannot start another removal.
                if (!BlockedNotificationListActivity.this.adapter.isEmpty())
                {
                    AnalyticsReporter.logEventWithParams("NotiOrganizer_DetailPage_BtnRemove_Clicked", "Type",
                            mode == 0 ? "Time" : "APP");
                    removeButton.setClickable(false);
                    // Only laid-out children are animated, and the count > 0 check keeps the
                    // division below from dividing by zero.
                    int count = recyclerView.getChildCount();
                    if (count > 0)
                    {
                        final long animDuration = 400;
                        // Spreads the start times over 400 ms: with 8 visible children the step is
                        // 50 ms, so child i starts sliding left by its own width and fading at i *
                        // 50 ms, each over 200 ms.
                        final long delay = animDuration / count;
                        int fromPosition = 0;
                        int duration = 200;
                        for (int i = fromPosition; i < recyclerView.getChildCount(); i++)
                        {
                            View child = recyclerView.getChildAt(i);
                            child.animate().translationX(-child.getWidth()).setDuration(duration).setStartDelay(i * delay).start();
                            child.animate().alpha(0.0f).setDuration(duration).setStartDelay(i * delay).start();
                        }
                    }

                    // After 400 ms the local list, adapter and expansion map are emptied, the
                    // promote page is opened and the activity finishes.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            blockedItems.clear();
                            // Remove all items after animation is finished.
                            BlockedNotificationListActivity.this.adapter.setItems(null);
                            checkedStates.clear();
                            PromoteUtil.startPromoteActivity(BlockedNotificationListActivity.this, "NotificationOrganizer",
                                    getString(R.string.di), getString(R.string.ko), "");
                            finish();
                        }
                    }, 400);
                    // The provider delete runs on the pool in parallel with the animation; a null
                    // selection with no arguments deletes every row, then the counter cache is
                    // refreshed. An IllegalArgumentException from the resolver is ignored.
                    ThreadPoolHolder.getInstance().executor.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                getContentResolver().delete(NotificationCounter.getContentUri(AppContext.getContext()), null, null);
                                NotificationCounter.refreshCache();
                            }
                            catch (IllegalArgumentException e)
                            {

                            }
                        }
                    });
                }
            }
        });

        // notifyForDescendants is true, so changes to child URIs also trigger the observer; it is
        // unregistered in onDestroy.
        getContentResolver().registerContentObserver(NotificationCounter.getObserverUri(AppContext.getContext()), true, notificationObserver);

        // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade the user tapped from.
        if (startFromNotification)
        {
            AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            AnalyticsReporter.logEvent("Noti_NotiCenter_Bar_Clicked");
        }

        // The settings guide is inflated from its stub only when NotificationCounter reports it
        // should be shown, and the status bar is tinted to match the overlay.
        if (NotificationCounter.shouldShowSettingGuide())
        {
            ViewStub viewStub = (ViewStub) findViewById(R.id.fr);
            final View layout = viewStub.inflate();
            StatusBarHelper.setStatusBarColor(this, ColorUtils.getColor(this, R.color.hm));
            guideView = findViewById(R.id.a4l);
            guideView.setVisibility(View.VISIBLE);
            guideView.setBackgroundColor(ColorUtils.getColor(this, R.color.hl));
            final View guideText = findViewById(R.id.fq);
            // Any touch on the overlay hides it, marks the guide shown and restores the status bar
            // color. It returns true, consuming the event, only when the touch point lies outside
            // guideText's left, right, top and bottom bounds.
            guideView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    guideView.setVisibility(View.GONE);
                    NotificationCounter.markSettingGuideShown();
                    StatusBarHelper.setStatusBarColor(BlockedNotificationListActivity.this, ColorUtils.getColor(BlockedNotificationListActivity.this, R.color.i2));
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    return x < guideText.getLeft() || x > guideText.getRight() || y < guideText.getTop() || y > guideText.getBottom();
                }
            });

            // The inflated guide layout consumes every touch so nothing beneath it reacts while it
            // is shown.
            layout.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    return true;
                }
            });
            // The close control hides the guide the same way as touching the overlay.
            findViewById(R.id.a4i).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    guideView.setVisibility(View.GONE);
                    NotificationCounter.markSettingGuideShown();

                    StatusBarHelper.setStatusBarColor(BlockedNotificationListActivity.this, ColorUtils.getColor(BlockedNotificationListActivity.this, R.color.i2));
                }
            });

            if (startFromNotification)
            {
                AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                AnalyticsReporter.logEvent("Noti_NotiCenter_Bar_Clicked");
            }
            else
            {
                // The cancel broadcast is limited to this package with setPackage.
                Intent cancelNotifications = new Intent("cancel_current_notifications");
                cancelNotifications.setPackage(getPackageName());
                sendBroadcast(cancelNotifications);

                // Opens the notification panel by reflection on android.app.StatusBarManager:
                // expandNotificationsPanel on API 17 and later, expand before that. A failure is
                // printed and the guide is still marked shown below.
                try
                {
                    Object statusBarManager = getSystemService("statusbar");
                    Method expand;
                    Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        expand = statusBarManagerClass.getMethod("expandNotificationsPanel");
                    }
                    else
                    {
                        expand = statusBarManagerClass.getMethod("expand");
                    }
                    expand.invoke(statusBarManager);

                    // Reloads the list 500 ms after the panel is expanded.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadNotifications();
                        }
                    }, 500);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                NotificationCounter.markSettingGuideShown();
            }

            AnalyticsReporter.logEvent("Noti_SettingGuide_Viewed");
        }

        InterstitialAdUtil.setDonePageName("NotificationOrganizerDetail");
    }

    /**
     * Each call starts a new AsyncTask on the shared pool: the query runs in the background and
     * the rows are built on the UI thread. Overlapping calls can finish in any order, and the last
     * to finish sets the list.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadNotifications()
    {
        new AsyncTask<Void, Void, List<NotificationRecord>>()
        {
            @Override
            protected List<NotificationRecord> doInBackground(Void... params)
            {
                return NotificationCounter.queryNotifications(true);
            }

            @Override
            protected void onPostExecute(List<NotificationRecord> items)
            {
                // The spinner is hidden even when the query returns null; a null result leaves the
                // previous rows in place.
                progressBar.setVisibility(View.GONE);
                if (items != null)
                {
                    blockedItems = items;
                    List<AbstractItem> list = new ArrayList<>();
                    ChoiceItem choiceItem = new ChoiceItem();
                    // The header count is the size of the full query result, including records
                    // dropped below because their app is not installed.
                    choiceItem.count = blockedItems.size();
                    choiceItem.selectedMode = mode;
                    // Either side sets mode and reloads; tapping the side already selected is
                    // logged as RepeatedClick but still reloads.
                    choiceItem.listener = new ChoiceItem.ChoiceListener()
                    {
                        @Override
                        public void onLeftSelected()
                        {
                            if (mode == 0)
                            {
                                AnalyticsReporter.logEventWithParams("NotiOrganizer_TagBtn_Clicked", "Type", "RepeatedClick");
                            }
                            else
                            {
                                AnalyticsReporter.logEventWithParams("NotiOrganizer_TagBtn_Clicked", "Type", "Time");
                            }
                            mode = 0;
                            loadNotifications();
                        }

                        @Override
                        public void onRightSelected()
                        {
                            if (mode == 1)
                            {
                                AnalyticsReporter.logEventWithParams("NotiOrganizer_TagBtn_Clicked", "Type", "RepeatedClick");
                            }
                            else
                            {
                                AnalyticsReporter.logEventWithParams("NotiOrganizer_TagBtn_Clicked", "Type", "APP");
                            }
                            mode = 1;
                            loadNotifications();
                        }
                    };
                    // The choice row goes first only when there are records, so in a non-empty
                    // list index 0 is always the header.
                    if (!blockedItems.isEmpty())
                    {
                        list.add(choiceItem);
                    }

                    // Installed packages are fetched once per load and each record is matched by a
                    // linear scan, so records from uninstalled apps never get a row.
                    List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                    for (NotificationRecord record : blockedItems)
                    {
                        boolean isPackageFound = false;
                        for (final PackageInfo info : packages)
                        {
                            if (TextUtils.equals(record.packageName, info.packageName))
                            {
                                isPackageFound = true;
                                break;
                            }
                        }

                        if (isPackageFound)
                        {
                            if (mode == 0)
                            {
                                list.add(new OrganizerEntryItem(record, 0));
                            }
                            else if (mode == 1)
                            {
                                // Group lookup starts at index 1 to skip the choice row; in mode 1
                                // every later top-level item is an OrganizerItem, so the cast
                                // holds. For records from apps A, B, A the list becomes [choice,
                                // group A with two children, group B with one].
                                boolean contains = false;
                                OrganizerItem organizerItem = null;
                                for (int i = 1; i < list.size(); i++)
                                {
                                    if (TextUtils.equals(((OrganizerItem) list.get(i)).packageName, record.packageName))
                                    {
                                        organizerItem = (OrganizerItem) list.get(i);
                                        contains = true;
                                        break;
                                    }
                                }
                                if (!contains)
                                {
                                    organizerItem = new OrganizerItem(record);
                                    organizerItem.listener = new OrganizerItem.OrganizerItemListener()
                                    {
                                        @Override
                                        public void onExpanded(String organizerPackageName)
                                        {
                                            checkedStates.put(organizerPackageName, true);
                                        }

                                        @Override
                                        public void onCollapsed(String organizerPackageName)
                                        {
                                            checkedStates.put(organizerPackageName, false);
                                        }
                                    };
                                    // A package with no stored state starts collapsed; the null
                                    // check avoids unboxing a missing entry.
                                    organizerItem.setChecked(checkedStates.get(record.packageName) == null ? false : checkedStates.get(record.packageName));
                                    list.add(organizerItem);
                                }
                                // The entry is added to the group that was found or to the one
                                // just created.
                                organizerItem.addChild(new OrganizerEntryItem(record, 1));

                            }
                        }

                    }


                    adapter.setItems(list);
                    // The bottom bar shows only when no rows remain, and the remove button
                    // background switches between the empty and non-empty resources.
                    bottomBar.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    if (list.isEmpty())
                    {
                        removeButton.setBackgroundResource(R.color.hj);
                    }
                    else
                    {
                        removeButton.setBackgroundResource(R.drawable.o4);
                    }
                }

                if (firstLoad)
                {
                    // Buckets the raw record count: 0 or null gives "0", 10 gives "1-10", 11 gives
                    // "10-100", 101 gives "100+".
                    AnalyticsReporter.logEventWithParams("NotiOrganizer_DetailPage_Viewed", "MessageNum", items == null || items.size() == 0 ? "0" :
                            (items.size() <= 10 ? "1-10" : (items.size() <= 100 ? "10-100" : "100+")));
                    AnalyticsEvents.logEvent("notification_organizer_detail_viewed");
                }

                // Cleared after any completed load, including one that returned null.
                firstLoad = false;
            }
        }.executeOnExecutor(ThreadPoolHolder.getInstance().executor);
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Tests the flag from the original launching intent, not the new one.
        if (startFromNotification)
        {
            AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.debug("BLOCKED_NOTIFICATION_LIST_ACTIVITY", "onResume(), start");

        // Without listener access or with the organizer switched off, the guide activity is opened
        // with single-top, new-task and clear-top flags and this one finishes, skipping the
        // reload.
        if (!NotificationListenerChecker.isNotificationListenerEnabled(this) || !NotificationCounter.isNotificationOrganizerEnabled())
        {
            Logger.debug("BLOCKED_NOTIFICATION_LIST_ACTIVITY", "onResume(), access granted fail or switch off, start guide activity");
            Intent intent = new Intent(this, NotificationOrganizerGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else
        {
            // Skips the refresh once after an ad click, because the click handler already started
            // a new load.
            if (shouldUpdateAd)
            {
                updateAdArea();
            }
            shouldUpdateAd = true;

            // The first list load happens here rather than in onCreate, and every resume reloads;
            // setActivityPaused(false) pairs with the true set in onPause.
            loadNotifications();
            NotificationCounter.setActivityPaused(false);

            // Records in preferences that the organizer page has been viewed.
            PreferenceStore.getPreferences(this, "optimizer_notification_organizer_sidebar_ui")
                    .putBoolean("notification_organizer_guide_have_viewed", true);
            Logger.debug("BLOCKED_NOTIFICATION_LIST_ACTIVITY", "onResume(), end");
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        NotificationCounter.setActivityPaused(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.k, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isSupported = true;
        int id = item.getItemId();

        // Home finishes the activity, R.id.a58 opens ToolsListActivity, and other items go to the
        // superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        else if (id == R.id.a58)
        {
            Intent settingIntent = new Intent(this, ToolsListActivity.class);
            startActivity(settingIntent);
        }
        else
        {
            isSupported = super.onOptionsItemSelected(item);
        }

        return isSupported;
    }

    @Override
    public void onBackPressed()
    {
        // While the guide overlay is visible, back only dismisses it and marks it shown; otherwise
        // default back handling runs.
        if (guideView != null && guideView.getVisibility() == View.VISIBLE)
        {
            guideView.setVisibility(View.GONE);
            NotificationCounter.markSettingGuideShown();
            StatusBarHelper.setStatusBarColor(this, ColorUtils.getColor(this, R.color.i2));
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        // Cancels a pending ad request, releases the bound ad and stops observing provider
        // changes.
        super.onDestroy();
        if (adLoader != null)
        {
            adLoader.cancel();
        }
        if (currentAd != null)
        {
            currentAd.release();
        }

        Logger.debug("BLOCKED_NOTIFICATION_LIST_ACTIVITY", "onDestroy()");
        getContentResolver().unregisterContentObserver(notificationObserver);
    }

    /**
     * Only entry rows react; group headers and the choice row are ignored. The row is removed
     * first, then in mode 1 it is detached from its group and the group is dropped when empty or
     * redrawn when children remain.
     */
    @Override
    public void onItemSwiped(int position)
    {
        final AbstractItem item = adapter.getItem(position);
        if (item instanceof OrganizerEntryItem)
        {
            adapter.removeItem(position);
            if (mode == 1)
            {
                OrganizerItem organizerItem = (OrganizerItem) adapter.getParentItem(item);
                organizerItem.removeChild((OrganizerEntryItem) item);
                if (organizerItem.getRemainingCount() == 0)
                {
                    // The group's expansion entry is removed along with it, so a later group for
                    // the same package starts collapsed.
                    adapter.removeItem(adapter.indexOf(organizerItem));
                    checkedStates.remove(organizerItem.packageName);
                }
                else
                {
                    int position1 = adapter.indexOf(organizerItem);
                    int count = adapter.getItemCount();
                    if (position1 >= 0 && position1 < count)
                    {
                        // Putting the same group back at its index and notifying a change redraws
                        // the header with its new child count.
                        adapter.items.set(position1, organizerItem);
                        adapter.notifyItemChanged(position1, null);
                    }
                }
            }
            // When only the choice row is left, it is removed too; otherwise its count drops by
            // one. In mode 0, swiping e2 from [choice, e1, e2] leaves two items and lowers the
            // count, and swiping e1 next leaves one item, so the header goes and the list is
            // empty.
            if (adapter.getItemCount() == 1)
            {
                adapter.removeItem(0);
            }
            else
            {
                ((ChoiceItem) adapter.getItem(0)).count--;
                adapter.notifyDataSetChanged();
            }
            // The provider row is deleted by the record id on the pool, then the counter cache is
            // refreshed.
            ThreadPoolHolder.getInstance().executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    OrganizerEntryItem notificationItem = (OrganizerEntryItem) item;
                    AppContext.getContext().getContentResolver().delete(
                            NotificationCounter.getContentUri(AppContext.getContext()), "id=?",
                            new String[]{String.valueOf(notificationItem.organizer.id)});
                    NotificationCounter.refreshCache();
                }
            });
            // Same empty-state update as after a load, now based on the adapter contents.
            bottomBar.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            if (adapter.isEmpty())
            {
                removeButton.setBackgroundResource(R.color.hj);
            }
            else
            {
                removeButton.setBackgroundResource(R.drawable.o4);
            }
            AnalyticsReporter.logEventWithParams("NotiOrganizer_DetailPage_Item_Slided",
                    "Type", mode == 0 ? "Time" : "APP");
        }
    }

    /**
     * Opens the notification's PendingIntent when it has one; a cancelled or missing intent falls
     * back to launching the app. Rows that are not entries do nothing, and every path returns
     * false.
     */
    @Override
    public boolean onItemClick(int position)
    {
        Logger.debug("BLOCKED_NOTIFICATION_LIST_ACTIVITY", "onItemClick(), position = " + position);
        AbstractItem item = adapter.getItem(position);
        if (item instanceof OrganizerEntryItem)
        {
            final NotificationRecord notificationRecord = ((OrganizerEntryItem) item).organizer;
            if (notificationRecord != null)
            {
                if (notificationRecord.pendingIntent != null)
                {
                    try
                    {
                        notificationRecord.pendingIntent.send();
                    }
                    catch (PendingIntent.CanceledException e)
                    {
                        startApp(notificationRecord);
                    }
                }
                else
                {
                    startApp(notificationRecord);
                }

                AnalyticsReporter.logEventWithParams("NotiOrganizer_DetailPage_Item_Clicked",
                        "Type", mode == 0 ? "Time" : "APP");
            }
        }

        return false;
    }

    private void startApp(NotificationRecord record)
    {
        String packageName = record.packageName;
        // getLaunchIntentForPackage returns null for packages with no launcher activity, in which
        // case nothing opens; FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
        // application context.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }

    /**
     * When the placement allows ads and no request is pending, one native ad is requested and
     * shown in the container; when it does not allow them, a recommendation card is shown instead.
     */
    final void updateAdArea()
    {
        Logger.debug("NotificationOrganizer", "updateAdArea()");
        boolean shouldDisplayAd = OrganizerPlacement.getInstance().shouldDisplayAd();
        if (shouldDisplayAd)
        {
            if (adLoader == null)
            {
                Logger.debug("NotificationOrganizer", "updateAdArea(), start load ad");
                adLoader = AdLoaderFactory.createLoader("ManyInOne");
                adLoader.load(new AdLoader2.AdLoadListener()
                {
                    @Override
                    public void onAdReceived(List<NativeAd> list)
                    {
                        // Clearing the loader first lets a later updateAdArea start a new request.
                        adLoader = null;
                        if (list != null && !list.isEmpty())
                        {
                            Logger.debug("NotificationOrganizer", "updateAdArea(), onAdReceived(), ad list size = "
                                    + list.size());
                            // The previous ad is released before being replaced, even if the new
                            // one is not bound below.
                            if (currentAd != null)
                            {
                                currentAd.release();
                            }
                            currentAd = list.get(0);
                            // Binds only while the activity is alive and the ad is neither expired
                            // nor already used.
                            if (!isFinishing() && currentAd != null && !currentAd.isExpired() && !currentAd.used)
                            {
                                NativeAdView2 adView = new NativeAdView2(AppContext.getContext());
                                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fl, null);
                                adView.setContentView(view);
                                adView.setAdActionView(view.findViewById(R.id.a8));
                                adView.setAdBodyView((TextView) view.findViewById(R.id.ac));
                                adView.setAdIconView((AcbNativeAdIconView) view.findViewById(R.id.as));
                                adView.setAdTitleView((TextView) view.findViewById(R.id.b_));
                                adView.setAdChoiceView((ViewGroup) view.findViewById(R.id.ah));
                                // A click suppresses the refresh on the next resume and requests a
                                // fresh ad right away.
                                currentAd.clickListener = new NativeAd.AdClickListener()
                                {
                                    @Override
                                    public void onAdClicked()
                                    {
                                        shouldUpdateAd = false;
                                        updateAdArea();
                                        AnalyticsReporter.logEvent("Noti_Ads_Clicked");
                                    }
                                };

                                // The container is emptied before adding, so it holds one view at
                                // a time.
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                adView.bindNativeAd(currentAd);
                                AnalyticsReporter.logEvent("Noti_Ads_Viewed");
                            }
                        }
                    }

                    @Override
                    public void onAdFinished(AdError hsError)
                    {
                        adLoader = null;
                        // Only a non-null error falls back to the recommendation card.
                        if (hsError != null)
                        {
                            showRecommendContent();
                        }
                        Logger.debug("NotificationOrganizer", "updateAdArea(), onAdFinish(), hsError = " + hsError);
                    }
                });
            }
        }
        else
        {
            showRecommendContent();
        }
    }

    private void showRecommendContent()
    {
        Logger.info("RR_PLACEMENT", "OrganizerBlockedActivity showRecommendContent()");
        // When the activity is not finishing and the placement supplies a card with a view, the
        // card replaces whatever the ad container held.
        if (!isFinishing())
        {
            recommendView = OrganizerPlacement.getInstance().createValidContent();
            if (recommendView != null)
            {
                new ContentListener2()
                {
                    @Override
                    public void onEvent(String eventName)
                    {
                        updateAdArea();
                    }
                };

                View cardView = recommendView.getView();
                if (cardView != null)
                {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(cardView);
                }
            }
        }
    }
}
