package com.bridazo.test.module.wifi.wifispeedmonitor;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;
import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.WifiSpeedMonitorActivity;

/**
 * Opens the Wi-Fi speed alert once the user unlocks the phone.
 */
public class WiFiSpeedMonitorAlertDynamicContent implements IUserPresentDynamicContent {

    public WiFiSpeedMonitorAlertDynamicContent() {
    }

    @Override
    public String getName() {
        return "WiFiSpeedMonitorAlert";
    }

    @Override
    public void launch() {
        Intent intent = new Intent(AppContext.getContext(), WifiSpeedMonitorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<WiFiSpeedMonitorAlertDynamicContent> CREATOR =
            new Parcelable.Creator<WiFiSpeedMonitorAlertDynamicContent>() {
                @Override
                public WiFiSpeedMonitorAlertDynamicContent createFromParcel(Parcel source) {
                    return new WiFiSpeedMonitorAlertDynamicContent();
                }

                @Override
                public WiFiSpeedMonitorAlertDynamicContent[] newArray(int size) {
                    return new WiFiSpeedMonitorAlertDynamicContent[size];
                }
            };
}
