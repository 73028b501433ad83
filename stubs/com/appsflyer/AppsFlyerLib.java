// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): logs only.
package com.appsflyer;

import android.util.Log;

public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCustomerUserId(String id) {
        Log.d("AppsFlyer", "customer user id " + id);
    }
}
