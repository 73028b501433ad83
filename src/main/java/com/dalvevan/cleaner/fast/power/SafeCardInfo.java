/*
 * Factory that pairs a key with an eligibility test and safe card creation.
 */
package com.dalvevan.cleaner.fast.power;

public interface SafeCardInfo {
    String getKey();

    boolean isEligible();

    SafeCard createSafeCard();
}
