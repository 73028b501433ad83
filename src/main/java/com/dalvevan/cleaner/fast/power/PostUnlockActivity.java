package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Bundle;

/** Opened after the app's own lock page was passed, when that option is on: goes on to App Lock home. */
public class PostUnlockActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppLockActivity3.class));
        finish();
    }
}
