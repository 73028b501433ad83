// Stand-in for the AppLovin SDK's VAST companion ad.
package com.dalvevan.cleaner.fast.power;

public final class VastCompanionAd {
    public VastResource resource;
}
