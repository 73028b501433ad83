// Stand-in for the appcloudbox ads SDK's vendor-adapter manager base: one shown ad per name gets that name's events.
package com.dalvevan.cleaner.fast.power;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdManager {
    protected Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AdEventListener> listeners = new HashMap<>();

    /** Whoever asks a manager to load. */
    public interface AdLoader {
    }

    public interface AdEventListener {
        void onAdError(AdError error);

        void onAdRewarded();

        void onAdDisplayed();

        void onAdClicked();

        void onAdClosed();
    }

    public abstract void initialize(Application application, Handler handler, Runnable callback);

    public abstract void loadAd(String name, AdLoader loader);

    public abstract void doShowAd(String name, AdEventListener listener);

    public abstract void destroyAd(String name);

    public void showAd(String name, AdEventListener listener) {
        synchronized (listeners) {
            listeners.put(name, listener);
        }
        doShowAd(name, listener);
    }

    public void releaseAd(String name, AdEventListener listener) {
        synchronized (listeners) {
            if (listeners.get(name) == listener) {
                listeners.remove(name);
            }
        }
        destroyAd(name);
    }

    protected void onInitSuccess(Handler callbackHandler, Runnable callback) {
        AdLog.debug("BaseAdManager", getClass().getSimpleName() + " initialized");
        callbackHandler.post(callback);
    }

    protected void onInitFailed(Handler callbackHandler, Runnable callback) {
        AdLog.debug("BaseAdManager", getClass().getSimpleName() + " failed to initialize");
        callbackHandler.post(callback);
    }

    protected void notifyAdLoaded(String name) {
        AdLog.debug("BaseAdManager", name + " loaded");
    }

    protected void notifyAdLoadFailed(String name, AdError error) {
        AdLog.debug("BaseAdManager", name + " failed: " + error);
        AdEventListener listener = listener(name);
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    protected void notifyAdDisplayed(String name) {
        AdEventListener listener = listener(name);
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }

    protected void notifyAdClicked(String name) {
        AdEventListener listener = listener(name);
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    protected void notifyAdClosed(String name) {
        AdEventListener listener = listener(name);
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    protected void notifyAdRewarded(String name) {
        AdEventListener listener = listener(name);
        if (listener != null) {
            listener.onAdRewarded();
        }
    }

    private AdEventListener listener(String name) {
        synchronized (listeners) {
            return listeners.get(name);
        }
    }
}
