/*
 * Keeps one shared set of security scan results in three lists: scanned, pending and ignored
 * items. Callers reach it through getInstance, which creates it lazily under the class lock. The
 * lists are public, and the methods that change them are not synchronized.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全扫描结果暂存器
 */
public final class SecurityResultHolder {

    public static synchronized SecurityResultHolder getInstance() {
        if (instance == null) {
            instance = new SecurityResultHolder();
        }
        return instance;
    }

    private static SecurityResultHolder instance = null;

    /**
     * These lists can be changed directly from outside. getScannedItems is the only accessor that
     * hands out a copy.
     */
    public List<HSSecurityInfo> scannedItems = new ArrayList<>();
    public List<HSSecurityInfo> pendingItems = new ArrayList<>();
    public List<HSSecurityInfo> ignoredItems = new ArrayList<>();

    private SecurityResultHolder() {
    }

    /**
     * Removes the first element equal to info; if the item is absent, the list is unchanged.
     */
    public final void removePending(HSSecurityInfo info) {
        pendingItems.remove(info);
    }

    public final void removeIgnored(HSSecurityInfo info) {
        ignoredItems.remove(info);
    }

    public final void clearIgnored() {
        ignoredItems.clear();
    }

    public final List<HSSecurityInfo> getScannedItems() {
        // 返回副本
        List<HSSecurityInfo> copy = new ArrayList<>();
        copy.addAll(scannedItems);
        return copy;
    }

    public final void clearScanned() {
        scannedItems.clear();
    }
}
