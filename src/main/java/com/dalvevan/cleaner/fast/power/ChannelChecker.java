package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * Checks before the remote config's topic events are sent.
 */
public final class ChannelChecker {
    private ChannelChecker() {
    }

    /** True when the remote config has its context, i.e. it is set up in this process. */
    public static boolean isEnabled(Context remoteConfigContext) {
        return remoteConfigContext != null;
    }

    public static boolean isAvailable(Context remoteConfigContext) {
        return isEnabled(remoteConfigContext);
    }

    /** True for a user in the first session of use since installation. */
    public static boolean isNewUser(Context context) {
        return SystemFlags.isEnabled();
    }
}
