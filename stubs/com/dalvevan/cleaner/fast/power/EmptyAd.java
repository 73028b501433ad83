// Stand-in for the AppLovin SDK's empty ad: an ad with nothing to show.
package com.dalvevan.cleaner.fast.power;

public final class EmptyAd extends Ad {
    @Override
    public long getAdId() {
        return 0L;
    }

    @Override
    public AdType getAdType() {
        return AdType.NONE;
    }
}
