/*
 * Binds to a service through the application context and tells a ServiceListener when the
 * connection comes up or goes away. The connected flag is compare-and-set in notifyConnected and
 * notifyDisconnected, so each listener call fires once per change of state. The trigger can be
 * onServiceConnected, onServiceDisconnected, binder death, a failed bind or unbind. Listener calls
 * run on the handler taken in bind: directly when already on its looper, posted otherwise. bind
 * must therefore run before any notification.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ServiceBinder {

    private Handler handler;
    private AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Called on a Binder thread when the service process dies, which is why notification goes
     * through the handler.
     */
    IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logger.logTagged("libDevice", "service died, thread:" + Thread.currentThread().getName());
            notifyDisconnected();
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, IBinder service) {
            try {
                // Linking first means a binder that is already dead throws here, and then it is
                // neither stored nor reported.
                service.linkToDeath(deathRecipient, 0);
                binder = service;
                notifyConnected();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logTagged("libDevice", "err:" + e);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            Logger.logTagged("libDevice", "ComponentName:" + className + " thread:" + Thread.currentThread().getName());
            notifyDisconnected();
        }
    };

    IBinder binder;

    ServiceListener listener;

    public interface ServiceListener {
        void onConnected(IBinder binder);

        void onDisconnected();
    }

    public ServiceBinder() {
    }

    public final void bind(Intent serviceIntent, ServiceListener serviceListener) {
        listener = serviceListener;
        handler = HandlerFactory.obtain(null);

        // When already connected with a binder, no new bind is attempted.
        if (connected.get() && null != binder) {
            notifyConnected();
        } else {
            if (null != AppContext.getContext()) {
                try {
                    AppContext.getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (Throwable e) {
                    Logger.logTagged("libDevice", "error-->" + e);
                    notifyDisconnected();
                }
            }
        }
    }

    public final void unbind() {
        try {
            if (null != serviceConnection && null != binder && null != AppContext.getContext()) {
                AppContext.getContext().unbindService(serviceConnection);
            }
        } catch (Throwable e) {
            Logger.logTagged("libDevice", "error-->" + e);
        } finally {
            // Reports the disconnect even when nothing was bound or unbindService threw.
            notifyDisconnected();
        }
    }

    final void notifyConnected() {

        if (connected.compareAndSet(false, true)) {
            if (handler.getLooper() == Looper.myLooper()) {
                if (null != listener) {
                    listener.onConnected(binder);
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            // binder is read when the post runs, not when it was queued.
                            listener.onConnected(binder);
                        }
                    }
                });
            }
        }
    }

    final void notifyDisconnected() {
        if (connected.compareAndSet(true, false)) {
            try {
                // Unlinking may throw if the binder already died; that is ignored so the listener
                // still hears of the disconnect.
                binder.unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {

            }
            // Cleared before the listener is told, so a later unbind skips unbindService.
            binder = null;
            if (handler.getLooper() == Looper.myLooper()) {
                if (null != listener) {
                    listener.onDisconnected();
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onDisconnected();
                        }
                    }
                });
            }
        }
    }

}
