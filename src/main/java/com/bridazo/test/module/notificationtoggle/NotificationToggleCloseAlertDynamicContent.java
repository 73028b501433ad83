/*
 * A stateless parcelable launch target that opens the toggle-close activity in a new task with no
 * transition animation. Nothing is written to or read from the parcel, so every unparceled copy is
 * a fresh, identical instance.
 */
package com.bridazo.test.module.notificationtoggle;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.ToggleCloseActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class NotificationToggleCloseAlertDynamicContent
        implements IUserPresentDynamicContent {

    public static final Parcelable.Creator<NotificationToggleCloseAlertDynamicContent> CREATOR =
            new Parcelable.Creator<NotificationToggleCloseAlertDynamicContent>() {
                @Override
                public final NotificationToggleCloseAlertDynamicContent createFromParcel(final Parcel source) {
                    // Reads nothing from the source, matching the empty writeToParcel; any field
                    // added later would need both sides updated.
                    return new NotificationToggleCloseAlertDynamicContent();
                }

                @Override
                public final NotificationToggleCloseAlertDynamicContent[] newArray(final int size) {
                    return new NotificationToggleCloseAlertDynamicContent[size];
                }
            };

    @Override
    public final void launch() {
        Intent i = new Intent(AppContext.getContext(), ToggleCloseActivity.class);
        // NEW_TASK is needed for a start from the application context, and NO_ANIMATION makes the
        // close alert appear without a transition.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContext.getContext().startActivity(i);
    }

    @Override
    public final String getName() {
        return "NotificationToggleCloseAlertDynamicContent";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Intentionally writes nothing because the class holds no fields to restore.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
