package com.tormerio.device.clean.memory;

import android.os.Parcel;

import com.tormerio.device.common.HSAppInfo;

/**
 * A running app and the memory its processes hold, in bytes.
 */
public class HSAppMemory extends HSAppInfo {
    private long size;

    public HSAppMemory(String packageName) {
        super(packageName);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    protected HSAppMemory(Parcel in) {
        super(in);
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(size);
    }

    public static final Creator<HSAppMemory> CREATOR = new Creator<HSAppMemory>() {
        @Override
        public HSAppMemory createFromParcel(Parcel in) {
            return new HSAppMemory(in);
        }

        @Override
        public HSAppMemory[] newArray(int size) {
            return new HSAppMemory[size];
        }
    };
}
