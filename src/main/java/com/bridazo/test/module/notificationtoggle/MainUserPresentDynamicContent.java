/*
 * A parcelable launch target that, when run, opens the main activity and can ask it to jump to a
 * named function. The one string field is the only state. The Parcel constructor reads it back in
 * the same position that writeToParcel writes it, so both must change together if fields are
 * added. With no name, launch opens the main page with no extras.
 */
package com.bridazo.test.module.notificationtoggle;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.MainActivity;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class MainUserPresentDynamicContent
        implements IUserPresentDynamicContent {

    /**
     * Rebuilds instances through the Parcel constructor, so the function name survives being
     * passed between components.
     */
    public static final Parcelable.Creator<MainUserPresentDynamicContent> CREATOR =
            new Parcelable.Creator<MainUserPresentDynamicContent>() {
                @Override
                public final MainUserPresentDynamicContent createFromParcel(final Parcel source) {
                    return new MainUserPresentDynamicContent(source);
                }

                @Override
                public final MainUserPresentDynamicContent[] newArray(final int size) {
                    return new MainUserPresentDynamicContent[size];
                }
            };
    private String functionName;

    public MainUserPresentDynamicContent(String functionName){
        this.functionName = functionName;
    }

    /**
     * Reads the single string in the same order writeToParcel wrote it; a null written name comes
     * back as null.
     */
    public MainUserPresentDynamicContent(Parcel in) {
        functionName = in.readString();
    }

    @Override
    public final void launch() {
        Intent i = new Intent(AppContext.getContext(), MainActivity.class);
        // NEW_TASK is required because the start comes from the application context rather than an
        // activity; CLEAR_TOP with SINGLE_TOP brings back an existing main activity instead of
        // stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Null or empty names skip both extras, so the "Toggle" origin tag is only sent along with
        // a jump target.
        if(!TextUtils.isEmpty(functionName)) {
            i.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", functionName);
            i.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
        }
        AppContext.getContext().startActivity(i);
    }

    @Override
    public final String getName() {
        return "MainUserPresentDynamicContent";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(functionName);
    }
}
