/*
 * Synchronous content creator that hands out a NativeAdViewProvider for display.
 */
package com.dalvevan.cleaner.fast.power;

public interface NativeAdViewSource extends SyncContentCreator {
    NativeAdViewProvider getAdViewProvider();
}
