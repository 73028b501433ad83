// Stand-in for the AVL antivirus engine SDK (com.avl.engine.AVLEngine): a small scanner that looks for the
// signatures of the database below in a file's bytes (an APK's zip entries) and in package names.
package com.avl.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class AVLEngine {
    private static final String TAG = "AVLEngine";
    private static final String DATABASE_VERSION = "1.0.0";

    /** Signature database: virus name, byte pattern (null for a package rule), package name, danger level, description. */
    private static final Object[][] DATABASE = {
            {"Generic.Test.EICAR", "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*", null, 2,
                    "Antivirus test file. It is harmless and is used to check that virus scanning works."},
            {"Android.Test.Virus", null, "com.androidantivirus.testvirus", 2,
                    "Antivirus test app. It is harmless and is used to check that app scanning works."},
            {"Android.Riskware.Eicar", null, "com.eicar.testapp", 1,
                    "Test app that is reported as a risk. It is harmless."},
    };

    private static Context context;
    private static boolean networkEnabled;
    private static int abilityMode = 1;
    private static volatile boolean scanStopped;

    private AVLEngine() {
    }

    /** Returns 0 on success. */
    public static synchronized int init(Context ctx) {
        if (ctx == null) {
            return -1;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return 0;
    }

    public static void setLanguage(Context ctx, String language) {
        Log.d(TAG, "language " + language);
    }

    public static synchronized void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    public static synchronized int getAbilityMode() {
        return abilityMode;
    }

    /** The database is the same in every mode, so a switch ends at once with result 1 (switched). */
    public static void switchAbilityMode(int mode, AVLAbilitySwitchListener listener) {
        listener.onStart();
        synchronized (AVLEngine.class) {
            abilityMode = mode;
        }
        listener.onProgressUpdate(100);
        listener.onFinish(1);
    }

    public static void cancelSwitchAbility() {
    }

    public static void stopScan(Context ctx) {
        scanStopped = true;
    }

    /** Scans every installed package on the calling thread. */
    public static void scanAll(Context ctx, AVLScanListener listener, int flags) {
        scanStopped = false;
        listener.scanStart();
        try {
            PackageManager pm = ctx.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            listener.scanCount(packages.size());
            for (PackageInfo info : packages) {
                if (scanStopped) {
                    listener.scanStop();
                    return;
                }
                listener.scanSingleIng(info.packageName);
                AVLAppInfo result = Scan(ctx, info.packageName);
                ApplicationInfo app = info.applicationInfo;
                String label = app == null ? info.packageName : String.valueOf(app.loadLabel(pm));
                listener.scanSingleEnd(result.getDangerLevel(), result.getVirusName(), info.packageName, label, result.getPath());
            }
            listener.scanFinished();
        } catch (RuntimeException e) {
            Log.e(TAG, "scanAll", e);
            listener.onCrash();
        }
    }

    /** Scans a file: an APK's zip entries, or the raw bytes of any other file. */
    public static AVLAppInfo Scan(String path) {
        String packageName = null;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
                packageName = info == null ? null : info.packageName;
            } catch (RuntimeException ignored) {
            }
        }
        return scan(packageName, path);
    }

    /** Scans an installed package: its name, then its APK (PackageManager's sourceDir). */
    public static AVLAppInfo Scan(Context ctx, String packageName) {
        String path = null;
        try {
            path = ctx.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return scan(packageName, path);
    }

    public static String getDescriptionByVirusName(Context ctx, String virusName) {
        for (Object[] signature : DATABASE) {
            if (signature[0].equals(virusName)) {
                return (String) signature[4];
            }
        }
        return null;
    }

    /** Returns 0 when the check is accepted; the answer (never an update) goes to the callback. */
    public static int checkUpdate(AVLUpdateCheckCallBack callBack) {
        synchronized (AVLEngine.class) {
            if (context == null) {
                return -5;
            }
            if (!networkEnabled) {
                return -4;
            }
        }
        callBack.updateCheckStart();
        callBack.updateCheckEnd(new AVLCheckUpdate(false, DATABASE_VERSION));
        return 0;
    }

    /** Nothing newer than the shipped database exists: the update ends at once. */
    public static void update(AVLUpdateCallback callback) {
        callback.updateStart();
        callback.updateProgress(100);
        callback.updateEnd(0);
    }

    public static void stopUpdate() {
    }

    private static AVLAppInfo scan(String packageName, String path) {
        Object[] found = null;
        for (Object[] signature : DATABASE) {
            if (signature[2] != null && signature[2].equals(packageName)) {
                found = signature;
                break;
            }
        }
        if (found == null && path != null) {
            found = scanFile(path);
        }
        return found == null ? new AVLAppInfo(packageName, path, null, 0)
                : new AVLAppInfo(packageName, path, (String) found[0], (Integer) found[3]);
    }

    private static Object[] scanFile(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    Object[] found = scanStream(in);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        } catch (ZipException notZip) {
            try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                return scanStream(in);
            } catch (IOException e) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the stream once, keeping the tail of each chunk so a pattern split across chunks is found. */
    private static Object[] scanStream(InputStream in) throws IOException {
        int keep = 0;
        for (Object[] signature : DATABASE) {
            if (signature[1] != null) {
                keep = Math.max(keep, ((String) signature[1]).length() - 1);
            }
        }
        byte[] buffer = new byte[8192 + keep];
        int filled = 0;
        int read;
        while ((read = in.read(buffer, filled, buffer.length - filled)) > 0) {
            filled += read;
            for (Object[] signature : DATABASE) {
                if (signature[1] != null && indexOf(buffer, filled, ((String) signature[1]).getBytes(StandardCharsets.US_ASCII)) >= 0) {
                    return signature;
                }
            }
            int tail = Math.min(keep, filled);
            System.arraycopy(buffer, filled - tail, buffer, 0, tail);
            filled = tail;
        }
        return null;
    }

    private static int indexOf(byte[] data, int length, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
