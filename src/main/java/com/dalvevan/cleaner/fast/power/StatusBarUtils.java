package com.dalvevan.cleaner.fast.power;

/**
 * StatusBarHelper under the name some screens use.
 */
public class StatusBarUtils extends StatusBarHelper {
}
