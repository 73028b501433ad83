package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.AppContext;

import java.io.File;

/**
 * A junk file found by its type (an APK, a log...): a its size in bytes, c its path, d what an APK
 * holds (d.a its package name, null for other files or an APK that does not parse).
 */
public class HSCommonFileCache implements Parcelable {
    public final long a;
    public final String c;
    public final ApkInfo d;

    public HSCommonFileCache(File file) {
        this.a = file.length();
        this.c = file.getAbsolutePath();
        this.d = new ApkInfo();
        if (c.toLowerCase().endsWith(".apk")) {
            PackageInfo info = AppContext.getContext().getPackageManager().getPackageArchiveInfo(c, 0);
            d.a = info == null ? null : info.packageName;
        }
    }

    public static final class ApkInfo {
        public String a;
    }

    protected HSCommonFileCache(Parcel in) {
        a = in.readLong();
        c = in.readString();
        d = new ApkInfo();
        d.a = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(a);
        dest.writeString(c);
        dest.writeString(d.a);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSCommonFileCache> CREATOR = new Creator<HSCommonFileCache>() {
        @Override
        public HSCommonFileCache createFromParcel(Parcel in) {
            return new HSCommonFileCache(in);
        }

        @Override
        public HSCommonFileCache[] newArray(int size) {
            return new HSCommonFileCache[size];
        }
    };
}
