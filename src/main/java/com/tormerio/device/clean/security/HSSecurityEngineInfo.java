package com.tormerio.device.clean.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.avl.engine.AVLCheckUpdate;

/**
 * The virus engine's state after an update check: whether an update exists and b, the version of
 * its virus database.
 */
public class HSSecurityEngineInfo implements Parcelable {
    public String b;
    private boolean update;

    public HSSecurityEngineInfo() {
    }

    public HSSecurityEngineInfo(AVLCheckUpdate checkUpdate) {
        if (checkUpdate != null) {
            update = checkUpdate.hasUpdate();
            b = checkUpdate.getVirusLibVersion();
        }
    }

    public boolean hasUpdate() {
        return update;
    }

    protected HSSecurityEngineInfo(Parcel in) {
        b = in.readString();
        update = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        dest.writeInt(update ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSSecurityEngineInfo> CREATOR = new Creator<HSSecurityEngineInfo>() {
        @Override
        public HSSecurityEngineInfo createFromParcel(Parcel in) {
            return new HSSecurityEngineInfo(in);
        }

        @Override
        public HSSecurityEngineInfo[] newArray(int size) {
            return new HSSecurityEngineInfo[size];
        }
    };
}
