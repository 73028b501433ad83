package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad cache found by a path rule; the name is the rule's ignore key.
 */
public class AdJunkWrapper extends JunkWrapper {

    public String path;
    public transient List<HSPathFileCache> caches = new ArrayList<>();

    public AdJunkWrapper(HSPathFileCache cache) {
        super("AD_JUNK");
        path = cache.path;
        name = cache.c;
        packageName = "";
        caches.add(cache);
    }

    AdJunkWrapper(Parcel in) {
        super(in);
        path = in.readString();
    }

    @Override
    public long getSize() {
        if (caches.isEmpty()) {
            return size;
        }
        long total = 0;
        for (HSPathFileCache cache : caches) {
            total += cache.a;
        }
        return total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        size = getSize();
        super.writeToParcel(dest, flags);
        dest.writeString(path);
    }

    public static final Parcelable.Creator<AdJunkWrapper> CREATOR = new Parcelable.Creator<AdJunkWrapper>() {
        @Override
        public AdJunkWrapper createFromParcel(Parcel in) {
            return new AdJunkWrapper(in);
        }

        @Override
        public AdJunkWrapper[] newArray(int size) {
            return new AdJunkWrapper[size];
        }
    };
}
