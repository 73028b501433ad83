package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A done page that offers App Lock: the result texts it was given, and a button into the App Lock guide. */
public class AppLockDonePageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("EXTRA_KEY_TOOLBAR_TITLE"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE"));
        root.addView(titleView);
        TextView subtitleView = new TextView(this);
        subtitleView.setText(getIntent().getCharSequenceExtra("EXTRA_KEY_LABEL_SUBTITLE"));
        root.addView(subtitleView);
        Button lockButton = new Button(this);
        lockButton.setText(R.string.applock_guide_button);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppLockDonePageActivity.this, EntranceActivity.class)
                        .putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_DONE_PAGE"));
                finish();
            }
        });
        root.addView(lockButton);
        setContentView(root);
    }
}
