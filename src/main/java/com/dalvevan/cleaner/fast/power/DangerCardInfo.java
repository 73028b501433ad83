/*
 * Factory that pairs a string key with an applicability test and card creation.
 */
package com.dalvevan.cleaner.fast.power;

public interface DangerCardInfo {
    String getKey();

    boolean isApplicable();

    DangerCard createCard();
}
