package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts to check; "Add" puts the checked numbers on the black list
 * (EXTRA_IS_BLACK_LIST_MODE) or else on the white list.
 */
public class ContactPickerActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_assistant_contact_picker);
        final boolean blackListMode = getIntent().getBooleanExtra("EXTRA_IS_BLACK_LIST_MODE", false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(blackListMode ? R.string.call_assistant_add_to_blacklist : R.string.call_assistant_add_to_whitelist);

        final List<ContactUtils.ContactInfo> contacts = ContactUtils.getContacts();
        List<String> rows = new ArrayList<>();
        for (ContactUtils.ContactInfo contact : contacts) {
            rows.add(contact.name + "\n" + contact.number);
        }
        final ListView listView = (ListView) findViewById(R.id.call_assistant_contact_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));

        findViewById(R.id.call_assistant_contact_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> numbers = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < contacts.size(); i++) {
                    if (checked.get(i)) {
                        numbers.add(contacts.get(i).number);
                    }
                }
                if (blackListMode) {
                    CallBlockLists.addToBlackList(numbers);
                } else {
                    CallBlockLists.addToWhiteList(numbers);
                }
                finish();
            }
        });
    }
}
