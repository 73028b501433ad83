/*
 * A ShowListener that is handed a ToolbarActivity through onShow.
 */
package com.dalvevan.cleaner.fast.power;

public interface MainBackListener extends ShowListener {
    void onShow(ToolbarActivity activity);

}
