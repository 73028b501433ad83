package com.tormerio.device.clean.junk.cache.app.nonsys.junk;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.JunkCacheManager;

import java.io.File;

/**
 * A cache folder of an installed app (isAppJunk) or a folder left behind by an app no longer
 * installed (c, residual). path is the folder; b is the same path below external storage, as the
 * ignore rules keep it.
 */
public class HSAppJunkCache implements Parcelable {
    public final String path;
    public final String b;
    public final boolean c;
    public final boolean isAppJunk;
    private final String packageName;
    private final long size;

    public HSAppJunkCache(String packageName, File folder, boolean residual) {
        this.packageName = packageName;
        this.path = folder.getAbsolutePath();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        this.b = path.startsWith(root) ? path.substring(root.length()) : path;
        this.c = residual;
        this.isAppJunk = !residual;
        this.size = JunkCacheManager.sizeOf(folder);
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    protected HSAppJunkCache(Parcel in) {
        packageName = in.readString();
        path = in.readString();
        b = in.readString();
        c = in.readInt() != 0;
        isAppJunk = !c;
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(path);
        dest.writeString(b);
        dest.writeInt(c ? 1 : 0);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSAppJunkCache> CREATOR = new Creator<HSAppJunkCache>() {
        @Override
        public HSAppJunkCache createFromParcel(Parcel in) {
            return new HSAppJunkCache(in);
        }

        @Override
        public HSAppJunkCache[] newArray(int size) {
            return new HSAppJunkCache[size];
        }
    };
}
