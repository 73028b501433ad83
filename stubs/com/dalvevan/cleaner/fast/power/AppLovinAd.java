// Stand-in for the AppLovin SDK's ad (AppLovinAd): the placeholder ad the stand-in SDK delivers for a zone.
package com.dalvevan.cleaner.fast.power;

public class AppLovinAd {
    private final String zoneId;

    public AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    /** getZoneId */
    public String ae() {
        return zoneId;
    }
}
