/*
 * Runs a password check in AccountVerifyActivity and reacts to its result through stored Runnable
 * callbacks. requestPasswordCheck saves the success action, clears the other three, and launches
 * the check with request code 4444. onActivityResult acts only on replies flagged with
 * INTENT_EXTRA_RESULT_FROM_PASSWORD_SET: it runs the success action on RESULT_OK, and otherwise
 * either runs the cancel path or offers a retry dialog. onResume runs a pending unlock or fallback
 * action at most once.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

@SuppressLint("Registered")
public class PasswordGateActivity  extends ToolbarActivity {


    private static final String INTENT_EXTRA_RESULT_FROM_PASSWORD_SET = "INTENT_EXTRA_RESULT_FROM_PASSWORD_SET";
    private static final String INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD = "INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD";
    private static final int REQUEST_CODE_PASSWORD_SET = 4444;

    /**
     * Set only by requestPasswordCheck; it is kept after running on RESULT_OK and cleared on
     * either cancel path.
     */
    private Runnable onVerifiedAction;
    private Runnable onUnlockAction;
    private Runnable onCancelAction;
    private Runnable onFallbackAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unlock action runs only when isAppLockEnabled() is true; otherwise a pending fallback runs instead.
        // Either way both are cleared, so neither fires on a later resume.
        if (onUnlockAction != null && AppSettingsLauncher.isAppLockEnabled()) {
            onUnlockAction.run();
            onUnlockAction = null;
            onFallbackAction = null;
        } else if (onFallbackAction != null) {
            onFallbackAction.run();
            onUnlockAction = null;
            onFallbackAction = null;
        }
    }

    /**
     * Each call replaces the success action and clears the other three, so only the latest
     * request's action can run.
     */
    public final void requestPasswordCheck(Runnable successAction) {
        onVerifiedAction = successAction;
        onUnlockAction = null;
        onCancelAction = null;
        onFallbackAction = null;
        startPasswordActivity();
    }

    private void startPasswordActivity() {
        startPasswordActivityForResult(false, null, REQUEST_CODE_PASSWORD_SET);
    }

    /**
     * A null bundle is replaced with a new one; either way the retry flag is written into it,
     * overwriting any value already there, before the whole bundle becomes the intent's extras.
     */
    private void startPasswordActivityForResult(boolean backIfNotSetPassword, Bundle extraBundle, int requestCode) {
        Intent intent = new Intent(this, AccountVerifyActivity.class);
        if (extraBundle == null) {
            extraBundle = new Bundle();
        }
        extraBundle.putBoolean(INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD, backIfNotSetPassword);
        intent.putExtras(extraBundle);

        startActivityForResult(intent, requestCode);
        // Called after startActivityForResult so that the aa and ac animations apply to this
        // launch.
        overridePendingTransition(R.anim.aa, R.anim.ac);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is never checked: a result carrying this extra is handled whatever its
        // code, and any other result is ignored. AppLockActivity passes its 6635 reply here too,
        // so that reply is handled only if it carries the extra.
        if (data == null || !data.getBooleanExtra(INTENT_EXTRA_RESULT_FROM_PASSWORD_SET, false)) {
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            if (onVerifiedAction != null) {
                onVerifiedAction.run();
            }
            onCancelAction = null;
            onFallbackAction = null;
        } else {
            // The retry flag is read from the returned intent, not from the bundle this class
            // sent.
            final boolean isBack = data.getBooleanExtra(INTENT_EXTRA_RETRY_IF_NOT_SET_PASSWORD, false);
            if (!isBack) {
                if (onCancelAction != null) {
                    onCancelAction.run();
                }
                onCancelAction = null;
                onVerifiedAction = null;
                onUnlockAction = null;
            } else {
                // Offer to retry setting the password or give up
                BaseDialog dialog = new BaseDialog.AlertDialogBuilder(this).setMessage(getString(R.string.kx)).setPositiveButton(getString(R.string.ky), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A retry resends the returned extras with the flag forced to true and the
                        // same request code, so another non-OK reply can raise this dialog again.
                        startPasswordActivityForResult(isBack, data.getExtras(), requestCode);
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.kw), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Giving up runs the cancel action first, then the fallback, and then
                        // clears all four actions.
                        if (onCancelAction != null) {
                            onCancelAction.run();
                        }
                        if (onFallbackAction != null) {
                            onFallbackAction.run();
                        }
                        onCancelAction = null;
                        onFallbackAction = null;
                        onVerifiedAction = null;
                        onUnlockAction = null;
                        dialog.dismiss();
                    }
                }).create();
                showDialog(dialog);
            }
        }

    }

    @Override
    public void setStatusBarColor() {
        StatusBarHelper.setStatusBarColor(this, ColorUtils.getColor(this, R.color.aa));
    }

    @Override
    public int getCurrentTheme() {
        return R.style.p;
    }

}
