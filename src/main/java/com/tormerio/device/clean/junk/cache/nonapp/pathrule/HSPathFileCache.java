package com.tormerio.device.clean.junk.cache.nonapp.pathrule;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.JunkCacheManager;

import java.io.File;

/**
 * A junk folder found by a path rule: a its size in bytes, b and path the folder, c the rule's
 * name, which the ignore list keeps.
 */
public class HSPathFileCache implements Parcelable {
    public final long a;
    public final String b;
    public final String c;
    public final String path;

    public HSPathFileCache(String ruleName, File folder) {
        this.a = JunkCacheManager.sizeOf(folder);
        this.path = folder.getAbsolutePath();
        this.b = path;
        this.c = ruleName;
    }

    protected HSPathFileCache(Parcel in) {
        a = in.readLong();
        path = in.readString();
        b = path;
        c = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(a);
        dest.writeString(path);
        dest.writeString(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSPathFileCache> CREATOR = new Creator<HSPathFileCache>() {
        @Override
        public HSPathFileCache createFromParcel(Parcel in) {
            return new HSPathFileCache(in);
        }

        @Override
        public HSPathFileCache[] newArray(int size) {
            return new HSPathFileCache[size];
        }
    };
}
