/*
 * Links an identity view to the processor: success and cancel both take the view down, and only
 * success then runs the stored action, which is skipped when null.
 */
package com.dalvevan.cleaner.fast.power;

import com.bridazo.test.module.appprotect.settings.IdentifyView;

final class IdentifyListener implements IdentifyView.Listener {
  final Runnable successAction;
  final FloatWindowProcessor processor;

  IdentifyListener(FloatWindowProcessor p, Runnable r) {
    processor = p;
    successAction = r;
  }

  @Override
  public void onIdentitySuccess() {
    processor.hideIdentifyView();
    if (successAction != null) {
      successAction.run();
    }
  }

  @Override
  public void onIdentityCancel() {
    processor.hideIdentifyView();
  }
}
