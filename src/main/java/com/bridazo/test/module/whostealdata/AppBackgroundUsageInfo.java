package com.bridazo.test.module.whostealdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mobile data an app used in the background: dataUsage counts from the last stop/trust click,
 * usageBytes is the whole amount.
 */
public final class AppBackgroundUsageInfo implements Parcelable {
    public final String packageName;
    public final long dataUsage;
    public final long usageBytes;

    public AppBackgroundUsageInfo(String packageName, long dataUsage, long usageBytes) {
        this.packageName = packageName;
        this.dataUsage = dataUsage;
        this.usageBytes = usageBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(dataUsage);
        dest.writeLong(usageBytes);
    }

    public static final Creator<AppBackgroundUsageInfo> CREATOR = new Creator<AppBackgroundUsageInfo>() {
        @Override
        public AppBackgroundUsageInfo createFromParcel(Parcel in) {
            return new AppBackgroundUsageInfo(in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public AppBackgroundUsageInfo[] newArray(int size) {
            return new AppBackgroundUsageInfo[size];
        }
    };
}
