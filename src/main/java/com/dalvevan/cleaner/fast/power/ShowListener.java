package com.dalvevan.cleaner.fast.power;

/**
 * A content that OrderedDispatcher may show. Implementers write the validity check under one of
 * two names; each name answers through the other.
 */
public interface ShowListener extends Content {
    default boolean isValid() {
        return isValidToShow();
    }

    default boolean isValidToShow() {
        return isValid();
    }
}
