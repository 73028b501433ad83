package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;

/**
 * Placement "UserPresentDelayed": the external contents, asked after the user-present placement
 * found nothing to show. Contents are tried in weight order (or click-rate order, see
 * ContentHolder2) and the first valid one is refreshed, which shows it.
 */
public final class AdContentManager {
    private static final String[] PRIORITY_PATH = {"Application", "ContentRecommendRule", "PlacementsB", "UserPresentDelayed", "Priority"};
    private static AdContentManager instance;

    private final ContentHolder2<AdRefresher> contents = new ContentHolder2<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AdContentManager getInstance() {
        if (instance == null) {
            instance = new AdContentManager();
        }
        return instance;
    }

    public void addContent(AdRefresher content) {
        contents.register(content);
    }

    void tryContents() {
        Map<String, Integer> weights = ConfigReader.readScores(PRIORITY_PATH);
        Logger.debug("RR_PLACEMENT", "UserPresentDelayedPlacement weights = " + weights);
        if (weights != null) {
            tryNext(contents.rankContents(weights).items.iterator());
        }
    }

    private void tryNext(final Iterator<AdRefresher> iterator) {
        if (!iterator.hasNext()) {
            return;
        }
        final AdRefresher content = iterator.next();
        content.setCallback(new AdRefresher.RefreshCallback() {
            @Override
            public void onResult(final boolean isSuccess) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            Logger.debug("RR_PLACEMENT", "UserPresentDelayedPlacement refresh " + content.getContentKey());
                            content.refresh();
                        } else {
                            tryNext(iterator);
                        }
                    }
                });
            }
        });
    }
}
