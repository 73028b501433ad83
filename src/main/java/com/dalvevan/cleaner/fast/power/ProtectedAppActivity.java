package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** Shown after an app was unlocked, when the unlock page is on: "App is protected by App Lock". */
public class ProtectedAppActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("INTENT_EXTRA_KEY_PROTECTED_APP_PACKAGE_NAME");
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.applock_protected_app, AppLabelCache.INSTANCE.getLabel(packageName)));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(textView);
    }
}
