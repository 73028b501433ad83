package com.dalvevan.cleaner.fast.power;

/**
 * A content the user-present placement may show: setCallback answers whether it is valid now,
 * load shows it.
 */
public interface UserPresentContent {
    String getContentKey();

    void setCallback(UserPresentValidCallback callback);

    void load();
}
