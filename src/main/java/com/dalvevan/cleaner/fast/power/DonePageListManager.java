/*
 * Keeps one producer per key and turns the configured card names for an entrance into a list of
 * valid cards. Non-ad cards keep their configured order. Ad cards are built afterwards and spliced
 * in from where the first configured ad appeared, one every three positions.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DonePageListManager
{
    /**
     * Created lazily on the first getInstance call.
     */
    private static DonePageListManager instance;

    private HashMap<String, DonePageItemProducer> producers = new HashMap<>();

    private DonePageListManager()
    {

    }

    public static DonePageListManager getInstance()
    {
        if (instance == null)
        {
            synchronized (DonePageListManager.class)
            {
                if (instance == null)
                {
                    instance = new DonePageListManager();
                }
            }
        }
        return instance;
    }

    public final void register(DonePageItemProducer producer) {
        // The first producer registered for a key stays; later ones with the same key are ignored.
        if (!producers.containsKey(producer.getKey()))
        {
            producers.put(producer.getKey(), producer);
            Logger.log("DONE_PAGE_LIST_MGR", "registerDonePageListItemProducer(), class = " + producer.getClass().getSimpleName());
        }
    }

    public final List<DonePageItem<DonePageViewHolder>> loadItems(String entrance) {
        List<String> items = new ArrayList<>();
        // Any exception while reading the config leaves the names empty, so no cards are returned.
        try {
            for (String itemName : (List<String>) (List) ConfigReader.getList("Application", "Modules", "Promote", "CardStringList", "EntranceString", entrance)) {
                items.add(itemName);
            }
        } catch (Exception ignored) {}
        List<DonePageItem<DonePageViewHolder>> donePageItems = new ArrayList<>();


        int adItemCount = 0;
        int adPosition = -1;
        for (String itemName : items) {
            DonePageItemProducer producer = producers.get(itemName);
            if (producer == null) {
                Logger.log("DONE_PAGE_LIST_MGR", "getDonePageListItemList(), item no register, itemName = " + itemName);
                continue;
            } else if (TextUtils.equals(itemName, "Ad")) {
                adItemCount++;
                adPosition = adPosition == -1 ? donePageItems.size() : adPosition;
                Logger.log("DONE_PAGE_LIST_MGR", "getDonePageListItemList(), item ad, adItemCount = " + adItemCount);
                continue;
            }
            DonePageItem donePageItem = producer.createItem();
            if (!donePageItem.isValid()) {
                Logger.log("DONE_PAGE_LIST_MGR", "getDonePageListItemList(), item is not valid, itemName = " + itemName);
                continue;
            }
            donePageItems.add(donePageItem);
        }

        DonePageItemProducer producer = producers.get("Ad");
        if (producer != null) {
            // For example, names A, Ad, B, Ad, C, D, all valid, give A, B, C, D with slot 1 and
            // two ads. The first insert gives A, Ad, B, C, D with next slot 4, ending as A, Ad, B,
            // C, Ad, D. An invalid ad uses up a count without moving the slot, and the loop stops
            // once the slot passes the list end.
            for (int i = 0; i < adItemCount && adPosition <= donePageItems.size(); i++) {
                DonePageItem donePageItem = producer.createItem();
                if (!donePageItem.isValid()) {
                    Logger.log("DONE_PAGE_LIST_MGR", "getDonePageListItemList(), ad item is not valid");
                } else {
                    donePageItems.add(adPosition, donePageItem);
                    adPosition += 3;
                }
            }
        }

        for (DonePageItem donePageItem : donePageItems) {
            Logger.log("DONE_PAGE_LIST_MGR", "getDonePageListItemList(), show item, itemName = " + donePageItem.getName());
        }

        return (List) donePageItems;
    }
}
