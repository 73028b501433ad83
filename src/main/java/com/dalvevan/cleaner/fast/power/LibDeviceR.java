package com.dalvevan.cleaner.fast.power;

/**
 * The resources the maker's device library reads, in the app's R.
 */
public final class LibDeviceR {
    public static final class string {
        public static final int app_name = R.string.app_name;
        public static final int sync_account_type = R.string.sync_account_type;
    }

    public static final class mipmap {
        public static final int ic_launcher = R.mipmap.ic_launcher;
    }
}
