/*
 * Singleton that loads and shows AppLovin interstitials keyed by a string name. initialize starts
 * the SDK, applies the consent flag and creates the single adService dialog; its click and display
 * listeners report events under the ad's ae() value. loadAd keeps one load listener per key and
 * stores each received ad in loadedAds. doShowAd renders the stored ad through adService, and
 * destroyAd drops it.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Application;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class ApplovinInterstitialManager extends BaseAdManager{

	private static ApplovinInterstitialManager instance = null;
    /**
     * Only initialize assigns this, so doShowAd depends on initialize having run first. One dialog
     * serves every key.
     */
    private AppLovinInterstitialAdDialog adService;
    /**
     * Holds one listener per key, reused by later loads of the same key.
     */
    private Map<String, AppLovinAdLoadListener> loadListeners = new HashMap<>();
    /**
     * Keeps the latest received ad for each key, so a new successful load for a key replaces the
     * earlier ad.
     */
    Map<String, AppLovinAd> loadedAds = new HashMap<>();

    public static ApplovinInterstitialManager getInstance() {
        if (instance == null) {
            synchronized (ApplovinInterstitialManager.class) {
                if (instance == null) {
                    instance = new ApplovinInterstitialManager();
                }
            }
        }
        return instance;
    }

    protected ApplovinInterstitialManager() {
    }

    @Override
    public void initialize(Application paramApplication, final Handler paramHandler, final Runnable paramRunnable) {
        AppLovinSdk.b(paramApplication.getApplicationContext());
        // The privacy setting receives the current consent state from ConsentManager.
        AppLovinPrivacySettings.a(ConsentManager.Companion.getInstance().hasUserConsent(), AppContextHolder.getContext());
        adService = AppLovinInterstitialAd.create(AppLovinSdk.c(paramApplication.getApplicationContext()), paramApplication.getApplicationContext());
        adService.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public final void adClicked(AppLovinAd paramAppLovinAd) {
                ApplovinInterstitialManager.this.notifyAdClicked(paramAppLovinAd.ae());
            }
        });
        adService.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public final void a_(AppLovinAd paramAppLovinAd) {
                AdLog.debug("AppLovinAd is Hidden");
                ApplovinInterstitialManager.this.notifyAdClosed(paramAppLovinAd.ae());
            }

            @Override
            public final void b(AppLovinAd paramAppLovinAd) {
                AdLog.debug("AppLovinAd is showed");
                ApplovinInterstitialManager.this.notifyAdDisplayed(paramAppLovinAd.ae());
            }
        });
        // Success is reported unconditionally, since no step in this method reports a failure.
        onInitSuccess(paramHandler, paramRunnable);
    }
    
    @Override
    public void loadAd(String paramString, final BaseAdManager.AdLoader paramLoader) {
    	AppLovinAdService adManager = AppLovinSdk.c(AppContextHolder.getContext()).q();
        final String name = paramString;
        AppLovinAdLoadListener listener = (AppLovinAdLoadListener)loadListeners.get(name);
        // A listener is built only the first time a key is loaded. It captures name, so every
        // later load of that key reports through the same object.
        if (listener == null) {
            listener = new AppLovinAdLoadListener() {
                public final void failedToReceiveAd(int code)
                {
                  String str = "UNSPECIFIED_ERROR";
                  // Turns the SDK code into a label for the error; for example, 204 gives
                  // "NO_FILL" and -103 gives "NO_NETWORK". There is no default branch, so an
                  // unlisted code keeps the initial "UNSPECIFIED_ERROR".
                  switch (code)
                  {
                  case -102:
                    str = "FETCH_AD_TIMEOUT";
                    break;
                  case -103:
                    str = "NO_NETWORK";
                    break;
                  case -900:
                    str = "INVALID_URL";
                    break;
                  case -800:
                    str = "INVALID_RESPONSE";
                    break;
                  case -700:
                    str = "UNABLE_TO_PREPARE_NATIVE_AD";
                    break;
                  case -600:
                    str = "INCENTIVIZED_USER_CLOSED_VIDEO";
                    break;
                  case -500:
                    str = "INCENTIVIZED_SERVER_TIMEOUT";
                    break;
                  case -400:
                    str = "INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                    break;
                  case -300:
                    str = "INCENTIVIZED_NO_AD_PRELOADED";
                    break;
                  case -200:
                    str = "UNABLE_TO_PRECACHE_RESOURCES";
                    break;
                  case -201:
                    str = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES";
                    break;
                  case -202:
                    str = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES";
                    break;
                  case 204:
                    str = "NO_FILL";
                    break;
                  case -1:
                    str = "UNSPECIFIED_ERROR";
                    break;
                  case -22:
                    str = "SDK_DISABLED";
                    break;
                  case -8:
                    str = "INVALID_AD_TOKEN";
                    break;
                  case -7:
                    str = "INVALID_ZONE";
                    break;
                  case -6:
                    str = "UNABLE_TO_RENDER_AD";
                    break;
                  case -5101:
                    str = "MEDIATION_ADAPTER_TIMEOUT";
                    break;
                  case -5102:
                    str = "MEDIATION_ADAPTER_IMMEDIATE_TIMEOUT";
                    break;
                  case -5103:
                    str = "MEDIATION_ADAPTER_DISABLED";
                    break;
                  case -5104:
                    str = "MEDIATION_ADAPTER_READY_AD";
                    break;
                  case -5001:
                    str = "MEDIATION_ADAPTER_LOAD_FAILED";
                    break;
                  case -5002:
                    str = "MEDIATION_ADAPTER_LOAD_FAILED_ON_RENDER";
                    break;
                  case -5003:
                    str = "MEDIATION_ADAPTER_RENDER_NOT_READY_AD";
                    break;
                  case -702:
                    str = "NATIVE_AD_IMPRESSION_ALREADY_TRACKED";
                  }
                  ApplovinInterstitialManager.this.notifyAdLoadFailed(name, AdErrorFactory.create("ApplovinInterstitial", str));
                }
                
                public final void adReceived(AppLovinAd ad)
                {
                  if (AdLog.isDebugEnabled()) {
                    AdLog.info("AcbApplovinInterstitialManager", "adReceived(), appLovinAd = " + ad);
                  }
                  // A null ad is not stored. It is reported as a load failure built by
                  // AdErrorFactory.create(20).
                  if (ad == null)
                  {
                    AdLog.info("AcbApplovinInterstitialManager", "adReceived(), Load Success, But The ad is Null, Return!");
                    ApplovinInterstitialManager.this.notifyAdLoadFailed(name, AdErrorFactory.create(20));
                    return;
                  }
                  AdLog.info("AcbApplovinInterstitialManager", "adReceived(), Load Success, AppLovinAd!");
                  // The ad goes into loadedAds before notifyAdLoaded, so anything reacting to that
                  // notification can already find it.
                  loadedAds.put(name, ad);
                  ApplovinInterstitialManager.this.notifyAdLoaded(name);
                }
            };
            loadListeners.put(paramString, listener);
        }
        // paramLoader is not used; the cached or new listener is handed to the SDK service with
        // the key.
        adManager.a(name, listener);
    }

    @Override
    public void doShowAd(String paramString, BaseAdManager.AdEventListener paramListener) {
        AppLovinAd ad = (AppLovinAd)loadedAds.get(paramString);
        // With no stored ad for the key, nothing happens and no failure is reported.
        if (ad != null)
        {
          // The listener is cast to BaseAd to read soundEnabled, and the negation of that value is
          // written before rendering. A listener that is not a BaseAd throws ClassCastException
          // here.
          AppLovinSdk.c(AppContextHolder.getContext()).b().f = (!((BaseAd)paramListener).soundEnabled);
          // The ad stays in loadedAds after showing, and only destroyAd removes it.
          adService.showAndRender((AppLovinAd)loadedAds.get(paramString), paramString);
        }
    }

    @Override
    public void destroyAd(String paramString) {
    	// Only the cached ad is removed; the key's listener stays in loadListeners for later
    	// loads.
    	loadedAds.remove(paramString);
    }

    /**
     * Passes the flag to the same AppLovinPrivacySettings.a call that initialize feeds with the
     * consent state.
     */
    public static void setTestMode(boolean paramBoolean)
    {
      AppLovinPrivacySettings.a(paramBoolean, AppContextHolder.getContext());
    }
    
}
