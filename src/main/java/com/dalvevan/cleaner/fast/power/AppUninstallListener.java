package com.dalvevan.cleaner.fast.power;

/**
 * This is a marker type for uninstall listeners; it declares nothing beyond AsynchronousContent.
 */
public interface AppUninstallListener extends AsynchronousContent {
}
