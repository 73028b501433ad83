/*
 * Closes the owning CleanFlowActivity by calling its finish when the toolbar's navigation icon is
 * clicked.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final CleanFlowActivity activity;

    BackClickListener(CleanFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
