package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.Collections;

/**
 * Adds a typed-in number to a list: EXTRA_MODE_TYPE 3 is the black list, 4 the white list (the
 * numbers that are never blocked).
 */
public class ModeActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_assistant_mode);
        final boolean blackList = getIntent().getIntExtra("EXTRA_MODE_TYPE", 3) == 3;
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(blackList ? R.string.call_assistant_add_to_blacklist : R.string.call_assistant_add_to_whitelist);
        final EditText numberView = (EditText) findViewById(R.id.call_assistant_number);
        findViewById(R.id.call_assistant_number_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = numberView.getText().toString().trim();
                if (!TextUtils.isEmpty(number)) {
                    if (blackList) {
                        CallBlockLists.addToBlackList(Collections.singletonList(number));
                    } else {
                        CallBlockLists.addToWhiteList(Collections.singletonList(number));
                    }
                }
                finish();
            }
        });
    }
}
