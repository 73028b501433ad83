/*
 * Decides what fills the lock page each time showOpportunity runs, with LockProcessor as the
 * display side. For the packages in SENSITIVE_APP_PACKAGES it shows nothing; otherwise the
 * ContentCreatorHolder decides between an ad and content. The ad path first tries a full-screen
 * ad, when enabled and its interval has passed, and then a normal ad. Each kind is taken from the
 * local cache, then from AdLoaderFactory.fetchAds, and failing both is requested by an
 * asynchronous load. Content comes from a valid registered factory and is attached on the main
 * thread; its listener calls showOpportunity again. The ad caches and loader fields are shared
 * between showOpportunity and the load callbacks.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppLockPlacement {
    /**
     * Created lazily by getInstance; the private constructor makes every caller share one set of
     * caches and loaders.
     */
    private static AppLockPlacement instance = null;
    /**
     * Whenever LockProcessor's current package is one of these, showOpportunity clears pending ads
     * and content and shows nothing; the constructor copies them into sensitivePackages for
     * lookups.
     */
    private static final String[] SENSITIVE_APP_PACKAGES = {
            "com.android.vending",
            "com.android.chrome",
            "com.sec.android.app.sbrowser",
            "com.android.browser",
            "com.uc.browser.en",
            "com.UCMobile.intl",
            "com.opera.mini.native",
            "org.mozilla.firefox",
            "com.opera.browser",
            "com.ksmobile.cb",
            "mobi.mgeek.TunnyBrowser",
            "com.yandex.browser",
            "com.chrome.beta",
            "com.baidu.browser.inter"
    };
    /**
     * Non-null only while a normal-ad load is in flight. Both callbacks reset it, and
     * showOpportunity starts no second load while it is set.
     */
    private AdLoader2 globalNativeAdLoader;
    /**
     * Non-null while a full-screen load runs; both callbacks clear it.
     */
    private AdLoader2 globalFullNativeAdLoader;
    /**
     * Normal ads from earlier loads, used oldest first; expired ones are released and dropped at
     * each opportunity.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Full-screen ads kept by the full-screen loader for later opportunities, used oldest first.
     */
    private List<NativeAd> fullNativeAds = new ArrayList<>();
    private Set<String> sensitivePackages = new HashSet<>();

    /**
     * Config path whose priorities decide between showing an ad and using the registered app lock
     * content factories.
     */
    private ContentCreatorHolder<com.dalvevan.cleaner.fast.power.AppLockContentFactory> contentFactories = new ContentCreatorHolder<>(
            new String[]{"Application", "ContentRecommendRule", "PlacementsA",
                    "AppLock", "Priority"});

    private AppLockPlacement() {
        sensitivePackages.addAll(Arrays.asList(SENSITIVE_APP_PACKAGES));
    }

    public static AppLockPlacement getInstance() {
        if (instance == null) {
            synchronized (AppLockPlacement.class) {
                if (instance == null) {
                    instance = new AppLockPlacement();
                }
            }
        }
        return instance;
    }

    public final void addContentFactory(
            com.dalvevan.cleaner.fast.power.AppLockContentFactory contentFactory) {
        contentFactories.register(contentFactory);
    }

    public final void showOpportunity() {
        Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity()");

        if (sensitivePackages.contains(LockProcessor.getInstance().packageName)) {
            Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                    + "Because this app is sensitive app, Stop And Return! ");
            LockProcessor.getInstance().clearAdAndContentDelay();
            return;
        }

        boolean shouldDisplayAd;
        // For the settings package, the ad decision and createValidContent both pass the one-entry
        // list "SmartLock", so both steps see the same restriction.
        if (TextUtils.equals(LockProcessor.getInstance().packageName, "com.android.settings")) {
            List<String> list = new ArrayList<>();
            list.add("SmartLock");
            shouldDisplayAd = contentFactories.shouldDisplayAdWithin("Ad", list);
        } else {
            shouldDisplayAd = contentFactories.shouldDisplayAd("Ad");
        }

        Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                + "shouldDisplayAd = " + shouldDisplayAd);
        if (shouldDisplayAd) {

            // If no full-screen ad can be shown now, control falls through to the normal-ad path
            // in the same call.
            if (shouldDisplayFullScreenAds()) {

                Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                        + "globalFullNativeAds.size() = " + fullNativeAds.size());

                if (fullNativeAds.size() > 0) {
                    // Iterator.remove is used because removing from the list inside a for-each
                    // loop would throw ConcurrentModificationException; each expired ad is
                    // released before it is dropped.
                    Iterator<NativeAd> iterator = fullNativeAds.iterator();
                    while (iterator.hasNext()) {
                        NativeAd ad = iterator.next();
                        if (ad.isExpired()) {
                            ad.release();
                            iterator.remove();
                        }
                    }
                    // Checked again because pruning may have emptied the list.
                    if (fullNativeAds.size() > 0) {
                        NativeAd ad = fullNativeAds.remove(0);
                        LockProcessor.getInstance().showFullScreenAd(ad);
                        return;
                    }
                }
                List<NativeAd> fetchFullAdList = AdLoaderFactory.fetchAds("FreezeFull");
                Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                        + "fetchFullAdList.size() = " + fetchFullAdList.size());
                if (fetchFullAdList.size() > 0) {
                    NativeAd ad = fetchFullAdList.remove(0);
                    LockProcessor.getInstance().showFullScreenAd(ad);
                    return;
                }

                // A full-screen load only fills fullNativeAds for a later opportunity; nothing is
                // shown when it finishes.
                if (globalFullNativeAdLoader == null) {
                    globalFullNativeAdLoader = AdLoaderFactory.createLoader("FreezeFull");
                    globalFullNativeAdLoader.load(new AdLoader2.AdLoadListener() {
                        @Override
                        public final void onAdReceived(List<NativeAd> p1) {
                            globalFullNativeAdLoader = null;
                            if (p1 != null && !p1.isEmpty()) {
                                Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                                        + "FullScreen onAdReceived() Successfully");
                                fullNativeAds.addAll(p1);
                            }
                        }

                        @Override
                        public final void onAdFinished(AdError p1) {
                            globalFullNativeAdLoader = null;
                            if (p1 != null) {
                                Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                                        + "FullScreen onAdFinished() hsError.toString() = " + p1.toString());
                            }
                        }
                    });
                }
            }

            // When this reports true, the opportunity ends with nothing shown, not even
            // recommended content.
            if (!DeviceUtils.shouldSkipNativeAd()) {
                if (nativeAds.size() > 0) {
                    Iterator<NativeAd> iterator = nativeAds.iterator();
                    while (iterator.hasNext()) {
                        NativeAd ad = iterator.next();
                        if (ad.isExpired()) {
                            ad.release();
                            iterator.remove();
                        }
                    }

                    if (nativeAds.size() > 0) {
                        NativeAd ad = nativeAds.remove(0);
                        LockProcessor.getInstance().showNormalAd(ad);
                        return;
                    }
                }

                List<NativeAd> fetchAdList = AdLoaderFactory.fetchAds("Freeze");
                Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                        + "fetchAdList.size() = " + fetchAdList.size());

                if (fetchAdList.size() > 0) {
                    NativeAd ad = fetchAdList.remove(0);
                    LockProcessor.getInstance().showNormalAd(ad);
                    return;
                }

                // A load is already running; its onAdReceived shows the first ad if the lock page
                // is still up.
                if (globalNativeAdLoader != null) {
                    Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                            + "globalNativeAdLoader is not null");
                    return;
                }

                // Captured so onAdReceived can report the load duration through computeTime.
                final long startTime = System.currentTimeMillis();
                globalNativeAdLoader = AdLoaderFactory.createLoader("Freeze");
                globalNativeAdLoader.load(new AdLoader2.AdLoadListener() {
                    @Override
                    public final void onAdReceived(List<NativeAd> p1) {
                        globalNativeAdLoader = null;
                        if (p1 != null && !p1.isEmpty()) {

                            final long costTime = System.currentTimeMillis() - startTime;
                            AnalyticsReporter.logEventWithParams("AppLock_Ad_Time_Track", "AppLockAdLoadTime",
                                    computeTime(costTime));

                            Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                                    + "onAdReceived() list.size() = " + p1.size());

                            nativeAds.addAll(p1);

                            // The ad is shown only if the lock page is still up when it arrives;
                            // otherwise it stays cached for the next opportunity.
                            if (nativeAds.size() > 0 && LockProcessor.getInstance().isLockPageShowing()) {
                                NativeAd ad = nativeAds.remove(0);
                                LockProcessor.getInstance().showNormalAd(ad);
                            }
                        }
                    }

                    @Override
                    public final void onAdFinished(AdError p1) {
                        globalNativeAdLoader = null;
                        if (p1 != null) {
                            Logger.debug("RR_PLACEMENT", "AppLockPlacement handleShowOpportunity() "
                                    + "onAdFinished() hsError.toString() = " + p1.toString());
                            // Only a reported error falls back to content; a received empty list
                            // shows nothing.
                            showRecommendContent();
                        }
                    }
                });
            }
        } else {
            showRecommendContent();
        }
    }

    // Buckets a load duration into a coarse label for analytics.
    private static String computeTime(long time) {
        // 0 ms gives "<=0s", and 8000 or 9500 ms give ">8s". 4600 ms rounds to "5s" and 3000 ms
        // gives "3s". Below 3000 ms the value is rounded to the nearest 0.2 s and printed as a
        // float, so 1000 ms gives "1.0s" and 400 ms gives "0.4s".
        return time <= 0L ? "<=0s"
                : time >= 8000L ? ">8s"
                : time >= 3000L ? String.valueOf(Math.round(time / 1000.0F)) + "s"
                : String.valueOf(Math.round(time / 200.0F) * 0.2F) + "s";
    }

    /**
     * Returns null when no registered factory is valid; otherwise returns the result of the chosen
     * factory's createAppLockContent.
     */
    private AppLockContent2 createValidContent() {
        Logger.debug("RR_PLACEMENT", "AppLockPlacement createValidContent()");
        AppLockContentFactory factory;
        if (TextUtils.equals(LockProcessor.getInstance().packageName, "com.android.settings")) {
            List<String> list = new ArrayList<>();
            list.add("SmartLock");
            factory = contentFactories.getValidContentCreator(list);
        } else {
            factory = contentFactories.getValidContentCreator((List<String>) null);
        }

        if (factory == null) {
            Logger.debug("RR_PLACEMENT","AppLockPlacement createValidContent() "
                + "factory is null. Return!");
            return null;
        }
        Logger.debug("RR_PLACEMENT", "AppLockPlacement createValidContent() "
            + "moduleName = " + factory.getContentId());
        return factory.createAppLockContent();
    }

    /**
     * Runs inline on the main thread and otherwise posts to the main looper, because
     * showRecommendContentNow creates and attaches a view and Android views must be touched on the
     * main thread.
     */
    private void showRecommendContent() {
        Logger.debug("RR_PLACEMENT", "AppLockPlacement showRecommendContent()");
        if (ThreadHelper.isMainThread()) {
            showRecommendContentNow();
        } else {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    showRecommendContentNow();
                }
            });
        }
    }

    private void showRecommendContentNow() {
        // Does nothing when the lock page is no longer showing by the time this runs.
        if (LockProcessor.getInstance().isLockPageShowing()) {

            final AppLockContent2 appLockContent = createValidContent();
            if (appLockContent == null) {
                Logger.debug("RR_PLACEMENT", "AppLockPlacement showRecommendContent() "
                    + "appLockContent is null, Return!");
                return;
            }

            // contentCallback is handed to the content so its events run showOpportunity again; a
            // null view ends the attempt without showing anything.
            final View contentView = appLockContent.createAppLockView(contentCallback);
            if (contentView == null) {
                Logger.debug("RR_PLACEMENT", "AppLockPlacement showRecommendContent() "
                        + "view is null, Return!");
                return;
            }

            String contentKey = appLockContent.getContentKey();
            LockProcessor.getInstance().showRecommendContent(contentView, contentKey, appLockContent);

            Logger.debug("RR_PLACEMENT", "AppLockPlacement showRecommendContent() "
                    + "To Show Recommend ContentView Success");
        }
    }

    /**
     * Any event from shown content, while the lock page is still up, clears the pending ad and
     * content and starts a new showOpportunity round, which may pick an ad or another content.
     */
    private ContentListener2 contentCallback = new ContentListener2() {
        @Override
        public final void onEvent(String eventKey) {
            Logger.debug("RR_PLACEMENT", "AppLockPlacement IContentCallBack "
                + "notifyProcessFinished() content = " + eventKey);

            if (LockProcessor.getInstance().isLockPageShowing()) {
                LockProcessor.getInstance().clearAdAndContentDelay();
                showOpportunity();
            }
        }
    };

    /**
     * Full-screen ads need the config switch, off by default, and more than IntervalHour hours, 24
     * by default, since the time stored in "optimizer_app_lock". With 24 hours the gap must exceed
     * 86,400,000 ms, so a display 10 hours ago returns false. A stored time of 0 always passes.
     */
    private static boolean shouldDisplayFullScreenAds() {
        boolean shouldDisplayAds = ConfigReader.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "FullScreenAds", "Enable"});
        if (shouldDisplayAds) {
            double intervalHour = ConfigReader.getInt(24, new String[]{"Application", "Modules", "AppLock", "FullScreenAds", "IntervalHour"});
            Logger.debug("RR_PLACEMENT", "AppLockPlacement shouldDisplayFullScreenAds() intervalHour = " + intervalHour);

            long lastDisplayTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock").getLong("PREF_KEY_FULL_SCREEN_AD_LAST_DISPLAY_TIME", 0L);
            boolean intervalEnough = System.currentTimeMillis() - lastDisplayTime > intervalHour * 3600 * 1000;
            if (!intervalEnough) {
                shouldDisplayAds = false;
            }

        }
        Logger.debug("RR_PLACEMENT", "AppLockPlacement shouldDisplayFullScreenAds() shouldDisplayFullScreenAds = " + shouldDisplayAds);
        return shouldDisplayAds;
    }
}
