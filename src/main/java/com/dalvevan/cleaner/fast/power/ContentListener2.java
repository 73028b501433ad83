/*
 * Listener that receives an action name as a string for each event.
 */
package com.dalvevan.cleaner.fast.power;

public interface ContentListener2 {
    void onEvent(final String action);
}
