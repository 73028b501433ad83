// Stand-in for the AppLovin SDK's AppLovinIncentivizedInterstitial.
package com.dalvevan.cleaner.fast.power;

public final class AppLovinIncentivizedInterstitial {
    /** the controller of this zone's rewarded ad */
    public final IncentivizedAdController a;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        a = new IncentivizedAdController(zoneId);
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }
}
