package com.dalvevan.cleaner.fast.power;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ValueSupplier<V> {
    V get();
}
