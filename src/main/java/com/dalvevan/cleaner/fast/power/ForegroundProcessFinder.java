/*
 * Finds a foreground package on SDK 21 only; every other SDK gets "". It reads two non-public
 * RunningAppProcessInfo fields by reflection and caches them. It then walks the running processes,
 * keeping those with importance 100 or 400, reason code 0, flag bit 4 set and process state 2. It
 * strips any ":suffix" from the process name and returns the first name that PackageChecker
 * accepts, or "" if none is accepted.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Iterator;

public final class ForegroundProcessFinder {
    /**
     * Null until looked up; it stays null if the lookup fails, and then the flag and state checks
     * below are skipped entirely.
     */
    private Field processStateField;
    private Field flagsField;


    @TargetApi(21)
    public final String getForegroundProcessName() {
        String appsName = "";
        // Any SDK other than 21 returns "" without touching the process list.
        if (Build.VERSION.SDK_INT != 21) {
            return appsName;
        } else {
            try {
                if (this.processStateField == null) {
                    try {
                        this.processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                    } catch (Exception e) {
                        // In debug builds the failure is rethrown; otherwise the field stays null.
                        if (AppContext.debug) {
                            throw e;
                        }

                        e.printStackTrace();
                    }
                }

                if (this.flagsField == null) {
                    try {
                        this.flagsField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("flags");
                    } catch (Exception e) {
                        if (AppContext.debug) {
                            throw e;
                        }

                        e.printStackTrace();
                    }
                }
                ActivityManager at = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = at.getRunningAppProcesses().iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        // Running out of processes sets null, which becomes "" below.
                        appsName = null;
                        break;
                    }

                    ActivityManager.RunningAppProcessInfo proc = iterator.next();
                    // Skips any process whose importance is neither 100 nor 400, or whose
                    // importance reason code is nonzero.
                    if (100 != proc.importance && 400 != proc.importance || proc.importanceReasonCode != 0) {
                        continue;
                    }

                    // hidden flag bit 4: the process hosts activities
                    if (this.flagsField != null) {
                        Integer flags;

                        try {
                            flags = this.flagsField.getInt(proc);
                        } catch (Exception e) {
                            if (AppContext.debug) {
                                throw e;
                            }

                            e.printStackTrace();
                            flags = null;
                        }

                        // A failed read counts as not matching and skips the process.
                        if (flags == null || (flags & 4) == 0) {
                            continue;
                        }
                    }

                    // hidden process state 2: top
                    if (this.processStateField != null) {
                        Integer processStateValue;

                        try {
                            processStateValue = this.processStateField.getInt(proc);
                        } catch (Exception e) {
                            if (AppContext.debug) {
                                throw e;
                            }

                            e.printStackTrace();
                            processStateValue = null;
                        }

                        if (processStateValue == null || 2 != processStateValue) {
                            continue;
                        }
                    }

                    // For example, "com.example:remote" becomes "com.example". A rejected name is
                    // overwritten by the next candidate or by null when the list ends.
                    appsName = proc.processName.split(":")[0].trim();
                    if (PackageChecker.isAcceptedApp(appsName) || PackageChecker.isAcceptedPackage(appsName)) {
                        break;
                    }
                }

                if (appsName == null) {
                    appsName = "";
                }

                return appsName;
            } catch (Exception e) {
                // Any exception outside the per-field catches also yields "".
                e.printStackTrace();
                appsName = "";
            }

            return appsName;
        }

    }
}
