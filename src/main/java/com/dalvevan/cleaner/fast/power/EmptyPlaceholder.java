package com.dalvevan.cleaner.fast.power;

/**
 * Final class with no fields, methods or behaviour.
 */
public final class EmptyPlaceholder {
}
