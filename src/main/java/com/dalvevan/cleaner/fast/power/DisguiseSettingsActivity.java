package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/** Disguise on or off, and which locked apps get the fake cover. */
public class DisguiseSettingsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CheckBox enabledBox = new CheckBox(this);
        enabledBox.setText(R.string.mj);
        enabledBox.setChecked(AppSettingsLauncher.isDisguiseEnabled());
        enabledBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettingsLauncher.setDisguiseEnabled(isChecked);
            }
        });
        root.addView(enabledBox);
        for (final String packageName : AppSettingsLauncher.getLockedApps()) {
            CheckBox appBox = new CheckBox(this);
            appBox.setText(AppLabelCache.INSTANCE.getLabel(packageName));
            appBox.setChecked(AppSettingsLauncher.isAppDisguised(packageName));
            appBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AppSettingsLauncher.addDisguise(packageName);
                    } else {
                        AppSettingsLauncher.removeDisguise(packageName);
                    }
                }
            });
            root.addView(appBox);
        }
        setContentView(root);
    }
}
