/*
 * Singleton that keeps one AppLovinIncentivizedInterstitial per placement and uses it to preload
 * and show rewarded videos. loadAd reports loaded at once if that placement is already ready, and
 * otherwise preloads with a listener that translates failure codes. When the ad is ready, doShowAd
 * builds fresh playback, display and click listeners that report under the placement. initialize
 * only starts the SDK and applies consent, and destroyAd does nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class ApplovinRewardedVideoManager extends BaseAdManager {

	private static ApplovinRewardedVideoManager instance;
    /**
     * Maps each placement to its SDK object, created on first use and never removed.
     */
    private Map<String, AppLovinIncentivizedInterstitial> adManagers = new HashMap<>();

    public static ApplovinRewardedVideoManager getInstance() {
        if (instance == null) {
            synchronized (ApplovinRewardedVideoManager.class) {
                if (instance == null) {
                    instance = new ApplovinRewardedVideoManager();
                }
            }
        }
        return instance;
    }

    protected ApplovinRewardedVideoManager() {
    }

    @Override
    public void initialize(Application paramApplication, final Handler paramHandler, final Runnable paramRunnable) {
        AppLovinSdk.b(paramApplication.getApplicationContext());
        AppLovinPrivacySettings.a(ConsentManager.Companion.getInstance().hasUserConsent(), AppContextHolder.getContext());
        // Success is reported unconditionally.
        onInitSuccess(paramHandler, paramRunnable);
    }

    
    /**
     * Creates and caches the object on first use, so loads and shows of one placement share the
     * same object.
     */
    private AppLovinIncentivizedInterstitial getAdManager(String paramPlacement) {
        AppLovinIncentivizedInterstitial adManager = adManagers.get(paramPlacement);
        if (adManager == null) {
            adManager = AppLovinIncentivizedInterstitial.create(paramPlacement, AppLovinSdk.c(AppContextHolder.getContext()));
            adManagers.put(paramPlacement, adManager);
        }
        return adManager;
    }

    @Override
    public void loadAd(final String paramPlacement, final BaseAdManager.AdLoader paramLoader) {
    	
    	// If the placement is already ready, for example after an earlier successful preload, it
    	// is reported loaded without a new request.
    	boolean isAdReadyToDisplay = getAdManager(paramPlacement).a.isAdReadyToDisplay();
        if (isAdReadyToDisplay) {
            notifyAdLoaded(paramPlacement);
        } else {
        	AppLovinIncentivizedInterstitial adManager = getAdManager(paramPlacement);
        	// A new listener is built for each preload and captures paramPlacement, so results are
        	// reported under that placement.
        	AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
	            @Override
	            public final void adReceived(AppLovinAd appLovinAd) {
	                AdLog.debug("AcbApplovinRewardedVideoManager", "AppLovin Rewarded Video Ad received");
	                ApplovinRewardedVideoManager.this.notifyAdLoaded(paramPlacement);
	            }
	
	            @Override
	            public final void failedToReceiveAd(int paramInt) {
	                String str ="";
	                // Turns the SDK code into a label; for example, -5104 gives
	                // "MEDIATION_ADAPTER_READY_AD". Unlike the interstitial manager, a default
	                // branch exists, so an unlisted code such as 1 gives "UNSPECIFIED_ERROR" and
	                // the initial "" is always replaced.
	                switch (paramInt) {
	                    case -102:str="FETCH_AD_TIMEOUT";break;
	                    case -103:str="NO_NETWORK";break;
	                    case -900:str="INVALID_URL";break;
	                    case -800:str="INVALID_RESPONSE";break;
	                    case -700:str="UNABLE_TO_PREPARE_NATIVE_AD";break;
	                    case -702:str="NATIVE_AD_IMPRESSION_ALREADY_TRACKED";break;
	                    case -600:str="INCENTIVIZED_USER_CLOSED_VIDEO";break;
	                    case -500:str="INCENTIVIZED_SERVER_TIMEOUT";break;
	                    case -400:str="INCENTIVIZED_UNKNOWN_SERVER_ERROR";break;
	                    case -300:str="INCENTIVIZED_NO_AD_PRELOADED";break;
	                    case -200:str="UNABLE_TO_PRECACHE_RESOURCES";break;
	                    case -201:str="UNABLE_TO_PRECACHE_IMAGE_RESOURCES";break;
	                    case -202:str="UNABLE_TO_PRECACHE_VIDEO_RESOURCES";break;
	                    case 204:str="NO_FILL";break;
	                    case -1:str="UNSPECIFIED_ERROR";break;
	                    case -22:str="SDK_DISABLED";break;
	                    case -8:str="INVALID_AD_TOKEN";break;
	                    case -7:str="INVALID_ZONE";break;
	                    case -6:str="UNABLE_TO_RENDER_AD";break;
	                    case -5101:str="MEDIATION_ADAPTER_TIMEOUT";break;
	                    case -5102:str="MEDIATION_ADAPTER_IMMEDIATE_TIMEOUT";break;
	                    case -5103:str="MEDIATION_ADAPTER_DISABLED";break;
	                    case -5104:str="MEDIATION_ADAPTER_READY_AD";break;
	                    case -5001:str="MEDIATION_ADAPTER_LOAD_FAILED";break;
	                    case -5002:str="MEDIATION_ADAPTER_LOAD_FAILED_ON_RENDER";break;
	                    case -5003:str="MEDIATION_ADAPTER_RENDER_NOT_READY_AD";break;
	                    default: str = "UNSPECIFIED_ERROR";
	                }
	                ApplovinRewardedVideoManager.this.notifyAdLoadFailed(paramPlacement, AdErrorFactory.create("ApplovinRewardedVideo", str));
	            }
	        };
	        adManager.a.preload(adLoadListener);
        }
    }

    @Override
    public final void doShowAd(final String paramPlacement, final BaseAdManager.AdEventListener paramListener) {
        // If the ad is not ready, this returns silently and no failure reaches paramListener.
        if (getAdManager(paramPlacement).a.isAdReadyToDisplay())
        {
          // As in the interstitial manager, the listener is cast to BaseAd, and the negation of
          // its soundEnabled is written before showing.
          AppLovinSdk.c(AppContextHolder.getContext()).b().f = (!((BaseAd)paramListener).soundEnabled);
        	AppLovinIncentivizedInterstitial adManager = getAdManager(paramPlacement);
            Context context = AppContextHolder.getContext();
            AppLovinAdVideoPlaybackListener videoPlaybackLis = new AppLovinAdVideoPlaybackListener()
            {
              public final void videoPlaybackBegan(AppLovinAd paramAppLovinAd)
              {
                AdLog.verbose("AcbApplovinRewardedVideoManager", "videoPlaybackBegan");
                
              }
              
              public final void videoPlaybackEnded(AppLovinAd paramAppLovinAd, double paramDouble, boolean paramBoolean)
              {
                AdLog.verbose("AcbApplovinRewardedVideoManager", "videoPlaybackEnded, percent = " + paramDouble);
                // The reward is reported only when the boolean passed to videoPlaybackEnded is
                // true. The percent is only logged.
                if (paramBoolean) {
                  ApplovinRewardedVideoManager.this.notifyAdRewarded(paramPlacement);
                }
              }
            };
            
            AppLovinAdDisplayListener adDisplayedLis = new AppLovinAdDisplayListener()
            {
              public final void a_(AppLovinAd paramAppLovinAd)
              {
                AdLog.verbose("AcbApplovinRewardedVideoManager", "adHidden");
                ApplovinRewardedVideoManager.this.notifyAdClosed(paramPlacement);
              }
              
              public final void b(AppLovinAd paramAppLovinAd)
              {
                AdLog.verbose("AcbApplovinRewardedVideoManager", "adDisplayed");
                ApplovinRewardedVideoManager.this.notifyAdDisplayed(paramPlacement);
              }
            };
            
            AppLovinAdClickListener adClickedLis = new AppLovinAdClickListener()
            {
              public final void adClicked(AppLovinAd paramAppLovinAd)
              {
                AdLog.verbose("AcbApplovinRewardedVideoManager", "adClicked");
                ApplovinRewardedVideoManager.this.notifyAdClicked(paramPlacement);
              }
            };
            
            // The DefaultRewardListener is built from the controller before its rewardListener
            // field is cleared. show then receives it along with the three listeners above.
            IncentivizedAdController ad = adManager.a;
            DefaultRewardListener obj = new DefaultRewardListener(ad);
            ad.rewardListener = null;
            ad.show(context, obj, videoPlaybackLis, adDisplayedLis, adClickedLis);
        }
    }

    @Override
    public final void destroyAd(String paramString) {
    	
    }
    
    public static void setTestMode(boolean paramBoolean)
    {
      // Uses the same AppLovinPrivacySettings.a call that initialize feeds with the consent state,
      // here given the flag.
      AppLovinPrivacySettings.a(paramBoolean, AppContextHolder.getContext());
    }

    

}
