package com.dalvevan.cleaner.fast.power;

import android.support.v4.view.ViewCompat;

/**
 * ViewCompat (offsetTopAndBottom, offsetLeftAndRight) under the name ViewOffsetHelper uses.
 */
public class ViewOffsetUtils extends ViewCompat {
}
