package com.tormerio.device.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Which installed apps a scan takes. Each builder call leaves out one kind of app and returns the
 * filter, so calls chain. Rules added with a(b) drop the apps they match; they are not sent across
 * processes, the flags and the package list are.
 */
public class HSAppFilter implements Parcelable {
    private static final int SYSTEM = 1;
    private static final int SELF = 2;
    private static final int LAUNCHER = 4;
    private static final int INPUT = 8;
    private static final int MUSIC = 16;
    private static final int ALARM = 32;

    private int flags;
    private final ArrayList<String> ignoredPackages = new ArrayList<>();
    private final List<b> rules = new ArrayList<>();

    public HSAppFilter() {
    }

    /** Leaves out system apps. */
    public HSAppFilter a() {
        flags |= SYSTEM;
        return this;
    }

    /** Leaves out this app itself. */
    public HSAppFilter b() {
        flags |= SELF;
        return this;
    }

    /** Leaves out home-screen launchers. */
    public HSAppFilter c() {
        flags |= LAUNCHER;
        return this;
    }

    /** Leaves out input methods. */
    public HSAppFilter d() {
        flags |= INPUT;
        return this;
    }

    /** Leaves out music players. */
    public HSAppFilter e() {
        flags |= MUSIC;
        return this;
    }

    /** Leaves out alarm clocks. */
    public HSAppFilter f() {
        flags |= ALARM;
        return this;
    }

    public HSAppFilter a(b rule) {
        if (rule != null) {
            rules.add(rule);
        }
        return this;
    }

    public HSAppFilter a(List<String> packageNames) {
        if (packageNames != null) {
            ignoredPackages.addAll(packageNames);
        }
        return this;
    }

    public boolean accept(String packageName) {
        return accept(new HSAppInfo(packageName));
    }

    public boolean accept(a item) {
        String packageName = item.getPackageName();
        if (packageName == null || ignoredPackages.contains(packageName)) {
            return false;
        }
        if ((flags & SELF) != 0 && packageName.equals(AppContext.getContext().getPackageName())) {
            return false;
        }
        if ((flags & ~SELF) != 0) {
            HSAppInfo info = item instanceof HSAppInfo ? (HSAppInfo) item : new HSAppInfo(packageName);
            if ((flags & SYSTEM) != 0 && info.isSysApp()
                    || (flags & LAUNCHER) != 0 && info.isLauncherApp()
                    || (flags & INPUT) != 0 && info.isInputApp()
                    || (flags & MUSIC) != 0 && info.isMusicPlayer()
                    || (flags & ALARM) != 0 && info.isAlarmApp()) {
                return false;
            }
        }
        for (b rule : rules) {
            if (rule.a(item)) {
                return false;
            }
        }
        return true;
    }

    /** An app as a filter rule sees it. */
    public interface a {
        String getPackageName();
    }

    /** A rule: true drops the app. */
    public interface b {
        boolean a(a item);
    }

    /**
     * Drops an app that has every trait whose bit is set in a: 1 system app, 2 launcher, 4 no
     * launch activity, 8 input method, 16 alarm clock, 32 music player.
     */
    public static class CustomFilterAndRule implements b {
        public int a;

        @Override
        public boolean a(a item) {
            if (a == 0) {
                return false;
            }
            HSAppInfo info = item instanceof HSAppInfo ? (HSAppInfo) item : new HSAppInfo(item.getPackageName());
            return ((a & 1) == 0 || info.isSysApp())
                    && ((a & 2) == 0 || info.isLauncherApp())
                    && ((a & 4) == 0 || !info.isLaunchable())
                    && ((a & 8) == 0 || info.isInputApp())
                    && ((a & 16) == 0 || info.isAlarmApp())
                    && ((a & 32) == 0 || info.isMusicPlayer());
        }
    }

    protected HSAppFilter(Parcel in) {
        flags = in.readInt();
        in.readStringList(ignoredPackages);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
        dest.writeStringList(ignoredPackages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSAppFilter> CREATOR = new Creator<HSAppFilter>() {
        @Override
        public HSAppFilter createFromParcel(Parcel in) {
            return new HSAppFilter(in);
        }

        @Override
        public HSAppFilter[] newArray(int size) {
            return new HSAppFilter[size];
        }
    };
}
