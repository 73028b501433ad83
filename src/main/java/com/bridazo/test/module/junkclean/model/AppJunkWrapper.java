package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.AppLabelCache;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App cache (isAppJunk, the app is installed) or residual data of a removed app, at one path.
 */
public class AppJunkWrapper extends JunkWrapper {

    public boolean isAppJunk;
    public boolean installed;
    String path;
    public transient List<HSAppJunkCache> caches = new ArrayList<>();

    public AppJunkWrapper(HSAppJunkCache cache) {
        super("APP_JUNK");
        packageName = cache.getPackageName();
        path = cache.path;
        isAppJunk = cache.isAppJunk;
        installed = cache.isAppJunk;
        name = installed ? AppLabelCache.INSTANCE.getLabel(packageName) : new File(path).getName();
        addCache(cache);
    }

    AppJunkWrapper(Parcel in) {
        super(in);
        path = in.readString();
        isAppJunk = in.readInt() != 0;
        installed = in.readInt() != 0;
    }

    public String getPath() {
        return path;
    }

    public void addCache(HSAppJunkCache cache) {
        caches.add(cache);
        size += cache.getSize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeInt(isAppJunk ? 1 : 0);
        dest.writeInt(installed ? 1 : 0);
    }

    public static final Parcelable.Creator<AppJunkWrapper> CREATOR = new Parcelable.Creator<AppJunkWrapper>() {
        @Override
        public AppJunkWrapper createFromParcel(Parcel in) {
            return new AppJunkWrapper(in);
        }

        @Override
        public AppJunkWrapper[] newArray(int size) {
            return new AppJunkWrapper[size];
        }
    };
}
