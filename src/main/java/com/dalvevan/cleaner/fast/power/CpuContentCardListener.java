/*
 * Closes the DoneAlertWindow opened by CpuContent.startCpuClean when its card is dismissed or the
 * back key is pressed; both paths only hide it.
 */
package com.dalvevan.cleaner.fast.power;

final class CpuContentCardListener implements FastBoostCardView.CardListener {
    final CpuContent content;
    final DoneAlertWindow alert;

    CpuContentCardListener(CpuContent content, DoneAlertWindow alert) {
        this.content = content;
        this.alert = alert;
    }

    @Override
    public void onDismissed() {
        alert.hide();
    }

    @Override
    public void onBackPressed() {
        alert.hide();
    }
}
