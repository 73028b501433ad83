/*
 * A ShowListener that is handed a ToolbarActivity through onAppLaunch.
 */
package com.dalvevan.cleaner.fast.power;

public interface AppLaunchListener extends ShowListener {
    void onAppLaunch(ToolbarActivity activity);

}
