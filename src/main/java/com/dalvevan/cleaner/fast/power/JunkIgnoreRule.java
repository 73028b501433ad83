/*
 * An ignore rule that pairs a package with a label and a list of file paths. AppJunkScanListener
 * matches items against the package name and the paths. Equality and the hash use only the package
 * and the label, so two rules that differ only in their paths are equal.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class JunkIgnoreRule {

    private String packageName;
    private String label;
    public List<String> paths = new ArrayList<>();
    /**
     * Caches the computed hash. 0 means "not computed yet", so a hash that really is 0 is worked
     * out again on every call.
     */
    private volatile int hashCache;

    public JunkIgnoreRule(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        // Appending "" always returns a String; a null field gives the text "null".
        return packageName + "";
    }

    public String getLabel() {
        return label + "";
    }

    public void addPath(String path) {
        // Null and empty paths are dropped.
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        }
    }

    public List<String> getPaths() {
        // Returns a new list, so changes to it don't reach the rule. The public paths field is
        // still the live list.
        return new ArrayList<>(paths);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof JunkIgnoreRule)) {
            return false;
        }

        JunkIgnoreRule rule = (JunkIgnoreRule) other;
        return TextUtils.equals(this.packageName, rule.packageName)
                && TextUtils.equals(this.label, rule.label);
    }

    @Override
    public int hashCode() {
        int result = hashCache;
        if (result == 0) {
            result = 17;
            result = 31 * result + packageName.hashCode();
            result = 31 * result + label.hashCode();
            hashCache = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The two parts are joined with no separator.
        return packageName + label;
    }

}
