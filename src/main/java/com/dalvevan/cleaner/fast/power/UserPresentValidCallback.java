package com.dalvevan.cleaner.fast.power;

/**
 * Answer of a user-present content: whether it may be shown now.
 */
public interface UserPresentValidCallback {
    void onResult(boolean valid);
}
