/*
 * Shows a help dialog whose text depends on the flag given at construction, with one string for
 * the first entry and another otherwise; the br view dismisses it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class HelpDialog extends BaseDialog {

    protected HelpDialog(Context context, boolean needFirstMessage) {
        super(context);
        firstEntry = needFirstMessage;
    }

    /**
     * Set in the constructor and read in onCreate, so it is fixed before the dialog is shown.
     */
    private boolean firstEntry;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f0);
        ((TextView) findViewById(R.id.bs)).setText(this.firstEntry ? R.string.a_9 : R.string.a__);
        findViewById(R.id.br).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HelpDialog.this.dismiss();
            }
        });
    }
}
