/*
 * Decides, for a newly installed package, whether to show an overlay offering to delete that
 * package's leftover APK file, and answers through the validity callback. checkValidity checks the
 * feature switch first. It then builds an ad view and, when allowed, starts loading a native ad
 * into it alongside a scan for APK files. When the scan finds a file whose d.a matches the package
 * name, it inflates the deletion window, fills its message, adds it to the window manager and
 * reports true; the other outcomes report false. The static isShowing flag on the window class
 * keeps a second window from being added while one is up.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.bridazo.test.module.junkclean.installedapkfiledeletion.InstalledApkFileDeletionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class InstalledApkDeletionPlacement implements AppInstallListener {
    @Override
    public final String getContentId() {
        // Identifier returned to callers for this content type.
        return "InstalledApkFileDeletion";
    }

    @Override
    public final void checkValidity(final String s2, final AsynchronousContent.ContentValidityCallback ContentValidityCallback) {
        // With the removal feature off, the callback gets false at once and neither the ad load
        // nor the scan starts.
        if (!CallAssistantManager.isApkRemovalOpen(AppContext.getContext())) {
            ContentValidityCallback.onResult(false);
            return;
        }
        Logger.info("InstalledContent", "checkDeleteInstalledApkFile(), packageName = " + String.valueOf(s2));
        final InstalledApkDeletionAdView installedApkDeletionAdView = new InstalledApkDeletionAdView(AppContext.getContext());
        // Loading needs ads to be allowed, no existing loader and external ads disabled for this
        // name; the view is freshly built here, so adPlacement is always null at this point.
        if (installedApkDeletionAdView.shouldDisplayAd && installedApkDeletionAdView.adPlacement == null && !ExternalAdsPolicy.isExternalAdsEnabled("InstalledAppFileDeletion")) {
            Logger.info("RR_PLACEMENT", "checkToLoadAd(), start load ad");
            installedApkDeletionAdView.adPlacement = AdLoaderFactory.createLoader("PromoteCard");
            // The load runs asynchronously, so an ad may arrive before or after the window shows;
            // pendingShow decides whether it is displayed right away.
            installedApkDeletionAdView.adPlacement.load(new AdLoader2.AdLoadListener() {
                @Override
                public final void onAdReceived(final List<NativeAd> list) {
                    Logger.info("RR_PLACEMENT", "checkToLoadAd(), onAdReceived(), ad list = " + String.valueOf(list));
                    if (list != null && !list.isEmpty()) {
                        // Only the first ad in the list is used.
                        installedApkDeletionAdView.nativeAd = list.get(0);
                        installedApkDeletionAdView.nativeAd.clickListener = new NativeAd.AdClickListener() {
                            @Override
                            public final void onAdClicked() {
                                if (installedApkDeletionAdView.callback != null) {
                                    installedApkDeletionAdView.callback.onEvent("");
                                }
                                Analytics.logEvent("Ad_Clicked", "From", "UninstallAlert");
                            }
                        };
                        // When no show has been requested yet, the ad just waits in nativeAd for a
                        // later showNativeAd call.
                        if (installedApkDeletionAdView.pendingShow) {
                            installedApkDeletionAdView.showNativeAd(installedApkDeletionAdView.nativeAd);
                        }
                    }
                }

                @Override
                public final void onAdFinished(final AdError AdError) {
                    Logger.info("RR_PLACEMENT", "checkToLoadAd(), onAdFinished(), hsError = " + String.valueOf(AdError));
                    // Only a non-null error switches to factory content; a null error leaves the
                    // view as is.
                    if (AdError != null) {
                        installedApkDeletionAdView.createValidContent();
                    }
                }
            });
        }
        // The double-brace list holds the single extension "apk", which is also the key read back
        // from the result map.
        CacheScanManager.instance.getScanner().scanFiles(new ArrayList<String>() {{
            this.add("apk");
        }}, new CacheScanManager.ScanCallback() {
            @Override
            public final void onFailed() {
                // A failed scan is reported as no valid content.
                ContentValidityCallback.onResult(false);
            }

            @Override
            public final void onSucceeded(final Map<String, List<HSCommonFileCache>> map) {
                Logger.info("InstalledContent", "scan apk file finish");
                if (map == null || map.isEmpty()) {
                    ContentValidityCallback.onResult(false);
                    return;
                }
                // A missing apk entry or an empty list falls through to a false result below.
                final List<HSCommonFileCache> list = map.get("apk");
                if (list != null && !list.isEmpty()) {
                    Logger.info("InstalledContent", "checkDeleteInstalledApkFile  onSucceeded(), get apk files list  size  " + list.size());
                    for (final HSCommonFileCache HSCommonFileCache : list) {
                        // The first file whose d.a equals the installed package name ends the loop
                        // with a true result.
                        if (s2.equals(HSCommonFileCache.d.a)) {
                            Logger.info("InstalledContent", "checkDeleteInstalledApkFile onSucceeded(), file path = " + HSCommonFileCache.c);
                            // The window is inflated and linked to the ad view before the
                            // isShowing check, so it is created even when it will not be added.
                            final InstalledApkFileDeletionView installedApkFileDeletionView = (InstalledApkFileDeletionView)LayoutInflater.from(AppContext.getContext()).inflate(R.layout.ho, null);
                            installedApkFileDeletionView.setPlaceHandleView(installedApkDeletionAdView);
                            // Setting isShowing before addView blocks a second window; the catch
                            // blocks clear it again if the window manager rejects this one.
                            if (!InstalledApkFileDeletionView.isShowing) {
                                InstalledApkFileDeletionView.isShowing = true;
                                installedApkFileDeletionView.filePath = HSCommonFileCache.c;
                                final String a = HSCommonFileCache.d.a;
                                // The size text built from the file's a value is reused both
                                // inside the message and to locate its own coloured span.
                                installedApkFileDeletionView.sizeText = new FormattedSize(HSCommonFileCache.a).text;
                                final String string = installedApkFileDeletionView.getContext().getString(R.string.q0, a, installedApkFileDeletionView.sizeText);
                                final SpannableString text = new SpannableString(string);
                                // The first span assumes the message begins with the package name:
                                // for a 7-character name it colours indices 0 to 6. The second
                                // span colours the first occurrence of the size text.
                                text.setSpan(new ForegroundColorSpan(ThemeHelper.getThemeColor(AppContext.getContext())), 0, a.length(), 17);
                                text.setSpan(new ForegroundColorSpan(ThemeHelper.getThemeColor(AppContext.getContext())), string.indexOf(installedApkFileDeletionView.sizeText), string.indexOf(installedApkFileDeletionView.sizeText) + installedApkFileDeletionView.sizeText.length(), 17);
                                installedApkFileDeletionView.messageView.setText(text);
                                try {
                                    // The close-system-dialogs receiver is registered only after
                                    // addView succeeds.
                                    installedApkFileDeletionView.windowManager.addView(installedApkFileDeletionView, installedApkFileDeletionView.layoutParams);
                                    InstalledApkFileDeletionView.isShowing = true;
                                    installedApkFileDeletionView.getContext().registerReceiver(installedApkFileDeletionView.closeSystemDialogsReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                                }
                                catch (WindowManager.BadTokenException ex) {
                                    InstalledApkFileDeletionView.isShowing = false;
                                }
                                catch (IllegalStateException ex2) {
                                    InstalledApkFileDeletionView.isShowing = false;
                                }
                            }
                            // A match always logs this event and reports true, even when a window
                            // was already showing and this one was not added.
                            AdEventTracker.logEvent("App_Install_Windows_Viewed");
                            ContentValidityCallback.onResult(true);
                            return;
                        }
                    }
                    // APK files exist, but none belongs to this package.
                    ContentValidityCallback.onResult(false);
                    return;
                }
                ContentValidityCallback.onResult(false);
            }
        });
    }
}
