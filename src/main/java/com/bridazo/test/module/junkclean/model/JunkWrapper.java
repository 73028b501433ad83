package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One junk entry on the clean screens. The device-library objects it wraps stay in this process;
 * a parcelled copy carries only the shown values and the check state.
 */
public abstract class JunkWrapper implements Parcelable {

    String type;
    String name;
    String packageName;
    long size;
    boolean checked = true;

    JunkWrapper(String type) {
        this.type = type;
    }

    JunkWrapper(Parcel in) {
        type = in.readString();
        name = in.readString();
        packageName = in.readString();
        size = in.readLong();
        checked = in.readInt() != 0;
    }

    public String getType() {
        return type;
    }

    public String getJunkType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeLong(size);
        dest.writeInt(checked ? 1 : 0);
    }
}
