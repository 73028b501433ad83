// Stand-in for the AppLovin SDK's default reward listener of a rewarded-ad controller.
package com.dalvevan.cleaner.fast.power;

public final class DefaultRewardListener {
    final IncentivizedAdController controller;

    public DefaultRewardListener(IncentivizedAdController controller) {
        this.controller = controller;
    }
}
