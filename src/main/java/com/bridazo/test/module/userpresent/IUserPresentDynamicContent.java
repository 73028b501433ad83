package com.bridazo.test.module.userpresent;

import android.os.Parcelable;

/**
 * A content that waits for the user to unlock the phone; getName identifies it among the waiting
 * ones.
 */
public interface IUserPresentDynamicContent extends Parcelable {
    void launch();

    String getName();
}
