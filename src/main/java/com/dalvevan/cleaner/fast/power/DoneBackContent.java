/*
 * Content that can tell whether it fits a placement and can show itself on a ToolbarActivity.
 */
package com.dalvevan.cleaner.fast.power;

public interface DoneBackContent extends Content {

    boolean isValidForPlacement(String placement);

    void show(ToolbarActivity activity);
}
