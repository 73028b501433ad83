package com.tormerio.device.clean.security;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.text.TextUtils;

import com.avl.engine.AVLAppInfo;
import com.dalvevan.cleaner.fast.power.AppContext;
import com.tormerio.device.common.HSAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a virus scan found in an installed app (h 1) or a file (h 2): c the file's path, b the
 * app's last update time, d the file's time, f the lines of the virus description.
 */
public class HSSecurityInfo extends HSAppInfo {
    public String c;
    public List<String> f;
    public int h = 1;
    public long b;
    public long d;
    public int dangerLevel;
    public String virusName;

    public HSSecurityInfo() {
        super((String) null);
    }

    public HSSecurityInfo(String packageName) {
        super(packageName);
        PackageInfo info = packageInfo();
        if (info != null) {
            b = info.lastUpdateTime;
        }
    }

    public String getPath() {
        return c;
    }

    @Override
    public String getAppName() {
        if (packageName == null && c != null) {
            return new File(c).getName();
        }
        return super.getAppName();
    }

    public String getVirusName() {
        return virusName;
    }

    public int getDangerLevel() {
        return dangerLevel;
    }

    public String getPublicSourceDir() {
        PackageInfo info = packageInfo();
        return info == null || info.applicationInfo == null ? null : info.applicationInfo.publicSourceDir;
    }

    public String getApkCode() {
        return a();
    }

    /** Tells one build of the app or file from another: version and update time, or size and time. */
    public String a() {
        if (h == 2 && c != null) {
            File file = new File(c);
            return file.length() + "_" + file.lastModified();
        }
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionCode + "_" + info.lastUpdateTime;
    }

    public void a(String description) {
        f = description == null ? null : new ArrayList<>(Arrays.asList(description.split("\n")));
    }

    public HSSecurityInfo a(File file) {
        c = file.getAbsolutePath();
        d = file.lastModified();
        if (packageName == null && c.toLowerCase().endsWith(".apk")) {
            PackageInfo info = AppContext.getContext().getPackageManager().getPackageArchiveInfo(c, 0);
            if (info != null) {
                packageName = info.packageName;
            }
        }
        return this;
    }

    public void a(AVLAppInfo result, boolean isApp) {
        if (result == null) {
            return;
        }
        dangerLevel = a(result.getDangerLevel());
        virusName = result.getVirusName();
        if (isApp && packageName == null) {
            packageName = result.getPackageName();
        }
    }

    /** The danger level of an engine result: 0 clean, 1 risk, 2 virus. */
    public static int a(int result) {
        return Math.max(0, Math.min(2, result));
    }

    /** Whether this is a file to scan by its path. */
    public boolean b() {
        return h == 2;
    }

    /** Whether the path names an APK file that exists. */
    public boolean c() {
        return c != null && c.toLowerCase().endsWith(".apk") && new File(c).isFile();
    }

    /** Whether this is an installed app to scan by its package. */
    public boolean d() {
        return h == 1;
    }

    /** The virus type, the part of the virus name after its platform, e.g. "Riskware". */
    public String e() {
        if (TextUtils.isEmpty(virusName)) {
            return "";
        }
        String[] parts = virusName.split("\\.");
        return parts.length > 1 ? parts[1] : virusName;
    }

    private PackageInfo packageInfo() {
        if (packageName == null) {
            return null;
        }
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    protected HSSecurityInfo(Parcel in) {
        super(in);
        c = in.readString();
        f = in.createStringArrayList();
        h = in.readInt();
        b = in.readLong();
        d = in.readLong();
        dangerLevel = in.readInt();
        virusName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(c);
        dest.writeStringList(f);
        dest.writeInt(h);
        dest.writeLong(b);
        dest.writeLong(d);
        dest.writeInt(dangerLevel);
        dest.writeString(virusName);
    }

    public static final Creator<HSSecurityInfo> CREATOR = new Creator<HSSecurityInfo>() {
        @Override
        public HSSecurityInfo createFromParcel(Parcel in) {
            return new HSSecurityInfo(in);
        }

        @Override
        public HSSecurityInfo[] newArray(int size) {
            return new HSSecurityInfo[size];
        }
    };
}
