/*
 * Handles a tap on the banner's action button. It removes the banner, records the click for stats
 * and analytics, then opens MainActivity on its security screen, tagged with the placement that
 * showed the banner.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    final BrowsingHistoryExternalContent outer;
    final String placement;

    BannerClickListener(BrowsingHistoryExternalContent paramNotificationExternalContent, String paramString) {
        this.outer = paramNotificationExternalContent;
        this.placement = paramString;
    }

    @Override
    public final void onClick(View paramView) {
        BannerWindowController.getInstance().hideBanner();

        // for stats
        ExternalBannerActions.handleClickAction();

        // Both params prefix the placement to the content key, so a banner shown from UserPresent
        // logs UserPresent_SecurityExternalBrowsingHistory, with _Banner added for the controller
        // param.
        Analytics.logEventWithParams("External_Content_Clicked",
                "Placement_Content", this.placement + "_" + "SecurityExternalBrowsingHistory",
                "Placement_Content_Controller", this.placement + "_" + "SecurityExternalBrowsingHistory" + "_" + "Banner");

        Intent mainActivityIntent = new Intent(AppContext.get(), MainActivity.class);
        mainActivityIntent.addFlags(872480768);
        // These extras match the ones on the notification intent built in
        // BrowsingHistoryExternalContent, so MainActivity gets the same target from either prompt.
        mainActivityIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
        mainActivityIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        mainActivityIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", this.placement + "_" + "SecurityExternalBrowsingHistory");
        AppContext.get().startActivity(mainActivityIntent);

        Analytics2.logEvent("topic-1523342615701-158", "banner_click");
    }
}
