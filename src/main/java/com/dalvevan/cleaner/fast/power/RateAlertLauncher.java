package com.dalvevan.cleaner.fast.power;

public final class RateAlertLauncher {
    /**
     * Display rating interface
     * @param entrance Text shown as the dialog title
     * @param featureName Specific feature names
     */
    public static void showRateAlert(ToolbarActivity host, String entrance, String featureName) {
        // entrance becomes the dialog title, and featureName becomes the analytics entrance
        // parameter.
        RateAlertDialog dialog = new RateAlertDialog(host, entrance, featureName);
        host.showDialog(dialog);
    }
}
