package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * App Lock settings, behind the password gate: relock after screen off, hide the pattern path,
 * intruder selfie, disguise, and a new password.
 */
public class AppLockSettingsActivity extends AppLockActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CheckBox relockBox = addOption(root, R.string.applock_settings_relock_screen_off, AppSettingsLauncher.getRelockType() == 1);
        relockBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettingsLauncher.setRelockType(isChecked ? 1 : 2);
            }
        });
        CheckBox pathBox = addOption(root, R.string.b8, AppSettingsLauncher.isPatternPathHidden());
        pathBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettingsLauncher.setPatternPathHidden(isChecked);
            }
        });
        CheckBox intruderBox = addOption(root, R.string.applock_settings_intruder_selfie, AppSettingsLauncher.isIntruderSelfieEnabled());
        intruderBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettingsLauncher.setIntruderSelfieEnabled(isChecked);
            }
        });
        Button disguiseButton = new Button(this);
        disguiseButton.setText(R.string.mk);
        disguiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppLockSettingsActivity.this, AppSettingsLauncher.isDisguiseEnabled()
                        ? DisguiseSettingsActivity.class : DisguiseEntranceActivity.class));
            }
        });
        root.addView(disguiseButton);
        Button passwordButton = new Button(this);
        passwordButton.setText(R.string.applock_settings_change_password);
        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPasswordCheck(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(getApplicationContext(), R.string.bf, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        root.addView(passwordButton);
        setContentView(root);
    }

    private CheckBox addOption(LinearLayout root, int textRes, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(textRes);
        box.setChecked(checked);
        root.addView(box);
        return box;
    }
}
