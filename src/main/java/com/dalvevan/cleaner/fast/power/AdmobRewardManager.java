/*
 * Process-wide singleton that drives the rewarded video object returned by MobileAds.a(context).
 * One RewardedVideoAdListener turns the SDK callbacks into BaseAdManager notifications, each under
 * the single name rewardAdName, so events from different requests share one name. loadAd builds
 * either an AdRequest or a PublisherAdRequest on the inherited handler, chosen by vendor name, and
 * doShowAd shows only once the SDK reports an ad as loaded. destroyAd acts on that same shared
 * object.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.appcloudbox.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;

public class AdmobRewardManager extends BaseAdManager {
    
	private static AdmobRewardManager instance = null;
    /**
     * Every event this manager reports uses this name, and AdmobRewardAd releases itself with the
     * same value.
     */
    public static String rewardAdName = "googleRewardAd";
    /**
     * Of the overridden methods, a() reports the load, b() the display, d() the close, e() the
     * click and onRewarded the reward. c() and f() are left empty.
     */
    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public final void a() {
            AdmobRewardManager.this.notifyAdLoaded(AdmobRewardManager.rewardAdName);
        }

        @Override
        public final void onRewardedVideoAdFailedToLoad(int paramInt) {
            // The SDK's integer code is passed to AdErrorFactory together with a fixed vendor
            // label.
            AdmobRewardManager.this.notifyAdLoadFailed(AdmobRewardManager.rewardAdName, AdErrorFactory.create("Admob Rewarded Video", paramInt));
        }

        @Override
        public final void onRewarded(RewardItem paramRewardItem) {
            AdLog.debug("AcbAdmobRewardManager", "on Ad reward");
            AdmobRewardManager.this.notifyAdRewarded(AdmobRewardManager.rewardAdName);
        }

        @Override
        public final void b() {
            AdLog.debug("AcbAdmobRewardManager", "on Ad Display");
            AdmobRewardManager.this.notifyAdDisplayed(AdmobRewardManager.rewardAdName);
        }

        @Override
        public final void c() {
        }

        @Override
        public final void d() {
            AdLog.debug("AcbAdmobRewardManager", "On Ad Closed");
            AdmobRewardManager.this.notifyAdClosed(AdmobRewardManager.rewardAdName);
        }

        @Override
        public final void e() {
            AdLog.debug("AcbAdmobRewardManager", "on Ad clicked");
            AdmobRewardManager.this.notifyAdClicked(AdmobRewardManager.rewardAdName);
        }

        @Override
        public final void f() {
        }
    };

    /**
     * Lazily creates the one instance. The second null check, made inside the class lock, stops
     * two threads that both saw null from each creating an instance.
     */
    public static AdmobRewardManager getInstance() {
        if (instance == null) {
            synchronized (AdmobRewardManager.class) {
                if (instance == null) {
                    instance = new AdmobRewardManager();
                }
            }
        }
        return instance;
    }

    private AdmobRewardManager() {
    }

    /**
     * When AdmobInitializer calls back, the runnable checks isInitialized instead of assuming
     * success. It routes to onInitSuccess or onInitFailed, and both receive the caller's handler
     * and runnable.
     */
    public void initialize(Application paramApplication, final Handler handler, final Runnable paramRunnable) {
        AdmobInitializer.initialize(paramApplication, new Runnable() {
            @Override
            public final void run() {
                if (AdmobInitializer.isInitialized()) {
                	onInitSuccess(handler, paramRunnable);
            		return;
                }
                onInitFailed(handler, paramRunnable);
            }
        }, handler);
    }
    
    final public void loadAd(String paramString, final BaseAdManager.AdLoader paramLoader) {
    	// All of the work is posted to the handler inherited from BaseAdManager, so the request is
    	// built and sent on that handler's thread rather than the caller's. paramString is never
    	// read, and results always go out under rewardAdName.
    	this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is set again on every load so that the shared SDK object keeps
                // reporting to this manager.
                MobileAds.a(AppContextHolder.getContext()).setRewardedVideoAdListener(adListener);
                // The loader is cast to AdmobRewardedVideoAdapter, so any other loader type throws
                // ClassCastException here.
                AdVendorConfig vendorConfig = ((AdmobRewardedVideoAdapter)paramLoader).vendorConfig;
                // The vendor name picks the request type. "admobrewardedvideo", in any letter
                // case, gets a plain AdRequest, and every other name falls through to the
                // PublisherAdRequest path below.
                if (vendorConfig.vendor.name.equalsIgnoreCase("admobrewardedvideo")) {
                	// Without user consent and with AdmobInitializer.huaweiDevice set, no request
                	// is built. The failure is reported at once under rewardAdName.
                	if (!ConsentManager.Companion.getInstance().hasUserConsent() && AdmobInitializer.huaweiDevice) {
	                   notifyAdLoadFailed(rewardAdName, AdErrorFactory.create(vendorConfig.vendor.name, "GDPR NOT CONSENT HUWEI User can't onLoad "));
	                   return;
                   }
                   AdRequest.Builder localBuilder1 = new AdRequest.Builder();
                   if (!TextUtils.isEmpty(vendorConfig.contentUrl)) {
                	   localBuilder1.b(vendorConfig.contentUrl);
                   }
                   // vendorKeys[1] is passed to localBuilder1.a only while debug logging is on and
                   // at least two keys exist. For example, keys {"x"} have length 1, so this step
                   // is skipped.
                   if ((AdLog.isDebugEnabled()) && (vendorConfig.vendorKeys.length > 1)) {
                	   localBuilder1.a(vendorConfig.vendorKeys[1]);
                   }
                   Bundle localBundle1 = new Bundle();
                   // Without consent, the network extras carry "npa" set to "1".
                   if (!ConsentManager.Companion.getInstance().hasUserConsent()) {
                	   localBundle1.putString("npa", "1");
                   }
                   // The rating is forwarded only when it differs from the literal "unknow".
                   if (!ConsentManager.Companion.getInstance().maxAdContentRating.equals("unknow")) {
                       localBundle1.putString("max_ad_content_rating", ConsentManager.Companion.getInstance().maxAdContentRating);
                   }
                   localBuilder1.addNetworkExtrasBundle(AdMobAdapter.class, localBundle1);
                   AdRequest localAdRequest = localBuilder1.build();
                   // The first vendor key is the ad unit the request is loaded for.
                   MobileAds.a(AppContextHolder.getContext()).loadAd(vendorConfig.vendorKeys[0], localAdRequest);
                   return;
                }
                // This Publisher path adds the same consent and rating extras but has no
                // huaweiDevice check. It also applies the debug key after the extras instead of
                // before them.
                PublisherAdRequest.Builder localBuilder = new PublisherAdRequest.Builder();
                if (!TextUtils.isEmpty(vendorConfig.contentUrl)) {
               	 localBuilder.b(vendorConfig.contentUrl);
                }
                Bundle localBundle = new Bundle();
                if (!ConsentManager.Companion.getInstance().hasUserConsent()) {
               	 	localBundle.putString("npa", "1");
                }
                if (!ConsentManager.Companion.getInstance().maxAdContentRating.equals("unknow")) {
                    localBundle.putString("max_ad_content_rating", ConsentManager.Companion.getInstance().maxAdContentRating);
                }
                localBuilder.addNetworkExtrasBundle(AdMobAdapter.class, localBundle);
                if ((AdLog.isDebugEnabled()) && (vendorConfig.vendorKeys.length > 1)) {
               	 localBuilder.a(vendorConfig.vendorKeys[1]);
                }
                MobileAds.a(AppContextHolder.getContext()).loadAd(vendorConfig.vendorKeys[0], localBuilder.build());
            }
        });
    }
    
    /**
     * If nothing is loaded, this returns silently: no failure reaches paramListener. paramString
     * is not read.
     */
    final public void doShowAd(String paramString, final BaseAdManager.AdEventListener paramListener) {
    	 if (MobileAds.a(AppContextHolder.getContext()).isLoaded()) {
    		 MobileAds.a(AppContextHolder.getContext()).show();
         }
    }
    
    
    @Override
	public void destroyAd(String paramString) {
		// The shared SDK object is destroyed whatever paramString is, so every rewarded ad using
		// this manager is affected.
		MobileAds.a(AppContextHolder.getContext()).destroy(AppContextHolder.getContext());
	}

}
