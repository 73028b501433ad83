package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

/**
 * Sets the app-lock password: a pattern of at least 4 dots, or a 4-digit PIN, entered twice.
 * The result carries INTENT_EXTRA_RESULT_FROM_PASSWORD_SET, and the retry flag it was sent.
 */
public class AccountVerifyActivity extends ToolbarActivity {
    private LockPatternView patternView;
    private PINIndicatorView pinIndicator;
    private PINKeyboardView pinKeyboard;
    private TextView titleView;
    private Button switchButton;
    private int type = AppSettingsLauncher.TYPE_PATTERN;
    private String firstEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(R.color.a6));
        titleView = new TextView(this);
        titleView.setTextColor(0xffffffff);
        patternView = new LockPatternView(this);
        pinIndicator = new PINIndicatorView(this);
        pinKeyboard = new PINKeyboardView(this);
        switchButton = new Button(this);
        root.addView(titleView);
        root.addView(pinIndicator);
        root.addView(patternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(pinKeyboard);
        root.addView(switchButton);
        setContentView(root);

        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public void onGestureFinish(int length, String pattern) {
                if (length < 4) {
                    patternView.setPatternState(3);
                    titleView.setText(R.string.applock_password_too_short);
                } else {
                    onEntered(pattern);
                }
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
                pinIndicator.reset();
                onEntered(pin);
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = type == AppSettingsLauncher.TYPE_PATTERN ? AppSettingsLauncher.TYPE_PIN : AppSettingsLauncher.TYPE_PATTERN;
                firstEntry = null;
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        boolean pattern = type == AppSettingsLauncher.TYPE_PATTERN;
        patternView.setVisibility(pattern ? View.VISIBLE : View.GONE);
        pinIndicator.setVisibility(pattern ? View.GONE : View.VISIBLE);
        pinKeyboard.setVisibility(pattern ? View.GONE : View.VISIBLE);
        pinIndicator.reset();
        titleView.setText((int) (firstEntry == null ? (pattern ? R.string.applock_draw_new_pattern : R.string.applock_enter_new_pin)
                : R.string.applock_confirm_password));
        switchButton.setText((int) (pattern ? R.string.applock_use_pin : R.string.applock_use_pattern));
    }

    /** The first entry is kept; the second must match it, then the password is saved. */
    void onEntered(String password) {
        if (firstEntry == null) {
            firstEntry = password;
            refresh();
        } else if (firstEntry.equals(password)) {
            AppSettingsLauncher.setPassword(type, password);
            finishWith(Activity.RESULT_OK);
        } else {
            firstEntry = null;
            refresh();
            titleView.setText(R.string.applock_password_mismatch);
        }
    }

    private void finishWith(int resultCode) {
        setResult(resultCode, new Intent().putExtra("INTENT_EXTRA_RESULT_FROM_PASSWORD_SET", true)
                .putExtra("INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD",
                        getIntent().getBooleanExtra("INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD", false)));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(Activity.RESULT_CANCELED);
    }
}
