// Stand-in for the AppLovin SDK's AppLovinAdLoadListener.
package com.dalvevan.cleaner.fast.power;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
