package com.dalvevan.cleaner.fast.power;

/**
 * Holder of the event type a LoadCallback receives.
 */
public final class EventHost {
    public static final class Event {
    }
}
