/*
 * Closes the external CPU banner when its close control is tapped, without logging anything or
 * opening anything.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class ExternalCpuBannerCloseListener implements View.OnClickListener {
    final ExternalCpuContent outer;

    ExternalCpuBannerCloseListener(ExternalCpuContent outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        BannerWindowController.getInstance().hideBanner();
    }
}
