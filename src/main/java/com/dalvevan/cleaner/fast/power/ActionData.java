package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;

/** The extras sent with an ActionCenter action. */
public final class ActionData {
    public final Bundle bundle;

    public ActionData(Bundle bundle) {
        this.bundle = bundle;
    }
}
