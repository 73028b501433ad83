// Stand-in for the appcloudbox leak watcher (net.appcloudbox.canary.Canary): logs the watched objects.
package net.appcloudbox.canary;

import android.util.Log;

public final class Canary {
    public static final RefWatcher refWatcher = new RefWatcher();

    private Canary() {
    }

    public static final class RefWatcher {
        public void watch(Object reference) {
            Log.d("Canary", "watching " + reference.getClass().getName());
        }
    }
}
