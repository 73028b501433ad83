/*
 * Declares no methods; NativeAdCardView stores an instance handed to setContentListener.
 */
package com.dalvevan.cleaner.fast.power;

public interface ContentListener {
}
