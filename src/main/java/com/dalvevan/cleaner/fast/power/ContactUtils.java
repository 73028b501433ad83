package com.dalvevan.cleaner.fast.power;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts and permissions of the call assistant. Its permissions are the phone and contacts
 * groups of PermissionManager.
 */
public final class ContactUtils {
    private ContactUtils() {
    }

    /** A contact's phone number; label is the contact's photo thumbnail Uri, or null. */
    public static final class ContactInfo {
        public String name;
        public String number;
        public String label;

        @Override
        public boolean equals(Object o) {
            return o instanceof ContactInfo && TextUtils.equals(number, ((ContactInfo) o).number);
        }

        @Override
        public int hashCode() {
            return number == null ? 0 : number.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** A blocked incoming call, stored as "time/number". */
    public static final class BlockedCall {
        public long time;
        public String number;

        public static BlockedCall parse(String stored) {
            BlockedCall call = new BlockedCall();
            int slash = stored.indexOf('/');
            call.time = Long.parseLong(stored.substring(0, slash));
            call.number = stored.substring(slash + 1);
            return call;
        }
    }

    /** The call assistant needs a phone. */
    public static boolean isAvailable() {
        return AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** True when both the phone and the contacts permissions are granted. */
    public static boolean hasPermissions() {
        return PermissionManager.isPermissionGroupGranted(PermissionManager.phonePermissions)
                && PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions);
    }

    public static boolean hasRequiredPermissions() {
        return hasPermissions();
    }

    public static boolean isReady() {
        return hasPermissions();
    }

    public static boolean shouldRequestPermission() {
        return hasPermissions();
    }

    public static boolean needsContactPermission() {
        return !PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions);
    }

    /** Every phone number of the contacts, with its contact's name and photo. */
    public static List<ContactInfo> getContacts() {
        List<ContactInfo> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ContactInfo contact = new ContactInfo();
                contact.name = cursor.getString(0);
                contact.number = cursor.getString(1);
                contact.label = cursor.getString(2);
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            Logger.debug("ContactUtils", "no contacts permission");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /** Deletes the contacts that have this number. */
    public static void deleteContact(String number) {
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            cursor = resolver.query(lookup, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                resolver.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + "=?",
                        new String[]{cursor.getString(0)});
            }
        } catch (SecurityException e) {
            Logger.debug("ContactUtils", "no contacts permission");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Shows the image at uri (a contact photo or a web address); an empty uri leaves the view. */
    public static void loadAvatar(ImageView view, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Glide.with(view.getContext()).load(uri).into(view);
        }
    }

    public static void loadContactIcon(ImageView view, String uri) {
        loadAvatar(view, uri);
    }

    public static void setContactIcon(ImageView view, String uri) {
        loadAvatar(view, uri);
    }
}
