// Stand-in for the AppLovin SDK's AppLovinAdVideoPlaybackListener.
package com.dalvevan.cleaner.fast.power;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
