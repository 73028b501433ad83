package com.tormerio.device.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.AppContext;

/**
 * One installed app. Its label and traits are read from PackageManager when first asked.
 */
public class HSAppInfo implements HSAppFilter.a, Parcelable {
    protected String packageName;
    protected String appName;
    private ApplicationInfo applicationInfo;
    private boolean infoLoaded;

    public HSAppInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        if (appName == null) {
            ApplicationInfo info = getApplicationInfo();
            appName = info == null ? packageName
                    : String.valueOf(AppContext.getContext().getPackageManager().getApplicationLabel(info));
        }
        return appName;
    }

    public int getUid() {
        ApplicationInfo info = getApplicationInfo();
        return info == null ? -1 : info.uid;
    }

    public boolean isSysApp() {
        ApplicationInfo info = getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
    }

    public boolean isLaunchable() {
        return packageName != null
                && AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public boolean isRecentApp() {
        return AppInfoProvider.traits().recent.contains(packageName);
    }

    public boolean isInputApp() {
        return AppInfoProvider.traits().inputs.contains(packageName);
    }

    public boolean isLauncherApp() {
        return AppInfoProvider.traits().launchers.contains(packageName);
    }

    public boolean isAlarmApp() {
        return AppInfoProvider.traits().alarms.contains(packageName);
    }

    public boolean isMusicPlayer() {
        return AppInfoProvider.traits().musicPlayers.contains(packageName);
    }

    final ApplicationInfo getApplicationInfo() {
        if (!infoLoaded && packageName != null) {
            infoLoaded = true;
            try {
                applicationInfo = AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }
        }
        return applicationInfo;
    }

    protected HSAppInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSAppInfo> CREATOR = new Creator<HSAppInfo>() {
        @Override
        public HSAppInfo createFromParcel(Parcel in) {
            return new HSAppInfo(in);
        }

        @Override
        public HSAppInfo[] newArray(int size) {
            return new HSAppInfo[size];
        }
    };
}
