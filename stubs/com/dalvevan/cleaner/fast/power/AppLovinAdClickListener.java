// Stand-in for the AppLovin SDK's AppLovinAdClickListener.
package com.dalvevan.cleaner.fast.power;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
