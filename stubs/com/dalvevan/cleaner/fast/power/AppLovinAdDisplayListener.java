// Stand-in for the AppLovin SDK's AppLovinAdDisplayListener, members under their shrunk names.
package com.dalvevan.cleaner.fast.power;

public interface AppLovinAdDisplayListener {
    /** adHidden */
    void a_(AppLovinAd ad);

    /** adDisplayed */
    void b(AppLovinAd ad);
}
