package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}
