/*
 * Holds two strings with value equality, and has no setters. TextUtils.equals treats two nulls as
 * equal, and the hash counts a null as 0. The hash is computed once and cached.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

public final class StringPair {

    private String first;
    private String second;
    private volatile int hashCache;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first + "";
    }

    public String getSecond() {
        return second + "";
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StringPair)) {
            return false;
        }

        StringPair pair = (StringPair) other;
        return TextUtils.equals(this.first, pair.first)
                && TextUtils.equals(this.second, pair.second);
    }

    @Override
    public int hashCode() {
        int result = hashCache;
        if (result == 0) {
            // Both null gives 17*31 = 527, then 527*31 = 16337. That value is cached because it is
            // non-zero.
            result = 17;
            result = 31 * result + (first == null ? 0 : first.hashCode());
            result = 31 * result + (second == null ? 0 : second.hashCode());
            hashCache = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The parts are joined with no separator, so ("ab","c") and ("a","bc") print the same text
        // but are not equal.
        return first + second;
    }

}
