package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the app's lists: rows fade and move on insert, removal and change.
 */
public class ItemAnimator extends DefaultItemAnimator {
}
