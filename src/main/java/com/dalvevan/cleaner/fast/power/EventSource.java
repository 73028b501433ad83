package com.dalvevan.cleaner.fast.power;

/**
 * Raiser of the events a LoadCallback receives.
 */
public interface EventSource {
}
