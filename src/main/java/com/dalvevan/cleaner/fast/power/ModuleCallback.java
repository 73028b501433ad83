/*
 * A content listener that also reports a name; the card gives it source plus "_FastBoost".
 */
package com.dalvevan.cleaner.fast.power;

public interface ModuleCallback extends ContentListener2 {
    String getName();
}
