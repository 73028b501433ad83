package com.dalvevan.cleaner.fast.power;

import android.support.v4.content.ContextCompat;

/**
 * ContextCompat under the name some screens use for getColor.
 */
public class ColorCompat extends ContextCompat {
}
