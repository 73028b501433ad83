package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one dot per PIN digit entered; the fourth digit reports the PIN, and a digit after that
 * starts a new entry. States: 2 right
 * (green), 3 wrong (red), anything else normal.
 */
public class PINIndicatorView extends TextView {
    public static final int PIN_LENGTH = 4;

    public interface OnPINFinishedListener {
        void onPINFinished(String pin);
    }

    private final StringBuilder digits = new StringBuilder();
    private OnPINFinishedListener listener;

    public PINIndicatorView(Context context) {
        super(context);
    }

    public PINIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPINFinishedListener(OnPINFinishedListener listener) {
        this.listener = listener;
    }

    public void appendDigit(int digit) {
        if (digits.length() >= PIN_LENGTH) {
            digits.setLength(0);
        }
        digits.append(digit);
        refresh();
        if (digits.length() == PIN_LENGTH && listener != null) {
            listener.onPINFinished(digits.toString());
        }
    }

    public void addDigit(int digit) {
        appendDigit(digit);
    }

    public void deleteDigit() {
        if (digits.length() > 0) {
            digits.deleteCharAt(digits.length() - 1);
            refresh();
        }
    }

    public void reset() {
        digits.setLength(0);
        setIndicatorState(0);
    }

    public void clear() {
        reset();
    }

    public void setIndicatorState(int state) {
        setTextColor(state == 2 ? 0xff4caf50 : state == 3 ? 0xfff44336 : 0xffffffff);
        refresh();
    }

    public void setPinState(int state) {
        setIndicatorState(state);
    }

    public void setState(int state) {
        setIndicatorState(state);
    }

    private void refresh() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            dots.append(i < digits.length() ? '\u25cf' : '\u25cb');
        }
        setText(dots);
    }
}
