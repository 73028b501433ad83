/*
 * Shows a four-choice rating dialog and records in preferences that it has been shown. Analytics
 * are logged only when the download-question switch is on. The good-experience button builds a
 * view intent for the configured market's app page: it checks that the market is available, checks
 * that some activity resolves the app URL, and otherwise falls back to the market's web URL. The
 * just-fine and bad buttons both try to open a feedback email and show a toast if that fails.
 * Every button dismisses the dialog, and touches outside it do not close it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Dialog asking the user to rate their experience with the app
 */
public final class DownloadFeedbackDialog extends BaseDialog {
    /**
     * Kept for the package name and string resources; the market intent itself is started from
     * AppContext instead.
     */
    private Context context;

    public DownloadFeedbackDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.es);

        // Runs on every creation, before any button is wired, so the flag is set even if the user
        // only closes the dialog.
        FeedbackPrefs.markFeedbackShown("pref_key_promotion_feedback_has_shown");

        View buttonGood = findViewById(R.id.sf);
        View buttonBad = findViewById(R.id.sc);
        View buttonFine = findViewById(R.id.se);
        View buttonClose = findViewById(R.id.sd);

        // The switch is re-read through ConfigReader on each call rather than cached, and it gates
        // only logging, never what a button does.
        if (isDownloadQuestionEnabled()) {
            AnalyticsReporter.logEvent("DownloadQuestion_Alert_Viewed");
        }

        buttonGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isDownloadQuestionEnabled()) {
                    AnalyticsReporter.logEvent("DownloadQuestion_GoodExperience_Clicked");
                    Analytics.logEvent("good_experience_clicked", null);
                }
                // Open the app's page in the configured market
                final String pkg = context.getPackageName();
                String markName = MarketInfo.getMarketName();
                String pkgName = "";
                boolean canMarketAvailable = false;
                // One market name is special-cased with a platform availability check; every other
                // market looks up its AppPackage in config and counts as available only if that
                // package is installed.
                if (markName.equals("Google")) {
                    canMarketAvailable = PackageUtils.isGooglePlayAvailable();
                } else {
                    pkgName = LibConfig.getString("libCommons", "Market", "Markets", markName, "AppPackage");
                    LibLogger.debug("getMarketPackageName(" + markName + ") = " + pkgName);
                    canMarketAvailable = PackageUtils.isPackageInstalled(pkgName);
                }
                // Stays null when the market is unavailable, which sends control to the web-URL
                // fallback below.
                Intent goToMarner = null;
                if (canMarketAvailable) {
                    String url = LibConfig.getString("libCommons", "Market", "Markets", markName, "AppUrl");
                    LibLogger.debug("getMarketAppUrl(" + markName + ") = " + url);
                    Uri marketLocationDetails = Uri.parse(url + pkg);
                    goToMarner = new Intent(Intent.ACTION_VIEW);
                    // Required because the intent is started from the application context rather
                    // than an activity.
                    goToMarner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goToMarner.setData(marketLocationDetails);
                    boolean intentAvailable = false;
                    Context appContext = AppContext.getContext();
                    PackageManager packageManager = appContext.getPackageManager();
                    // MATCH_DEFAULT_ONLY limits the query to activities that accept default view
                    // intents; an empty list nulls the intent so the web URL is used instead.
                    List<ResolveInfo> list = packageManager.queryIntentActivities(goToMarner, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        intentAvailable = true;
                    }

                    if (!intentAvailable) {
                        goToMarner = null;
                    }
                }
                // Reached when the market is unavailable or no activity handles its app URL.
                if (goToMarner == null) {
                    // Fall back to the market's web page
                    String url = LibConfig.getString("libCommons", "Market", "Markets", markName, "WebUrl");
                    LibLogger.debug("getMarketWebUrl(" + markName + ") = " + url);
                    Uri marketLocationDetails = Uri.parse(url + pkg);
                    goToMarner = new Intent(Intent.ACTION_VIEW, marketLocationDetails);
                    goToMarner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // The web intent may have no handler either; the exception is caught and printed,
                // and the dialog still dismisses.
                try {
                    AppContext.getContext().startActivity(goToMarner);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                dismiss();
            }
        });

        buttonFine.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isDownloadQuestionEnabled()) {
                    AnalyticsReporter.logEvent("DownloadQuestion_JustFine_Clicked");
                    Analytics.logEvent("just_fine_clicked", null);
                }

                // The just-fine and bad handlers send the same subject, text and recipient and
                // differ only in their analytics events.
                String emailSubject = context.getString(R.string.xu);
                String emailText = context.getString(R.string.xt);
                String to = ConfigReader.getString("", new String[]{"Application", "Modules", "FeedBackURL"});
                // A false result means no email could be started, and the user gets a long toast
                // instead.
                if (!NetworkUtils.sendFeedbackEmail(context, to, emailSubject, emailText)) {
                    ToastUtils.makeText(context, context.getString(R.string.t6), Toast.LENGTH_LONG).show();
                }

                dismiss();
            }
        });

        buttonBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isDownloadQuestionEnabled()) {
                    AnalyticsReporter.logEvent("DownloadQuestion_BadExperience_Clicked");
                    Analytics.logEvent("bad_experience_clicked", null);
                }

                String emailSubject = context.getString(R.string.xu);
                String emailText = context.getString(R.string.xt);
                String to = ConfigReader.getString("", new String[]{"Application", "Modules", "FeedBackURL"});
                if (!NetworkUtils.sendFeedbackEmail(context, to, emailSubject, emailText)) {
                    ToastUtils.makeText(context, context.getString(R.string.t6), Toast.LENGTH_LONG).show();
                }

                dismiss();
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isDownloadQuestionEnabled()) {
                    AnalyticsReporter.logEvent("DownloadQuestion_Close_Clicked");
                }

                dismiss();
            }
        });

        // Only taps outside the window are disabled; the back key is not affected by this call.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the DownloadQuestionSwitch key, passing true as the first argument.
     */
    private static boolean isDownloadQuestionEnabled() {
        return ConfigReader.getBoolean(true, new String[]{"Application", "Modules", "DownloadQuestionSwitch"});
    }
}
