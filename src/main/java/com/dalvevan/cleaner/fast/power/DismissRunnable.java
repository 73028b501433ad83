/*
 * Posted by RateAlertDialog after a one- to four-star rating; once the fill animation has played,
 * it closes the dialog and shows a short toast.
 */
package com.dalvevan.cleaner.fast.power;

import android.widget.Toast;

final class DismissRunnable implements Runnable {
    final RateAlertDialog dialog;

    DismissRunnable(RateAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // Uses the application context taken from the dialog, so the toast does not depend on the
        // dialog that was just dismissed.
        ToastUtils.makeText(dialog.getContext().getApplicationContext(), R.string.y1, Toast.LENGTH_SHORT).show();
    }
}
