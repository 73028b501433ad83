package com.dalvevan.cleaner.fast.power;

import android.view.View;

/**
 * Card shown in the assistant list; each implementation supplies its view and its own display
 * condition.
 */
public interface AssistantCard extends Content
{
    //return the whole content view
    View getCardView();

    //return true if this card should be displayed
    boolean isEnabled();

}
