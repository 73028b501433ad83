/*
 * Reacts to the first-unlock dialog's buttons. Confirm reports the unlock that
 * FloatWindowProcessor held back, sends it to the callback and closes every overlay. Cancel does
 * nothing, so that unlock is never reported.
 */
package com.dalvevan.cleaner.fast.power;

import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

final class FirstUnlockDialogListener implements LockPageAboveDialogView.Listener{
  final String unlockedPackageName;
  final FloatWindowProcessor processor;

  FirstUnlockDialogListener(FloatWindowProcessor p, String u) {
    processor = p;
    unlockedPackageName = u;
  }

  @Override
  public void onConfirm() {
    processor.callback.onAppUnlocked(unlockedPackageName);
    processor.hideAllViews();
  }

  @Override
  public void onCancel() {
    // do nothing
  }
}
