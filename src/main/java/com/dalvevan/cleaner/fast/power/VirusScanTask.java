/*
 * Runs in the background on one security-info object and returns that same object to the task's
 * result listener. Null or empty input yields null. An object with a path is first passed to a
 * with a File for that path and returned early when c is false. While the task still runs, the
 * engine's ability mode chooses between always scanning and reusing stored rows: a stored miss
 * triggers a scan plus a new row, and a stored hit only adds the description.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ContentValues;
import android.text.TextUtils;

import com.avl.engine.AVLEngine;
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;

public final class VirusScanTask extends BackgroundTask {
    public VirusScanTask(BackgroundTask.ResultListener resultListener) {
        super(resultListener);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The cast needs an HSSecurityInfo array; any other array type throws ClassCastException.
        HSSecurityInfo securityInfo = scanAndSave((HSSecurityInfo[]) params);
        return securityInfo;
    }


    private HSSecurityInfo scanAndSave(HSSecurityInfo... securityInfoArr){
        HSSecurityInfo securityInfo = null;
        if (securityInfoArr != null && securityInfoArr.length != 0) {
            securityInfo = securityInfoArr[0];
            if (!TextUtils.isEmpty(securityInfo.getPath())) {
                securityInfo.a(new File(securityInfo.getPath())).h = 2;
                if (!securityInfo.c()) {
                    return securityInfo;
                }
            }

            // A task that is no longer running returns the object without scanning or touching the
            // database.
            if (this.isRunning()) {
                // The default of 1 sends engines without getAbilityMode down the stored-results
                // path.
                int abilityMode = 1;

                try {
                    abilityMode = AVLEngine.getAbilityMode();
                } catch (NoSuchMethodError e) {
                    // Older engines lack this method; keep the default mode.
                }

                // Mode 2 always scans with the engine and skips the stored results.
                if (abilityMode == 2) {
                    scanWithEngine(securityInfo);
                } else if (!SecurityInfoDatabase.getInstance().fillFromDatabase(securityInfo)) {
                    scanWithEngine(securityInfo);
                    SecurityInfoDatabase database = SecurityInfoDatabase.getInstance();
                    ContentValues values = new ContentValues();
                    values.put("PACKAGE_NAME", securityInfo.getPackageName());
                    values.put("APK_CODE", securityInfo.a());
                    values.put("DANGER_LEVEL", Integer.valueOf(securityInfo.getDangerLevel()));
                    values.put("VIRUS_NAME", securityInfo.getVirusName());
                    // Stored in seconds, for example 1,234,567,000 ms becomes 1,234,567.
                    values.put("DATE_TIME", Long.valueOf(System.currentTimeMillis() / 1000L));
                    // insert returns -1 on failure, and that value is ignored here, so a failed
                    // save only means the next run scans again.
                    database.getWritableDatabase().insert("APP_INFO", null, values);
                } else if (!TextUtils.isEmpty(securityInfo.getVirusName())) {
                    // Stored results skip the scan, but the description is still looked up from
                    // the stored virus name.
                    securityInfo.a(AVLEngine.getDescriptionByVirusName(AppContext.getContext(), securityInfo.getVirusName()));
                }
            }
        }

        return securityInfo;
    }

    /**
     * A path scan (second argument false) is chosen when b is true and the path is non-empty,
     * otherwise a package scan (true) when d is true; with neither, only the description lookup
     * can happen. scanAndSave ignores the return value and keeps using the object it passed in.
     */
    private static HSSecurityInfo scanWithEngine(HSSecurityInfo securityInfo) {
        if (securityInfo == null) {
            securityInfo = null;
        } else {
            if (securityInfo.b() && !TextUtils.isEmpty(securityInfo.getPath())) {
                securityInfo.a(AVLEngine.Scan(securityInfo.getPath()), false);
            } else if (securityInfo.d() && !TextUtils.isEmpty(securityInfo.getPackageName())) {
                securityInfo.a(AVLEngine.Scan(AppContext.getContext(), securityInfo.getPackageName()), true);
            }

            if (!TextUtils.isEmpty(securityInfo.getVirusName())) {
                securityInfo.a(AVLEngine.getDescriptionByVirusName(AppContext.getContext(), securityInfo.getVirusName()));
            }
        }

        return securityInfo;
    }
}
