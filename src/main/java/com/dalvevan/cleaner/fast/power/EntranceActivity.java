package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The App Lock guide: shows the apps suggested for locking and, on "Lock", asks for a new
 * password; once it is set the suggested apps are locked and App Lock home opens. With a password
 * already set it goes straight to the home page.
 */
public class EntranceActivity extends PasswordGateActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettingsLauncher.isPasswordSet()) {
            openHome();
            return;
        }
        final List<ApplicationInfo> suggested = DeviceUtils.getSuggestLockApps();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(R.string.applock_guide_title);
        root.addView(titleView);
        for (ApplicationInfo info : suggested) {
            TextView appView = new TextView(this);
            appView.setText(AppLabelCache.INSTANCE.getLabel(info));
            root.addView(appView);
        }
        Button lockButton = new Button(this);
        lockButton.setText(R.string.applock_guide_button);
        root.addView(lockButton);
        setContentView(root);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPasswordCheck(new Runnable() {
                    @Override
                    public void run() {
                        for (ApplicationInfo info : suggested) {
                            AppSettingsLauncher.addLocked(info.packageName);
                        }
                        openHome();
                    }
                });
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(this, AppLockActivity3.class)
                .putExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", true)
                .putExtra("INTENT_EXTRA_ENTRANCE", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE")));
        finish();
    }
}
