package com.dalvevan.cleaner.fast.power;

/**
 * Notes each time the main page comes to the front.
 */
public final class MainPageMonitor {

    public static void onShown() {
        Logger.log("MainPageMonitor", "main page shown");
    }
}
