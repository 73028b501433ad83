/*
 * Brief guide screen with no title and extra window flags that closes itself 500 ms after each
 * resume.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.os.Handler;

public class ToggleGuideActivity extends LanguageAwareActivity {
    @Override
    public int getCurrentTheme() {
        return R.style.ma;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().addFlags(4195328);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Handler handler = new Handler();
        // Each resume posts a new delayed finish, so a resume after a pause posts another one.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                finish();
            }
        },500);
    }
}
