package com.tormerio.device.clean.junk.cache.app.sys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cache an installed app keeps in its private storage, as the system counts it, in bytes.
 */
public class HSAppSysCache implements Parcelable {
    private final String packageName;
    private final long size;

    public HSAppSysCache(String packageName, long size) {
        this.packageName = packageName;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    protected HSAppSysCache(Parcel in) {
        packageName = in.readString();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSAppSysCache> CREATOR = new Creator<HSAppSysCache>() {
        @Override
        public HSAppSysCache createFromParcel(Parcel in) {
            return new HSAppSysCache(in);
        }

        @Override
        public HSAppSysCache[] newArray(int size) {
            return new HSAppSysCache[size];
        }
    };
}
