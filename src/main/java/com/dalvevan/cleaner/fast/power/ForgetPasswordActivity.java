/*
 * Lets a user recover a forgotten password with a code sent by email. onCreate reads the recovery
 * address once into email and sets up two click handlers: the tv view posts a send-token request,
 * and the tt view posts a verify request with the code typed into tu. Both requests carry the same
 * identity object built from email, run asynchronously, and report through DownloadListener
 * callbacks that show a toast or a dialog. A verify reply with meta.code 200 and data.status OK
 * hands off to requestPasswordCheck and finishes this screen.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PasswordGateActivity so that a successful code check can hand off to its
 * requestPasswordCheck.
 */
public class ForgetPasswordActivity extends PasswordGateActivity {
    /**
     * Written once in onCreate before either click listener is attached, then read by both
     * handlers, so every request made during one screen's life uses the same address.
     */
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.b7);
        // The toolbar is installed as the support action bar so that the title and up arrow set
        // below appear on it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        // The setSupportActionBar call just above is what lets this action bar be used without a
        // null check.
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.n5));

        toolbar.setNavigationIcon(R.drawable.rs);
        // The toolbar navigation button closes the screen with finish() and does no other back
        // handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        // The value from getRecoveryEmail() is read once, when the screen is created. It is both
        // shown in the ts view and sent as the identity id in both requests below.
        email = AppSettingsLauncher.getRecoveryEmail();
        ((TextView) findViewById(R.id.ts)).setText(email);

        ((TextView) findViewById(R.id.tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("HSLog.ForgetPasswordActivity", "onClick() SendEmail");
                // Builds the send body, for example
                // {"identity":{"id":<email>,"type":"email"},"app_id":<configured id>}; if a
                // JSONException is thrown, the handler returns with no request sent and no message
                // shown.
                JSONObject body = new JSONObject();
                try {
                    body.put("identity", new JSONObject().put("id", email).put("type", "email"));
                    body.put("app_id", ConfigReader.getString("YOUR_APP_ID", new String[]{"libCommons", "AppID"}));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                AsyncJsonRequest mSendEmailRequest;
                String url = ConfigReader.getString("https://service.backend.example/YOUR_APP_ID/userverify/token/send", new String[]{"Application", "Modules", "AppLock", "ForgotPasswordSendEmailUrl"});
                // Each click builds a new body and a new request object; nothing but email carries
                // over between clicks.
                mSendEmailRequest = new AsyncJsonRequest(url, HttpConstants.Method2.POST, body);
                mSendEmailRequest.setConnectionFinishedListener(new DownloadListener() {
                    @Override
                    public void onConnectionFinished(final DownloadRequest httpConnection) {
                        // The success flag and the raw body are both logged before branching, so
                        // every reply, good or bad, leaves a debug trace.
                        Logger.debug("HSLog.ForgetPasswordActivity", "SendEmail onConnectionFinished() hsHttpConnection.isSucceeded() = " + httpConnection.isSucceeded());
                        Logger.debug("HSLog.ForgetPasswordActivity", "SendEmail onConnectionFinished() resultString = " + httpConnection.getBody());
                        // When isSucceeded() is false the t3 dialog is shown and the response body is not
                        // inspected.
                        if (httpConnection.isSucceeded()) {
                            // The raw body is searched for the text After seconds before any JSON
                            // parsing; a match shows the mm dialog and skips the meta.code check
                            // entirely.
                            if (httpConnection.getBody().contains("After seconds")) {
                                // Every dialog in this class follows one pattern: no title, a
                                // message string, a positive button that only dismisses, and a
                                // negative button with a null label whose listener also only
                                // dismisses; the branches differ only in their message and button
                                // strings, and each dialog is built with create() and then passed
                                // to showDialog.
                                BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.mm)).setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                                showDialog(dialog);
                            } else {
                                // Reached only on success without the After seconds text; the body
                                // is now read as JSON, and its meta.code decides between a toast
                                // and a dialog.
                                JSONObject resultJSON = httpConnection.getJsonBody();
                                Logger.debug("HSLog.ForgetPasswordActivity", "SendEmail onConnectionFinished() resultJSON = " + resultJSON);
                                try {
                                    // Worked cases: {"meta":{"code":200}} shows the long ml toast;
                                    // {"meta":{"code":400}} shows the mo dialog; a body with no
                                    // meta object or no code makes getJSONObject or getInt throw,
                                    // which lands in the catch and shows mu.
                                    if (resultJSON.getJSONObject("meta").getInt("code") == 200) {
                                        ToastUtils.makeText(AppContext.getContext(), R.string.ml, Toast.LENGTH_LONG).show();
                                    } else {
                                        BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.mo)).setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                        showDialog(dialog);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.mu)).setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                                    showDialog(dialog);
                                }
                            }
                        } else {
                            BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.t3)).setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                            // Reached whenever isSucceeded() is false, whatever the body says, so
                            // a failed reply that contains After seconds still shows t3 and not
                            // mm.
                            showDialog(dialog);
                        }
                    }

                    @Override
                    public void onConnectionFailed(HSError hsError) {
                        // A transport failure reports t3, the same message as the branch where isSucceeded()
                        // is false.
                        Logger.debug("HSLog.ForgetPasswordActivity", "SendEmail onConnectionFailed() hsError = " + hsError);
                        BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.t3)).setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        showDialog(dialog);

                    }
                });
                // startAsync returns before the reply arrives, so the log line below runs before
                // either listener callback.
                mSendEmailRequest.startAsync();
                Logger.debug("HSLog.ForgetPasswordActivity", "startSendEmailRequest() startAsync");
            }
        });

        // Declared final so the anonymous verify listener below can read it; its text is read at
        // click time, not here.
        final EditText codeInput = (EditText) findViewById(R.id.tu);

        ((TextView) findViewById(R.id.tt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("HSLog.ForgetPasswordActivity", "onClick() VerifyCode");
                // Surrounding whitespace is trimmed first, so an input of only spaces counts as
                // empty, shows the short mp toast and sends nothing.
                String inputText = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(inputText)) {
                    ToastUtils.makeText(AppContext.getContext(), R.string.mp, Toast.LENGTH_SHORT).show();
                } else {
                    // The verify body is the send body plus the typed code under token, for
                    // example {"token":<code>,"identity":{...},"app_id":...}; a JSONException
                    // again aborts without any message.
                    JSONObject body = new JSONObject();
                    try {
                        body.put("token", inputText);
                        // email is the field read in onCreate, so the verify request names the
                        // same identity the send request used, even if the recovery address has
                        // changed since the screen opened.
                        body.put("identity", new JSONObject().put("id", email).put("type", "email"));
                        body.put("app_id", ConfigReader.getString("YOUR_APP_ID", new String[]{"libCommons", "AppID"}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    AsyncJsonRequest mVerifyTokenRequest;
                    String url = ConfigReader.getString("https://service.backend.example/YOUR_APP_ID/userverify/token/verify", new String[]{"Application", "Modules", "AppLock", "ForgotPasswordVerifyUrl"});
                    mVerifyTokenRequest = new AsyncJsonRequest(url, HttpConstants.Method2.POST, body);
                    // This listener mirrors the send one but has no After seconds check: a
                    // successful reply goes straight to JSON parsing.
                    mVerifyTokenRequest.setConnectionFinishedListener(new DownloadListener() {
                        @Override
                        public void onConnectionFinished(final DownloadRequest httpConnection) {
                            Logger.debug("HSLog.ForgetPasswordActivity", "Verify onConnectionFinished() hsHttpConnection.isSucceeded() = " + httpConnection.isSucceeded());
                            Logger.debug("HSLog.ForgetPasswordActivity", "Verify onConnectionFinished() resultString = " + httpConnection.getBody());
                            // When isSucceeded() is false the t3 dialog is shown without reading the body.
                            if (httpConnection.isSucceeded()) {
                                // Unlike the send path, resultJSON is not logged here; only the
                                // raw body line above records the reply.
                                JSONObject resultJSON = httpConnection.getJsonBody();
                                try {
                                    // Success needs both meta.code 200 and a data.status of
                                    // exactly OK, compared with TextUtils.equals, which accepts
                                    // null on either side. Example:
                                    // {"meta":{"code":200},"data":{"status":"OK"}} passes; a
                                    // status of FAIL or a code of 403 both show the same n6 dialog
                                    // with the a8s button; a missing data or status field throws
                                    // and shows mu.
                                    if (resultJSON.getJSONObject("meta").getInt("code") == 200) {
                                        String data = resultJSON.getJSONObject("data").getString("status");
                                        if (TextUtils.equals(data, "OK")) {
                                            // requestPasswordCheck stores the toast runnable and
                                            // starts AccountVerifyActivity for a result, and only
                                            // after that does finish() run.
                                            requestPasswordCheck(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // This runs only if PasswordGateActivity's
                                                    // onActivityResult later receives RESULT_OK with the
                                                    // password-set extra; the toast is built from the
                                                    // application context, not from this activity.
                                                    ToastUtils.makeText(ForgetPasswordActivity.this.getApplicationContext(), R.string.bf, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            finish();
                                        } else {
                                            BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.n6)).setPositiveButton(getString(R.string.a8s), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                                            showDialog(dialog);
                                        }
                                    } else {
                                        // A meta.code other than 200 reuses the n6 message and a8s
                                        // button of the branch for a status that is not OK.
                                        BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.n6)).setPositiveButton(getString(R.string.a8s), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                        showDialog(dialog);
                                    }
                                } catch (JSONException e) {
                                    // A missing meta, code, data or status field always ends here,
                                    // with the mu message and the um button.
                                    e.printStackTrace();
                                    BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.mu)).setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                                    showDialog(dialog);
                                }
                            } else {
                                BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getString(R.string.t3)).setPositiveButton(getString(R.string.um), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                                showDialog(dialog);
                            }
                        }

                        @Override
                        public void onConnectionFailed(HSError hsError) {
                            // A failed send connection shows t3, but a failed verify connection
                            // shows mu, the same message as a malformed verify reply;
                            // getResources().getString returns the same text as getString.
                            Logger.debug("HSLog.ForgetPasswordActivity", "Verify onConnectionFailed() hsError = " + hsError);
                            BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ForgetPasswordActivity.this).setTitle((CharSequence) null).setMessage(getResources().getString(R.string.mu)).setPositiveButton(getResources().getString(R.string.um), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                            showDialog(dialog);
                        }
                    });
                    // As on the send path, startAsync returns at once; the dialogs and the
                    // hand-off to requestPasswordCheck all happen later, in the listener.
                    mVerifyTokenRequest.startAsync();
                    Logger.debug("HSLog.ForgetPasswordActivity", "startVerifyRequest() startAsync");
                }
            }
        });
    }
}
