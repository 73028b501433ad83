/*
 * Handles a tap on the external CPU banner's main button. It hides the banner, records the click
 * and opens MainActivity with an instruction to jump to the CPU function. The origin is tagged
 * with the placement name passed in.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.view.View;

final class ExternalCpuBannerClickListener implements View.OnClickListener {
    final ExternalCpuContent outer;
    final String placement;

    ExternalCpuBannerClickListener(ExternalCpuContent outer, String placement) {
        this.outer = outer;
        this.placement = placement;
    }

    @Override
    public void onClick(View v) {
        BannerWindowController.getInstance().hideBanner();
        ExternalBannerActions.handleClickAction();

        AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content", placement + "_ExternalCpu",
                "Placement_Content_Controller", placement + "_ExternalCpu_Banner");

        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        // The activity starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_ExternalCpu");
        AppContext.getContext().startActivity(intent);

        EventTracker.logEvent("topic-1523342615701-158", "banner_click");
    }
}
