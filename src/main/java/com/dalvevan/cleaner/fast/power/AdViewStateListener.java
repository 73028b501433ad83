/*
 * Callbacks for a view being shown, hidden or dismissed.
 */
package com.dalvevan.cleaner.fast.power;

public interface AdViewStateListener
{
    void onShown();

    void onHidden();

    void onDismissed();
}
