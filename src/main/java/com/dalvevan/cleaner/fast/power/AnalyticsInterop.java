/*
 * Marker interface with no methods; it is the type the analytics factory returns.
 */
package com.dalvevan.cleaner.fast.power;

public interface AnalyticsInterop {
}
