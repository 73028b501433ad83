/*
 * Declares an empty final class with no members or behaviour.
 */
package com.dalvevan.cleaner.fast.power;

public final class CardsPlaceholder {
}
