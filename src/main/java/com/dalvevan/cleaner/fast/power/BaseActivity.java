package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens (AppCompat, so they use Toolbars and support dialogs).
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
}
