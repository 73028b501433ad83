package com.dalvevan.cleaner.fast.power;

/** The permission checks of PermissionManager, under the name some callers use. */
public final class AccessibilityUtil extends PermissionManager {
}
