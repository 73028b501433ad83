package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A slide-to-unlock bar: dragging it to the end reports success, letting go earlier springs back. */
public class SlideBarView extends SeekBar {
    public interface SlideSuccessfullyListener {
        void onSlideStart();

        void onSlideSuccess();
    }

    public interface Listener extends SlideSuccessfullyListener {
        void onSlideEnd();
    }

    public interface SlideListener extends SlideSuccessfullyListener {
        void onSlideCancel();
    }

    private SlideSuccessfullyListener listener;

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSlideStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                slideEnded();
            }
        });
    }

    public void setSlideSuccessfullyListener(SlideSuccessfullyListener listener) {
        this.listener = listener;
    }

    /** Called when the finger lifts: at the end the slide succeeded. */
    public void slideEnded() {
        boolean success = getProgress() >= getMax();
        setProgress(0);
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onSlideSuccess();
        } else if (listener instanceof Listener) {
            ((Listener) listener).onSlideEnd();
        } else if (listener instanceof SlideListener) {
            ((SlideListener) listener).onSlideCancel();
        }
    }
}
