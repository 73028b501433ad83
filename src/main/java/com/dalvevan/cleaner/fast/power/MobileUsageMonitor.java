/*
 * Shared state for one mobile-usage query: listeners mapped to the Handler that notifies them, the
 * query task, and a running flag. notifyFailed acts only if it flips running from true to false.
 * It then posts the message to each listener with a Handler through onPackageUsage, and calls
 * cancelAll to stop the query and drop the listeners.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MobileUsageMonitor {

    public MobileUsageQueryTask query;
    public final Map<AppUsageManager.MobileUsageListener,Handler> handlers = new ConcurrentHashMap<>();
    public final AtomicBoolean running = new AtomicBoolean(false);


    public final void cancelAll(){
        notifyFailed(1, "Cancelled");
        if(this.query != null){
            this.query.cancel(true);
        }
        this.handlers.clear();
    }

    final void notifyFailed(final int code,final String message){
        if(this.running.compareAndSet(true,false)){
            for (final AppUsageManager.MobileUsageListener listener : this.handlers.keySet()) {
                Handler handler = this.handlers.get(listener);
                if(handler!=null){
                    handler.post(new Runnable(){
                        public final void run(){
                            if(listener != null){
                                listener.onPackageUsage(message);
                            }
                        }
                    });
                }
            }
            cancelAll();
        }
    }
}
