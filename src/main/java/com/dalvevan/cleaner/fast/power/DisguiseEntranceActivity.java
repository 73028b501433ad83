package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Introduces the disguise: "Enable" turns it on and, when the page was opened from a lock page,
 * disguises that app at once.
 */
public class DisguiseEntranceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(this);
        textView.setText(R.string.applock_disguise_intro);
        root.addView(textView);
        Button enableButton = new Button(this);
        enableButton.setText(R.string.mj);
        root.addView(enableButton);
        setContentView(root);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingsLauncher.setDisguiseEnabled(true);
                String packageName = getIntent().getStringExtra("INTENT_EXTRA_DISGUISE_GUIDE_APP_PACKAGE_NAME");
                if (!TextUtils.isEmpty(packageName)) {
                    AppSettingsLauncher.addDisguise(packageName);
                }
                ToastUtils.makeText(getApplicationContext(), R.string.mi, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
