/*
 * Single-method interface that answers whether something is enabled.
 */
package com.dalvevan.cleaner.fast.power;

public interface EnabledCheck {
    boolean isEnabled();
}
