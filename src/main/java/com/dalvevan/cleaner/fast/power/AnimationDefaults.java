package com.dalvevan.cleaner.fast.power;

/**
 * Timing shared by the list cards' enter animations.
 */
public final class AnimationDefaults {

    /**
     * The same 375 ms the lists' AdapterConfig uses.
     */
    public static long getItemDuration() {
        return 375L;
    }
}
