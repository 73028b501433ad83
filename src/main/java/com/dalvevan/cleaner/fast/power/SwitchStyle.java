/*
 * Maps a configured style value to a switch animation strategy and plays it through that strategy.
 * fromValue matches constant names first, then array indexes, and otherwise returns SwitchStyle1.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public enum SwitchStyle {
    SwitchStyle1(new SlideSwitchAnimation()),
    SwitchStyle2(new InstantSwitchAnimation());

    private final static SwitchStyle DEFAULT = SwitchStyle1;
    private static SwitchStyle[] VALUES = SwitchStyle.values();

    public static SwitchStyle fromValue(Object styleRes) {
        if (styleRes == null) {
            return DEFAULT;
        }
        if (styleRes instanceof String) {
            String currentStyle = (String) styleRes;
            // Names match without regard to case, so "switchstyle2" gives SwitchStyle2.
            for (SwitchStyle style : values()) {
                if (currentStyle.equalsIgnoreCase(style.name())) {
                    return style;
                }
            }
            try {
                // A numeric string is taken as a position in declaration order, so "1" gives
                // SwitchStyle2. Input that is out of range, such as "5", or not a number is caught
                // and gives the default.
                int index = Integer.parseInt(currentStyle);
                return VALUES[index];
            } catch (Exception e) {
                return DEFAULT;
            }
        }

        // Any value that is not a String, including an Integer, gets the default.
        return DEFAULT;
    }

    private SwitchAnimation strategy;

    SwitchStyle(SwitchAnimation strategy) {
        this.strategy = strategy;
    }

    public final void play(ExpressAdView adView, View old, View cur, Runnable onEnd) {
        strategy.play(adView, old, cur, onEnd);
    }
}
