/*
 * Stores call-blocking data in the "optimizer_call_assistant" preference store, keeping each list
 * as one string with entries joined by "@". There are three lists: a black list of numbers, a
 * white list of numbers, and a log of blocked calls stored as "millis/number" with the newest
 * first. Every change reads the whole string, splits it into a list, edits the list and writes it
 * back. Numbers are matched with PhoneNumberUtils.compare, so differently formatted forms of the
 * same number count as one.
 */
package com.dalvevan.cleaner.fast.power;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CallBlockLists {

    public static final CallPrefs prefs = new CallPrefs();

    /**
     * Each method looks the store up again by name and does not keep a reference. getBoolean
     * defaults to false and getInt defaults to 0.
     */
    public static final class CallPrefs {

        public static void putString(String key, String value) {
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").putString(key, value);
        }

        static String getString(String key, String defValue) {
            return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").getString(key, defValue);
        }

        public static void putBoolean(String key, boolean value) {
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").putBoolean(key, value);
        }

        public static boolean getBoolean(String key) {
            return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").getBoolean(key, false);
        }

        public static void putLong(String key, long value) {
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").putLong(key, value);
        }

        public static long getLong(String key) {
            return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").getLong(key);
        }

        public static int getInt(String key) {
            return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").getInt(key, 0);
        }
    }

    public static List<String> getBlackList() {
        // Splitting "" gives [""], so that single empty entry is removed to return an empty list;
        // "a@b" gives [a, b]. No stored entry can contain "@", because it would be split in two.
        List<String> blackList = new ArrayList<>(Arrays.asList(CallPrefs.getString("PREF_KEY_BLACK_LIST", "").split("@")));
        if (blackList.size() == 1 && TextUtils.isEmpty(blackList.get(0))) {
            blackList.remove(0);
        }
        return blackList;
    }

    public static void addToBlackList(List<String> numbers) {
        // Empty input returns without writing anything.
        if (numbers.isEmpty()) {
            return;
        }
        List<String> currentList = getBlackList();
        for (String number : numbers) {
            // Empty numbers are skipped. Each number is compared against the list, including
            // numbers added earlier in this loop, so duplicates within the input are also stored
            // only once.
            if (!TextUtils.isEmpty(number)) {
                boolean exists = false;
                Iterator<String> it = currentList.iterator();
                while (it.hasNext()) {
                    if (PhoneNumberUtils.compare(it.next(), number)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    currentList.add(number);
                }
            }
        }
        // The whole list is written back, even if no new number was added.
        CallPrefs.putString("PREF_KEY_BLACK_LIST", TextUtils.join("@", currentList));

    }

    public static List<String> getWhiteList() {
        List<String> whiteList = new ArrayList<>(Arrays.asList(CallPrefs.getString("PREF_KEY_WHITE_LIST", "").split("@")));
        if (whiteList.size() == 1 && TextUtils.isEmpty(whiteList.get(0))) {
            whiteList.remove(0);
        }
        return whiteList;

    }

    public static void addToWhiteList(List<String> numbers) {
        if (numbers.isEmpty()) {
            return;
        }
        List<String> currentList = getWhiteList();
        for (String number : numbers) {
            if (!TextUtils.isEmpty(number)) {
                boolean exists = false;
                Iterator<String> it = currentList.iterator();
                while (it.hasNext()) {
                    if (PhoneNumberUtils.compare(number, it.next())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    currentList.add(number);
                }
            }
        }
        CallPrefs.putString("PREF_KEY_WHITE_LIST", TextUtils.join("@", currentList));

    }

    public static List<ContactUtils.BlockedCall> getBlockedCalls() {
        List<ContactUtils.BlockedCall> blockedCalls = new ArrayList<>();

        String[] blockedCallsStringList = CallPrefs.getString("PREF_KEY_INCOMING_CALLS_BLOCKED_LIST", "").split("@");
        // Parsing is skipped only for the single-empty-entry case that an empty store produces.
        if (blockedCallsStringList.length != 1 || !TextUtils.isEmpty(blockedCallsStringList[0])) {
            for (String str : blockedCallsStringList) {
                blockedCalls.add(ContactUtils.BlockedCall.parse(str));
            }
        }
        return blockedCalls;
    }

    /**
     * Keeps the raw strings so that entries can be rewritten without a parse and format round
     * trip.
     */
    private static List<String> getBlockedCallsRaw() {
        List<String> blockedCalls = new ArrayList<>(Arrays.asList(
                CallPrefs.getString("PREF_KEY_INCOMING_CALLS_BLOCKED_LIST", "").split("@")));
        if (blockedCalls.size() == 1 && TextUtils.isEmpty(blockedCalls.get(0))) {
            blockedCalls.remove(0);
        }
        return blockedCalls;
    }

    public static void addBlockedCall(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }

        List<String> blockedCalls = getBlockedCallsRaw();
        StringBuilder sb = new StringBuilder();
        // Entries look like "123456/5551234", and inserting at index 0 keeps the newest call
        // first.
        sb.append(System.currentTimeMillis());
        sb.append('/');
        sb.append(number);
        blockedCalls.add(0, sb.toString());
        CallPrefs.putString("PREF_KEY_INCOMING_CALLS_BLOCKED_LIST", TextUtils.join("@", blockedCalls));
    }

    public static void removeBlockedCalls(List<ContactUtils.BlockedCall> blockedCalls) {
        if (blockedCalls.isEmpty()) {
            return;
        }
        List<String> currentList = getBlockedCallsRaw();
        Iterator<ContactUtils.BlockedCall> callIt = blockedCalls.iterator();
        while (callIt.hasNext()) {
            ContactUtils.BlockedCall blockedCall = (ContactUtils.BlockedCall) callIt.next();
            // Every stored entry is parsed and removed when both its number and its time match the
            // given call.
            for (int i = currentList.size() - 1; i >= 0; i--) {
                String str = (String) currentList.get(i);
                ContactUtils.BlockedCall existingCall = ContactUtils.BlockedCall.parse(str);
                if (PhoneNumberUtils.compare(existingCall.number, blockedCall.number) && TimeUtils.isSameTime(existingCall.time, blockedCall.time)) {
                    currentList.remove(str);
                }
            }
        }
        // Writes the list back even when no entry matched.
        CallPrefs.putString("PREF_KEY_INCOMING_CALLS_BLOCKED_LIST", TextUtils.join("@", currentList));

    }
}
