/*
 * Abstract host for view lookup by id and a readiness check; instantiateFragment builds fragments
 * by class name, passing savedState to Fragment.instantiate as arguments.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class FragmentHost {
    public abstract View findView(int id);

    public abstract boolean isReady();

    public Fragment instantiateFragment(Context context, String className,
                                        Bundle savedState) {
        return Fragment.instantiate(context, className, savedState);
    }
}
