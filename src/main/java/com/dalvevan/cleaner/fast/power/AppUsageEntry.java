/*
 * Holds one app's launch count, last-used time and label, keyed by package name. Equality and hash
 * use only packageName, so two entries for the same package match in sets and maps whatever their
 * counts or labels.
 */
package com.dalvevan.cleaner.fast.power;

public final class AppUsageEntry {
    public String packageName;
    public int launchCount;
    public long lastUsedTime;
    public String label;

    public AppUsageEntry(String packageName, int launchCount, long lastUsedTime, String label) {
        this.packageName = packageName;
        this.launchCount = launchCount;
        this.lastUsedTime = lastUsedTime;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppUsageEntry)) {
            return false;
        }
        return ((AppUsageEntry) obj).packageName.equals(packageName);
    }

    @Override
    public final int hashCode() {
        return packageName.hashCode() + 527;
    }
}
