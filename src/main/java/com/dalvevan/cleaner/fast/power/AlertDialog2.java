package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;

/**
 * BaseDialog under the name some screens use, with a Builder that makes AlertDialog2s.
 */
public class AlertDialog2 extends BaseDialog {

    public AlertDialog2(Context context) {
        super(context);
    }

    public static class Builder extends BaseDialog.AlertDialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public AlertDialog2 create() {
            return apply(new AlertDialog2(params.context));
        }
    }
}
