package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.Arrays;

/**
 * The call assistant's settings: its call and blocker reminder switches.
 */
public class CallAssistantSettingsActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_assistant_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(R.string.call_assistant_settings);
        RecyclerView list = (RecyclerView) findViewById(R.id.call_assistant_settings_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CardItemModel(this, Arrays.asList(new CallReminderCardProvider(), new BlockReminderCardProvider())));
    }
}
