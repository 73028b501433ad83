/*
 * Shows the boost result card as a full-screen activity, allowed over the lock screen, using a
 * FastBoostCardView filled from intent extras. Closing the ad and dismissing the card both notify
 * observers of the optional EXTRA_KEY_CONTENT_URI and then finish the activity. The system back
 * key is ignored, onDestroy cancels the card, and finish turns off the exit animation.
 */
package com.dalvevan.cleaner.fast.power;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

public class DoneAlertActivity extends LanguageAwareActivity {
    private FastBoostCardView alertView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        alertView = new FastBoostCardView(this);
        alertView.setAdListener(new FastBoostCardView.AdListener2() {
            @Override
            public final void onClosed() {
                // The URI is optional; when it is null or empty, nobody is notified and the
                // activity just finishes.
                final String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {
                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }
                DoneAlertActivity.this.finish();
            }
        });

        setContentView(alertView);
        String toolbarTitle =getIntent().getStringExtra("EXTRA_BOOST_TITLE");
        CharSequence titleText =getString(R.string.us);
        String entrance = getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM");
        // A missing entrance becomes "" so the card always receives a non-null string.
        if (TextUtils.isEmpty(entrance)) {
            entrance = "";
        }

        alertView.show(entrance, toolbarTitle,
                titleText, new FastBoostCardView.CardListener() {
                    @Override
                    public void onDismissed() {
                        String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                        if (!TextUtils.isEmpty(contentUri)) {
                            getContentResolver().notifyChange(Uri.parse(contentUri), null);
                        }
                        DoneAlertActivity.this.finish();
                    }

                    @Override
                    public void onBackPressed() {

                    }

                });
        // The status text is set after show, once the card has been given its title and listener.
        alertView.updateStatus(getIntent().getStringExtra("EXTRA_BOOST_MESSAGE"));
        Preloader.preload();
    }

    /**
     * Left empty so the system back key cannot close the alert; only onClosed or onDismissed
     * finish it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alertView.cancel();
    }

    @Override
    public int getCurrentTheme() {
        return R.style.mu;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations finishes with no exit transition.
        overridePendingTransition(0, 0);
    }
}
