/*
 * Handles the lock page dialog's buttons. Confirm closes the dialog and opens the identity check.
 * Only after that succeeds does the Runnable set unlock mode 1, report the package through
 * onDisguiseAppUnlocked, close every overlay and show a toast. Cancel just closes the dialog.
 */
package com.dalvevan.cleaner.fast.power;

import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

public final class OverlayDialogListener implements LockPageAboveDialogView.Listener {
  final String unlockedPackageName;
  final FloatWindowProcessor processor;

  public OverlayDialogListener(FloatWindowProcessor p, String u) {
    processor = p;
    unlockedPackageName = u;
  }

  @Override
  public void onConfirm() {
    processor.hideLockPageDialog();
    processor.showIdentifyView(new Runnable() {
      @Override
      public void run() {
        AppSettingsLauncher.setUnlockMode(1);
        processor.callback.onDisguiseAppUnlocked(unlockedPackageName);
        processor.hideAllViews();
        BoostTipToaster.showToast(AppContext.getContext().getString(R.string.bd));
      }
    });
  }

  @Override
  public void onCancel() {
    // hide overlay window
    processor.hideLockPageDialog();
  }
}
