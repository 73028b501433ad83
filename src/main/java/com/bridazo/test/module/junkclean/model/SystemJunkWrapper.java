package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.AppLabelCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

public class SystemJunkWrapper extends JunkWrapper {

    public transient HSAppSysCache cache;

    public SystemJunkWrapper(HSAppSysCache cache) {
        super("SYSTEM_JUNK");
        this.cache = cache;
        packageName = cache.getPackageName();
        name = AppLabelCache.INSTANCE.getLabel(packageName);
        size = cache.getSize();
    }

    SystemJunkWrapper(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SystemJunkWrapper> CREATOR = new Parcelable.Creator<SystemJunkWrapper>() {
        @Override
        public SystemJunkWrapper createFromParcel(Parcel in) {
            return new SystemJunkWrapper(in);
        }

        @Override
        public SystemJunkWrapper[] newArray(int size) {
            return new SystemJunkWrapper[size];
        }
    };
}
