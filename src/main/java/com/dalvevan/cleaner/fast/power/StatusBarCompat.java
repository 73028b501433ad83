package com.dalvevan.cleaner.fast.power;

/**
 * StatusBarHelper under the name the main screen uses.
 */
public class StatusBarCompat extends StatusBarHelper {
}
