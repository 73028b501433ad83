// Stand-in for the AppLovin SDK's HTML ad.
package com.dalvevan.cleaner.fast.power;

public abstract class ExternalAd extends WebViewAd {
    public abstract String getHtmlSource();
}
