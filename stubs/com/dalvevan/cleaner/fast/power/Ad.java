// Stand-in for the AppLovin SDK's internal ad.
package com.dalvevan.cleaner.fast.power;

public abstract class Ad {
    public abstract long getAdId();

    public abstract AdType getAdType();
}
