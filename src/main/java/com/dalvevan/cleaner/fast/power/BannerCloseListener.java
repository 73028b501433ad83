/*
 * Dismisses the browsing-history banner when its close view is tapped; unlike BannerClickListener
 * it logs nothing and opens nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener {
    final BrowsingHistoryExternalContent outer;

    BannerCloseListener(BrowsingHistoryExternalContent paramNotificationExternalContent) {
        this.outer = paramNotificationExternalContent;
    }

    @Override
    public final void onClick(View paramView) {
        BannerWindowController.getInstance().hideBanner();
    }
}
