/*
 * Type for install contents; adds no members to AsynchronousContent.
 */
package com.dalvevan.cleaner.fast.power;

public interface AppInstallListener extends AsynchronousContent {
}
