/*
 * Shows the call-blocking screen as two list categories. One holds four fixed rows; the other has
 * one row per stored blacklisted number, with contact names filled in where a contact matches.
 * loadItems builds the whole list on a new background thread and hands it to the adapter on the UI
 * thread. It runs once from onCreateView and again from a ContentObserver registered for the
 * blacklist preference. The add button opens an action dialog leading to the contact picker or the
 * mode screen, and onDestroyView frees the ad extension and unregisters the observer.
 */
package com.bridazo.test.module.callassistant.blacklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.ActionDialog;
import com.dalvevan.cleaner.fast.power.AdapterConfig;
import com.dalvevan.cleaner.fast.power.AbstractItem;
import com.dalvevan.cleaner.fast.power.AnalyticsReporter;
import com.dalvevan.cleaner.fast.power.AnimatorDefaults;
import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.BlockResultDialog;
import com.dalvevan.cleaner.fast.power.CallAssistantItem;
import com.dalvevan.cleaner.fast.power.CallBlockLists;
import com.dalvevan.cleaner.fast.power.ContactPickerActivity;
import com.dalvevan.cleaner.fast.power.ContactUtils;
import com.dalvevan.cleaner.fast.power.HandlerFactory;
import com.dalvevan.cleaner.fast.power.ItemAdapter;
import com.dalvevan.cleaner.fast.power.ItemAnimator;
import com.dalvevan.cleaner.fast.power.ListCategory;
import com.dalvevan.cleaner.fast.power.ModeActivity;
import com.dalvevan.cleaner.fast.power.NativeAd;
import com.dalvevan.cleaner.fast.power.NativeAdCardItem;
import com.dalvevan.cleaner.fast.power.ContentObserverUtils;
import com.dalvevan.cleaner.fast.power.PreferenceStore;
import com.dalvevan.cleaner.fast.power.R;
import com.dalvevan.cleaner.fast.power.ToolbarActivity2;
import com.bridazo.test.view.FlashButton;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlacklistFragment extends Fragment {

    /**
     * Set in onAttach before anything else uses it; the cast throws ClassCastException unless the
     * host is a ToolbarActivity2. It supplies strings, dialogs and the UI thread for list updates.
     */
    ToolbarActivity2 hostActivity;
    private ItemAdapter<AbstractItem> adapter;
    private ContentObserver contentObserver;
    private NativeAdCardItem blacklistAdapter;
    /**
     * True until the fragment is first visible to the user, so the view event below is logged once
     * per fragment instance.
     */
    private boolean viewTracked = true;

    @Override
    public void onAttach(Activity activity) {
        hostActivity = (ToolbarActivity2) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the layout's root element are
        // not applied.
        View rootView = inflater.inflate(R.layout.f4, null);

        // The load starts before adapter is assigned. Its result still finds the adapter because
        // it is posted through runOnUiThread, and the UI thread can't run that post until this
        // onCreateView has returned.
        loadItems(true);

        // Starts with no items for loadItems to fill; the config turns on item animation at 375 ms
        // with the given interpolator.
        adapter = new ItemAdapter<>(null);
        AdapterConfig adapterConfig = adapter.getConfig().setEnabled(true);
        adapterConfig.duration = 375L;
        adapterConfig.setInterpolator(new AnimatorDefaults());

        // Ad extension whose loader, ads and config are released in onDestroyView.
        blacklistAdapter = new NativeAdCardItem(getActivity());
        adapter.addExtension(blacklistAdapter);

        SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(hostActivity);
        RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.u6);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new ItemAnimator());
        listView.setAdapter(adapter);

        // The Handler is created on the UI thread, so onChange runs there; each change rebuilds
        // the list without the first-visit logic.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadItems(false);
            }
        };
        // Observes the blacklist key in the call-assistant store; onTertiaryClick writes that same
        // key.
        PreferenceStore.registerObserver(contentObserver, "optimizer_call_assistant", "PREF_KEY_BLACK_LIST");

        TextView titleView = (TextView) rootView.findViewById(R.id.ha);
        titleView.setText(hostActivity.getString(R.string.a8h));

        View addFab = rootView.findViewById(R.id.tz);
        addFab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires.
                v.setPressed(true);
                return false;
            }
        });
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.logEventWithParams("CallAss_MainPage_Button_Clicked", "From", "BlackList");
                // Each picker choice starts its activity and then closes the dialog through the
                // host, which shows it at the end.
                ActionDialog actionDialog = new ActionDialog(hostActivity, 0);
                actionDialog.listener = new ActionDialog.DialogListener() {
                    @Override
                    public void onContactPicker() {
                        Intent intent = new Intent(hostActivity, ContactPickerActivity.class);
                        intent.putExtra("EXTRA_IS_BLACK_LIST_MODE", true);
                        startActivity(intent);
                        hostActivity.dismissDialog();
                    }

                    @Override
                    public void onModePicker() {
                        Intent intent = new Intent(hostActivity, ModeActivity.class);
                        // Mode type 3 here, while the fixed mode row in the list opens type 4.
                        intent.putExtra("EXTRA_MODE_TYPE", 3);
                        startActivity(intent);
                        hostActivity.dismissDialog();
                    }
                };
                hostActivity.showDialog(actionDialog);
            }
        });

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read after super so the hint just stored is the one checked; clearing viewTracked blocks
        // any later logging.
        if (getUserVisibleHint() && viewTracked) {
            viewTracked = false;
            AnalyticsReporter.logEvent("CallAss_MainPage_BlackList_Viewed");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad extension holds a pending loader, loaded ads and a config; each is cancelled,
        // released or destroyed along with the view.
        if (blacklistAdapter != null) {
            NativeAdCardItem adItem = blacklistAdapter;
            if (adItem.adLoader != null) {
                adItem.adLoader.cancel();
            }
            for (NativeAd nativeAd : adItem.ads) {
                nativeAd.release();
            }
            if (adItem.adConfig != null) {
                adItem.adConfig.destroy();
            }
        }
        // Undoes the registration made in onCreateView, so preference changes no longer start
        // reloads once the view is gone.
        ContentObserverUtils.unregisterObserver(AppContext.getContext(), contentObserver);
    }

    private void loadItems(final boolean firstTime) {
        // Contact lookup and preference reads run off the UI thread; a fresh thread is started for
        // each call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AbstractItem> itemList = new ArrayList<>();
                final ListCategory plainCategory = new ListCategory("CATEGORY_DATE");
                // Only the initial load from onCreateView applies this. On the very first visit
                // the flag (true when absent) is cleared and the category keeps its constructed
                // state; on later visits the category starts collapsed. Reloads from the observer
                // skip both branches.
                if (firstTime) {
                    boolean isFirstTime = PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_call_assistant")
                            .getBoolean("PREF_KEY_IS_FIRST_TIME_SHOWN", true);
                    if (isFirstTime) {
                        CallBlockLists.prefs.putBoolean("PREF_KEY_IS_FIRST_TIME_SHOWN", false);
                    } else {
                        plainCategory.setExpanded(false);
                    }
                }
                // Rows are told apart by the int type: 1 to 4 for the fixed rows, 0 for blacklist
                // entries.
                final CallAssistantItem privateItem = new CallAssistantItem(1);
                plainCategory.addItem(privateItem);
                privateItem.title = hostActivity.getString(R.string.vg);
                privateItem.subtitle = hostActivity.getString(R.string.dk);
                // Each switch shows the stored value and its listener writes it back, so the
                // store, not the row, holds the setting between loads.
                privateItem.checked = CallBlockLists.prefs.getBoolean("PREF_KEY_BLOCK_PRIVATE_NUMBERS");
                privateItem.listener = new CallAssistantItem.CallAssistantListener() {
                    @Override
                    public void onItemClick(CallAssistantItem item) {
                    }

                    @Override
                    public void onSwitchChanged(boolean isChecked) {
                        CallBlockLists.prefs.putBoolean("PREF_KEY_BLOCK_PRIVATE_NUMBERS", isChecked);
                        String turnType = String.valueOf(isChecked);
                        AnalyticsReporter.logEventWithParams("CallAss_MainPage_Switch_Clicked", "SwitchType", "Private", "TurnType", turnType);
                    }

                    @Override
                    public void onRowClick() {

                    }
                };

                final CallAssistantItem unknownItem = new CallAssistantItem(2);
                plainCategory.addItem(unknownItem);
                unknownItem.title = hostActivity.getString(R.string.a8z);
                unknownItem.subtitle = hostActivity.getString(R.string.a8y);
                unknownItem.checked = CallBlockLists.prefs.getBoolean("PREF_KEY_BLOCK_UNKNOWN_NUMBERS");
                unknownItem.listener = new CallAssistantItem.CallAssistantListener() {
                    @Override
                    public void onItemClick(CallAssistantItem item) {
                    }

                    @Override
                    public void onSwitchChanged(boolean isChecked) {
                        String turnType = String.valueOf(isChecked);
                        AnalyticsReporter.logEventWithParams("CallAss_MainPage_Switch_Clicked", "SwitchType", "Contact", "TurnType", turnType);
                        // Turning the switch on while contact permission is still needed shows a
                        // dialog whose message includes the label of the package from
                        // getSettingsPackage; if that package isn't installed, the label is empty.
                        if (isChecked && ContactUtils.needsContactPermission()) {
                            PackageManager pm = hostActivity.getPackageManager();
                            ApplicationInfo packageInfo = null;
                            try {
                                packageInfo = pm.getApplicationInfo(HandlerFactory.getSettingsPackage(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            String applicationName = (String) (packageInfo != null ? pm.getApplicationLabel(packageInfo) : "");
                            String dialogTitle = hostActivity.getString(R.string.t9);
                            String dialogMessage = hostActivity.getString(R.string.t_, applicationName);
                            View contentView = View.inflate(AppContext.getContext(), R.layout.en, null);
                            ((TextView) contentView.findViewById(R.id.oy)).setText(dialogTitle);
                            ((TextView) contentView.findViewById(R.id.oq)).setText(dialogMessage);
                            final AlertDialog alertDialog = new AlertDialog.Builder(hostActivity).setView(contentView).create();
                            // The flashing button repeats 5 times; tapping it closes the dialog
                            // through the host.
                            FlashButton button = (FlashButton) contentView.findViewById(R.id.op);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hostActivity.dismissDialog();
                                }
                            });
                            button.setRepeatCount(5);
                            button.startFlash();
                            hostActivity.showDialog(alertDialog);
                        }
                        // Saved after any dialog is shown, whether or not permission is granted,
                        // so the switch state persists in either case.
                        CallBlockLists.prefs.putBoolean("PREF_KEY_BLOCK_UNKNOWN_NUMBERS", isChecked);
                    }

                    @Override
                    public void onRowClick() {

                    }
                };

                final CallAssistantItem allItem = new CallAssistantItem(3);
                plainCategory.addItem(allItem);
                allItem.title = hostActivity.getString(R.string.ah);
                allItem.subtitle = hostActivity.getString(R.string.ag);
                allItem.checked = CallBlockLists.prefs.getBoolean("PREF_KEY_BLOCK_ALL_NUMBERS");
                allItem.listener = new CallAssistantItem.CallAssistantListener() {
                    @Override
                    public void onItemClick(CallAssistantItem item) {
                    }

                    @Override
                    public void onSwitchChanged(boolean isChecked) {
                        CallBlockLists.prefs.putBoolean("PREF_KEY_BLOCK_ALL_NUMBERS", isChecked);
                        String turnType = String.valueOf(isChecked);
                        AnalyticsReporter.logEventWithParams("CallAss_MainPage_Switch_Clicked", "SwitchType", "AllCalls", "TurnType", turnType);
                    }

                    @Override
                    public void onRowClick() {

                    }
                };

                // This row has no checked state. Its only action, onRowClick, opens ModeActivity
                // with type 4.
                final CallAssistantItem modeItem = new CallAssistantItem(4);
                plainCategory.addItem(modeItem);
                modeItem.title = hostActivity.getString(R.string.a_4);
                modeItem.subtitle = hostActivity.getString(R.string.a_3);
                modeItem.listener = new CallAssistantItem.CallAssistantListener() {
                    @Override
                    public void onItemClick(CallAssistantItem item) {
                    }

                    @Override
                    public void onSwitchChanged(boolean isChecked) {

                    }

                    @Override
                    public void onRowClick() {
                        Intent intent = new Intent(hostActivity, ModeActivity.class);
                        intent.putExtra("EXTRA_MODE_TYPE", 4);
                        startActivity(intent);
                    }
                };

                final ListCategory blackListCategory = new ListCategory("CATEGORY_BLACKLIST");
                // For each stored number, the first contact that PhoneNumberUtils.compare matches
                // lends its name and label; a number with no match uses itself as the name. E.g.
                // stored 5551234 matching a contact 555-1234 named Ann gives title Ann, subtitle
                // 5551234.
                List<String> blacklistNumbers = CallBlockLists.getBlackList();
                List<ContactUtils.ContactInfo> allContacts = ContactUtils.getContacts();
                List<ContactUtils.ContactInfo> contacts = new ArrayList<>();
                for (String number : blacklistNumbers) {
                    ContactUtils.ContactInfo contact = new ContactUtils.ContactInfo();
                    contact.number = number;
                    for (ContactUtils.ContactInfo contactInfo : allContacts) {
                        if (PhoneNumberUtils.compare(contactInfo.number, number)) {
                            contact.name = contactInfo.name;
                            contact.label = contactInfo.label;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(contact.name)) {
                        contact.name = number;
                    }
                    // Duplicates, as judged by ContactInfo.equals, are dropped so each entry
                    // appears once.
                    if (!contacts.contains(contact)) {
                        contacts.add(contact);
                    }
                }
                // Sorted with the default locale's Collator on each entry's toString, so ordering
                // follows locale rules rather than raw char codes.
                Collections.sort(contacts, new Comparator<ContactUtils.ContactInfo>() {
                    @Override
                    public int compare(ContactUtils.ContactInfo lhs, ContactUtils.ContactInfo rhs) {
                        return Collator.getInstance().compare(lhs.toString(), rhs.toString());
                    }
                });
                for (ContactUtils.ContactInfo contact : contacts) {
                    // itemConfig points back at the owning category so the remove action can take
                    // the row out of it.
                    final CallAssistantItem contactItem = new CallAssistantItem(0);
                    contactItem.title = contact.name;
                    contactItem.subtitle = contact.number;
                    contactItem.detail = contact.label;
                    blackListCategory.addItem(contactItem);
                    contactItem.itemConfig = blackListCategory;
                    contactItem.listener = new CallAssistantItem.CallAssistantListener() {
                        @Override
                        public void onItemClick(final CallAssistantItem item) {
                            // A null title or detail becomes an empty string before the dialog
                            // gets it; the subtitle comes from getSubtitle.
                            BlockResultDialog dialog = new BlockResultDialog(hostActivity,
                                    item.title == null ? "" : item.title,
                                    item.getSubtitle(),
                                    item.detail == null ? "" : item.detail
                            );
                            dialog.mode = 1;
                            dialog.listener = new BlockResultDialog.BlockResultListener() {
                                @Override
                                public void onPrimaryClick() {
                                    hostActivity.dismissDialog();
                                }

                                @Override
                                public void onSecondaryClick() {
                                    // Passes the row's number to ContactUtils.deleteContact, then
                                    // closes the dialog; the row itself stays in the list.
                                    ContactUtils.deleteContact(item.getSubtitle());
                                    hostActivity.dismissDialog();
                                }

                                @Override
                                public void onTertiaryClick() {
                                    ListCategory category = item.itemConfig;
                                    // The row leaves the in-memory category here; the adapter is
                                    // not told directly, and the stored list is rewritten below
                                    // under the key the observer watches.
                                    category.items.remove(item);

                                    String number = item.getSubtitle();
                                    // An empty number leaves the store untouched, so only the
                                    // in-memory row is removed.
                                    if (!TextUtils.isEmpty(number)) {
                                        List<String> blackList = CallBlockLists.getBlackList();

                                        for (String blackNumber : blackList) {
                                            // Only the first stored number that compares equal is
                                            // removed; the break ends the for-each loop right
                                            // after the removal, before it advances over the
                                            // changed list.
                                            if (PhoneNumberUtils.compare(number, blackNumber)) {
                                                blackList.remove(blackNumber);
                                                break;
                                            }
                                        }

                                        // The remaining numbers are stored joined by @. E.g. [111,
                                        // 222] after removing 111 is saved as 222, and an empty
                                        // list as an empty string.
                                        CallBlockLists.prefs.putString("PREF_KEY_BLACK_LIST", TextUtils.join("@", blackList));
                                    }
                                    hostActivity.dismissDialog();
                                }
                            };
                            hostActivity.showDialog(dialog);
                        }

                        @Override
                        public void onSwitchChanged(boolean isChecked) {

                        }

                        @Override
                        public void onRowClick() {

                        }
                    };
                }

                // Fixed rows come first, then the blacklist.
                itemList.add(plainCategory);
                itemList.add(blackListCategory);

                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because the adapter and its RecyclerView may only
                        // be touched there; the list is fully built before this hand-off.
                        adapter.updateItems(itemList);
                    }
                });
            }
        }).start();
    }
}
