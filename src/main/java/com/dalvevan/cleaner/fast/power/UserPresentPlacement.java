package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;

/**
 * Placement "UserPresent": when the user unlocks the phone, the contents are asked one by one in
 * weight order and the first valid one is loaded. When none is valid, the delayed placement
 * (AdContentManager) gets its turn.
 */
public final class UserPresentPlacement {
    private static final String[] PRIORITY_PATH = {"Application", "ContentRecommendRule", "PlacementsB", "UserPresent", "Priority"};
    private static UserPresentPlacement instance;

    private final ContentHolder2<AdLoader> contents = new ContentHolder2<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserPresentPlacement() {
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    tryContents();
                }
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public static synchronized UserPresentPlacement getInstance() {
        if (instance == null) {
            instance = new UserPresentPlacement();
        }
        return instance;
    }

    public void addContent(AdLoader content) {
        contents.register(content);
    }

    public void addContent(final UserPresentContent content) {
        contents.register(new AdLoader() {
            @Override
            public String getContentKey() {
                return content.getContentKey();
            }

            @Override
            public void load() {
                content.load();
            }

            @Override
            public void setCallback(final LoadCallback callback) {
                content.setCallback(new UserPresentValidCallback() {
                    @Override
                    public void onResult(boolean valid) {
                        callback.onResult(valid);
                    }
                });
            }
        });
    }

    void tryContents() {
        Map<String, Integer> weights = ConfigReader.readScores(PRIORITY_PATH);
        Logger.debug("RR_PLACEMENT", "UserPresentPlacement weights = " + weights);
        if (weights == null) {
            AdContentManager.getInstance().tryContents();
            return;
        }
        tryNext(contents.rankContents(weights).items.iterator());
    }

    private void tryNext(final Iterator<AdLoader> iterator) {
        if (!iterator.hasNext()) {
            AdContentManager.getInstance().tryContents();
            return;
        }
        final AdLoader content = iterator.next();
        content.setCallback(new AdLoader.LoadCallback() {
            @Override
            public void onResult(final boolean isSuccess) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            Logger.debug("RR_PLACEMENT", "UserPresentPlacement load " + content.getContentKey());
                            content.load();
                        } else {
                            tryNext(iterator);
                        }
                    }
                });
            }
        });
    }
}
