package com.dalvevan.cleaner.fast.power;

import android.support.v4.content.ContextCompat;

/**
 * ContextCompat (getColor, getDrawable, checkSelfPermission) under the app's name.
 */
public class ColorUtils extends ContextCompat {
}
