package com.bridazo.test.module.appprotect.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;
import com.dalvevan.cleaner.fast.power.AppSettingsLauncher;

import java.util.concurrent.atomic.AtomicBoolean;

/** Asks for the app-lock password again before a setting on the lock page is changed. */
public class IdentifyView extends LinearLayout {
    public interface Listener {
        void onIdentitySuccess();

        void onIdentityCancel();
    }

    public interface OnIdentityListener extends Listener {
    }

    public final AtomicBoolean active = new AtomicBoolean();
    public final LockPatternView patternView;
    public final PINIndicatorView pinIndicator;
    public final PINKeyboardView pinKeyboard;
    private Listener listener;

    public IdentifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xff263238);
        patternView = new LockPatternView(context);
        pinIndicator = new PINIndicatorView(context);
        pinKeyboard = new PINKeyboardView(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        addView(pinIndicator);
        addView(patternView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(pinKeyboard);
        addView(cancelButton);
        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public void onGestureFinish(int length, String pattern) {
                check(pattern.equals(AppSettingsLauncher.getPatternPassword()));
                patternView.setPatternState(pattern.equals(AppSettingsLauncher.getPatternPassword()) ? 2 : 3);
            }
        });
        pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int digit) {
                if (digit >= 0) {
                    pinIndicator.appendDigit(digit);
                } else {
                    pinIndicator.deleteDigit();
                }
            }
        });
        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
            @Override
            public void onPINFinished(String pin) {
                boolean right = pin.equals(AppSettingsLauncher.getPinPassword());
                pinIndicator.reset();
                check(right);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIdentityCancel();
                }
            }
        });
    }

    private void check(boolean right) {
        if (right && listener != null) {
            listener.onIdentitySuccess();
        }
    }

    public void setOnIdentitySuccessListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the pad of the password kind in use. */
    public void show() {
        boolean pattern = AppSettingsLauncher.getLockType() == AppSettingsLauncher.TYPE_PATTERN;
        patternView.setVisibility(pattern ? VISIBLE : GONE);
        pinIndicator.setVisibility(pattern ? GONE : VISIBLE);
        pinKeyboard.setVisibility(pattern ? GONE : VISIBLE);
        pinIndicator.reset();
    }

    public void startIdentify() {
        show();
    }

    public void dismiss() {
        active.set(false);
    }
}
