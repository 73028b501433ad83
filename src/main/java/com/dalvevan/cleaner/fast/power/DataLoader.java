package com.dalvevan.cleaner.fast.power;

/**
 * Loader of data of type D made by an AdSource.Factory.
 */
public interface DataLoader<D> {
}
