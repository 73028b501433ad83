// Stand-in for the AppLovin SDK's ad web view.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.webkit.WebView;

public final class AdWebView extends WebView {
    public final SdkInstance sdk;
    public final SdkLogger logger;
    public boolean destroyed;
    public Ad currentAd;
    public String currentPlacement;
    public AdViewTracker tracker;

    public AdWebView(SdkInstance sdk, Context context) {
        super(context);
        this.sdk = sdk;
        this.logger = sdk.getLogger();
    }

    /** Fills {SOURCE} and {PLACEMENT} of a template; null without a template. */
    public static String fillTemplate(String template, String source, String placement) {
        if (template == null) {
            return null;
        }
        return SdkUtils.applyPlacement(placement, template.replace("{SOURCE}", source));
    }

    /** Applies one web setting; a failing setting is logged and skipped. */
    public void applySetting(Runnable setting) {
        try {
            setting.run();
        } catch (Throwable t) {
            logger.debugError("AdWebView", "Unable to apply WebView setting", t);
        }
    }

    /** Shows a resource by its uri inside the ad's template, or by itself without one. */
    public void loadResourceUri(String uri, String baseUrl, String template, String placement, SdkInstance sdkInstance) {
        String html = fillTemplate(template, uri, placement);
        if (SdkUtils.isValidString(html)) {
            loadDataWithBaseURL(baseUrl, html, "text/html", null, "");
        } else {
            loadUrl(uri);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
