/*
 * Content whose display form is a single Android View returned by getAdView.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public interface AdContentView extends Content {
    /**
     * 获取AdView.
     */
    View getAdView();

}
