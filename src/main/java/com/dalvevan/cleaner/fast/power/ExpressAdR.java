package com.dalvevan.cleaner.fast.power;

/**
 * Resources of the express ad views.
 */
final class ExpressAdR {
    static final class layout {
        static final int acb_expressad_native_layout = R.layout.acb_expressad_native_layout;
    }

    static final class id {
        static final int ad_icon = R.id.ad_icon;
        static final int ad_title = R.id.ad_title;
        static final int ad_subtitle = R.id.ad_subtitle;
        static final int ad_call_to_action = R.id.ad_call_to_action;
        static final int ad_cover_img = R.id.ad_cover_img;
        static final int ad_conner = R.id.ad_conner;
    }
}
