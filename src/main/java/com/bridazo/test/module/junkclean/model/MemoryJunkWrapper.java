package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.AppLabelCache;
import com.tormerio.device.clean.memory.HSAppMemory;

public class MemoryJunkWrapper extends JunkWrapper {

    public transient HSAppMemory memory;

    public MemoryJunkWrapper(HSAppMemory memory) {
        super("MEMORY_JUNK");
        this.memory = memory;
        packageName = memory.getPackageName();
        name = AppLabelCache.INSTANCE.getLabel(packageName);
        size = memory.getSize();
    }

    MemoryJunkWrapper(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MemoryJunkWrapper> CREATOR = new Parcelable.Creator<MemoryJunkWrapper>() {
        @Override
        public MemoryJunkWrapper createFromParcel(Parcel in) {
            return new MemoryJunkWrapper(in);
        }

        @Override
        public MemoryJunkWrapper[] newArray(int size) {
            return new MemoryJunkWrapper[size];
        }
    };
}
