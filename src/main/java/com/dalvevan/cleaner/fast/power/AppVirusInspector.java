/*
 * Decides whether a newly reported app should get a malware alert and, if so, shows it.
 * checkValidity returns false early when real-time protection is off or the package is on the
 * ignore list. Otherwise it scans only that one package and answers through the callback from the
 * scan listener: it reports true only after a threat that passes SecurityThreatFilter has been
 * recorded and its alert window attached. The alert's listener then either ignores the app or asks
 * to uninstall it. The private helpers keep the stored set of flagged package names in step with
 * the status code from SecurityUtils.getSecurityState.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.view.MalwareFoundView;

import java.util.ArrayList;
import java.util.List;

public final class AppVirusInspector implements AppInstallListener {
    @Override
    public void checkValidity(final String contentId, final AsynchronousContent.ContentValidityCallback callback) {
        if (!SecurityProvider.isRealTimeProtectionOn(AppContext.get())) {
            callback.onResult(false);
            return;
        }
        // 检测是否需要忽略该 APP
        List<String> ignoredList = SecurityProvider.getIgnoreList(AppContext.get());
        if (ignoredList.contains(contentId)) {
            callback.onResult(false);
            return;
        }
        // The scanner takes a list, so the single package goes into a one-element list. Progress
        // and per-item found events are not used; only the stopped and finished outcomes answer
        // the callback.
        final List<HSSecurityInfo> packageList = new ArrayList<>();
        HSSecurityInfo securityInfo = new HSSecurityInfo(contentId);
        packageList.add(securityInfo);
        ScanEvents.ScannerHolder.getInstance().scan(packageList,
                new ScanEvents.ScanListener() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFound(int threatCount, HSSecurityInfo info) {

                    }

                    @Override
                    public void onStopped() {
                        // A stopped scan never shows an alert and reports false.
                        callback.onResult(false);
                    }

                    @Override
                    public void onFinished(List<HSSecurityInfo> threats) {
                        // Only the first reported threat is inspected. A null or empty result
                        // yields false.
                        if (threats != null && !threats.isEmpty()) {
                            final HSSecurityInfo info = threats.get(0);
                            // The scanner's result is filtered again here, and a reported item
                            // that the filter rejects produces no alert.
                            if (SecurityThreatFilter.isThreat(info)) {
                                // The package is recorded before the window is built, so it
                                // already counts toward the virus total that drives state 20 in
                                // getSecurityState while the alert is showing.
                                addVirusAppPackageName(contentId);

                                // The view is inflated with a null parent; it is shown later
                                // through attach() rather than added to an existing layout.
                                final MalwareFoundView viewOfAlertWindow = (MalwareFoundView)
                                        LayoutInflater.from(AppContext.get()).inflate(R.layout.j3, null);

                                String appVirusTitle = AppContext.get().getString(R.string.ps);
                                String appVirusMessage = AppContext.get().getString(R.string.a8x);

                                TextView appNameTextView = ((TextView) viewOfAlertWindow.findViewById(R.id.pg));
                                appNameTextView.setText(appVirusTitle);
                                TextView appVirusMessageTextView = (TextView) viewOfAlertWindow.findViewById(R.id.pl);
                                appVirusMessageTextView.setText(appVirusMessage);

                                viewOfAlertWindow.setCloseButtonVisibility(true);
                                viewOfAlertWindow.setCloseButtonBackground(VectorDrawableCompat.create(
                                        AppContext.get().getResources(), R.drawable.m8, null));
                                viewOfAlertWindow.setRightButtonTextColor(ThemeHelper
                                        .getThemeColor(AppContext.get()));

                                // The security info and the icon come from the threat entry, so
                                // they describe the package the scanner reported.
                                viewOfAlertWindow.setSecurityInfo(info);
                                Drawable drawable = AppIconLoader.getAppIcon(info.getPackageName());
                                viewOfAlertWindow.setVirusIconDrawable(drawable);

                                viewOfAlertWindow.setListener(new MalwareFoundView.MalwareFoundListener() {
                                    @Override
                                    public void onDismiss() {
                                        // Dismissing ignores the app: it joins the ignore list, so
                                        // later checkValidity calls for it return false at once,
                                        // and it is dropped from the flagged names.
                                        SecurityProvider.addAppToIgnoreList(AppContext.get(), info.getPackageName());
                                        removeVirusAppPackageName(contentId);
                                        Analytics.logEventWithParams("Security_AlertVirus_Clicked", "Operation", "APP_IGNORE", "Type", "APP");
                                    }

                                    @Override
                                    public void onCloseClick() {
                                        // The close button is wired to uninstalling the flagged
                                        // package; the uninstaller gets a one-element list and a
                                        // null third argument.
                                        List<HSAppInfo> appInfoList = new ArrayList<>();
                                        HSAppInfo appInfo = new HSAppInfo(info.getPackageName());
                                        appInfoList.add(appInfo);
                                        new AppUninstaller(AppContext.get(), appInfoList, null).requestNextUninstall();
                                        Analytics.logEventWithParams("Security_AlertVirus_Clicked", "Operation", "APP_UNINSTALL", "Type", "APP");
                                    }

                                    @Override
                                    public void onDetailsClick() {
                                        AdEventTracker.logEvent("SystemEvent_SecurityVirusAlert_Viewed");
                                        Analytics.logEventWithParams("Security_InstallAppSuccessfully", "Type", "VirusAlert");
                                    }

                                    @Override
                                    public void onRightButtonClick() {
                                        Analytics.logEventWithParams("Security_AlertVirus_Clicked", "Operation", "APP_ALERT_CLOSE", "Type", "APP");
                                    }

                                    @Override
                                    public void onBackPressed() {
                                        Analytics.logEventWithParams("Security_AlertVirus_Clicked", "Operation", "APP_SYSTEM_BACK", "Type", "APP");
                                    }
                                });
                                // The callback reports true only after the alert is attached;
                                // every other branch in this listener reports false.
                                viewOfAlertWindow.attach();

                                callback.onResult(true);
                            } else {
                                callback.onResult(false);
                            }
                        } else {
                            callback.onResult(false);
                        }
                    }
                }
        );
    }

    @Override
    public String getContentId() {
        return "AppSecurityInspection";
    }

    private void removeVirusAppPackageName(String packageName) {
        // Names are removed only in state 20; in any other state the stored names are left alone.
        // Example: with one flagged app the state is 20, so dismissing its alert removes it and
        // lowers the virus count by one.
        switch (SecurityUtils.getSecurityState()) {
            case 20:
                SecurityProvider.removeVirusAppPackageName(AppContext.get(), packageName);
                break;
            default:
                break;
        }
    }

    private void addVirusAppPackageName(String packageName) {
        // States 0, 10 and 20 store the name. State 100, which getSecurityState returns before any
        // scan has run, stores nothing, so an app flagged in that state is not counted.
        switch (SecurityUtils.getSecurityState()) {
            case 0:
            case 10:
            case 20:
                SecurityProvider.addVirusAppPackageName(AppContext.get(), packageName);
                break;
            default:
                break;
        }
    }
}
