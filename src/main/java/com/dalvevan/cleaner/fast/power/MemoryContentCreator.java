package com.dalvevan.cleaner.fast.power;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * Decides whether the lock-screen memory card may appear (Enable flag, off by default, and more
 * than TimeIntervalInHour, default 6, since it was last built) and builds it.
 */
public final class MemoryContentCreator implements AppLockContentFactory, RecommendListener {
    private static final String PREFS = "optimizer_memory_content";

    private static boolean isMemoryContentValid() {
        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "Memory", "Enable")) {
            return false;
        }
        float timeInterval = ConfigReader.getFloat(6f, "Application", "ContentRecommendRule", "Content", "Memory", "TimeIntervalInHour");
        long lastDisplayTime = PreferenceStore.getInstance(AppContext.getContext(), PREFS).getLong("PREF_KEY_MEMORY_LAST_DISPLAY_TIMESTAMP", 0L);
        return !MemoryBoostManager.isRecentlyCleaned()
                && System.currentTimeMillis() - lastDisplayTime > (long) (timeInterval * 60 * 60 * 1000);
    }

    @Override
    public boolean isValid() {
        return isMemoryContentValid();
    }

    @Override
    public void checkValid(ContentCreator.ValidityCallback callback) {
        callback.onResult(isMemoryContentValid());
    }

    @Override
    public String getContentId() {
        return "Memory";
    }

    @Override
    public AppLockContent2 createAppLockContent() {
        return new MemoryContent();
    }

    /**
     * The card: a tap cleans the running apps and shows how much memory was freed.
     */
    static final class MemoryContent implements AppLockContent2, ChargingEvents {
        private FlashButton flashButton;

        @Override
        public String getContentKey() {
            return "Memory";
        }

        @Override
        public void release() {
            if (flashButton != null) {
                flashButton.flashEnabled = false;
            }
        }

        @Override
        public View createAppLockView(final ContentListener2 listener) {
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.ij, null);
            ((TextView) view.findViewById(R.id.a8y)).setText(R.string.sc);
            ((TextView) view.findViewById(R.id.a8w)).setText(R.string.m_);
            flashButton = (FlashButton) view.findViewById(R.id.a8v);
            flashButton.setText(R.string.s8);
            View.OnClickListener boostListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBoost(listener);
                }
            };
            view.findViewById(R.id.anf).setOnClickListener(boostListener);
            flashButton.setOnClickListener(boostListener);
            PreferenceStore.getInstance(AppContext.getContext(), PREFS).putLong("PREF_KEY_MEMORY_LAST_DISPLAY_TIMESTAMP", System.currentTimeMillis());
            return view;
        }

        private void startBoost(ContentListener2 listener) {
            final DoneAlertWindow alert = new DoneAlertWindow();
            alert.show("AppLock_Memory", BitmapTint.getString(R.string.sc), BitmapTint.getString(R.string.us), new FastBoostCardView.CardListener() {
                @Override
                public void onDismissed() {
                    alert.hide();
                }

                @Override
                public void onBackPressed() {
                    alert.hide();
                }
            });
            MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
            MemoryScanner.getInstance().startScan(new MemoryScanner.MemoryListener() {
                @Override
                public void onSucceeded(List<HSAppMemory> list, long totalSize) {
                    MemoryScanner.getInstance().removeListener(this);
                    alert.updateText(AppContext.getContext().getString(R.string.c5, new FormattedSize(totalSize).text));
                    MemoryScanner.getInstance().startClean(list, null, null);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    MemoryScanner.getInstance().removeListener(this);
                    alert.updateText("");
                }
            });
            listener.onEvent("Memory");
        }
    }
}
