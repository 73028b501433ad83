/*
 * Plain header with a title and subtitle that plays no animation itself. playEntranceAnimation
 * reports onEntranceFinished to the listener straight away, and playExitAnimation reports
 * onEntranceShown. getEntranceView and getLabelContainerView both return the layout itself.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DonePageEntranceView extends LinearLayout implements EntranceView
{
    private TextView titleView, subtitleView;

    private EntranceListener entranceListener;

    /**
     * Set by stopAnimations and never cleared, so after that no call reaches the listener.
     */
    private boolean dismissed;

    public DonePageEntranceView(Context context)
    {
        super(context);
        // Inflates layout kh into this LinearLayout, so the label lookups below search its
        // children.
        inflate(context, R.layout.kh, this);
        titleView = (TextView) findViewById(R.id.a89);
        subtitleView = (TextView) findViewById(R.id.a88);
    }

    @Override
    public final View getEntranceView()
    {
        return this;
    }

    @Override
    public final View getLabelTitleView()
    {
        return titleView;
    }

    @Override
    public final View getLabelSubtitleView()
    {
        return subtitleView;
    }

    public final View getLabelContainerView()
    {
        return this;
    }

    @Override
    public final void setLabelTitle(CharSequence title)
    {
        titleView.setText(title);
    }

    @Override
    public final void setLabelSubtitle(CharSequence subtitle)
    {
        subtitleView.setText(subtitle);
    }

    @Override
    public final void setEntranceListener(EntranceListener listener)
    {
        entranceListener = listener;
    }

    @Override
    public final void playEntranceAnimation()
    {
        // Does nothing until a listener is set; the call is not kept for later.
        if (!dismissed && entranceListener != null)
        {
            entranceListener.onEntranceFinished();
        }
    }

    @Override
    public final void playExitAnimation()
    {
        if (!dismissed && entranceListener != null)
        {
            entranceListener.onEntranceShown();
        }
    }

    @Override
    public final void stopAnimations()
    {
        dismissed = true;
    }
}
