/*
 * Lets other components query and drive HSAccessibilityService through a binder returned from
 * onBind. The binder lives only between onCreate and onDestroy, and each of its methods forwards
 * to static members of HSAccessibilityService, so this service holds no request state of its own.
 */
package com.tormerio.device.accessibility.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalvevan.cleaner.fast.power.AccPartnerInterface;
import com.dalvevan.cleaner.fast.power.AccessibilityRequest;
import com.tormerio.devicemonitor.accessibility.HSAccessibilityService;

/**
 * Exposes part of the accessibility service behavior to other consumers through a binder.
 */
public class HSAccPartnerService extends Service {
    AccessibilityBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, so every client that binds receives the same binder
        // object.
        binder = new AccessibilityBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction onBind would return null.
        binder = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final class AccessibilityBinder extends AccPartnerInterface.Stub {
        @Override
        public final boolean isAccessibilityEnabled() throws RemoteException {
            return HSAccessibilityService.isEnabled();
        }

        @Override
        public final int addRequest(AccessibilityRequest request) throws RemoteException {
            return HSAccessibilityService.addRequest(request);
        }

        @Override
        public final void removeRequest(int requestId) throws RemoteException {
            HSAccessibilityService.removeRequest(requestId);
        }

        @Override
        public final boolean performGlobalAction(int actionCode) throws RemoteException {
            // Global actions are refused below Jelly Bean, where
            // AccessibilityService.performGlobalAction does not exist.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return false;
            }
            // getInstance() is checked first, so the call returns false instead of throwing while
            // the accessibility service is not running.
            return HSAccessibilityService.getInstance() != null
                    && HSAccessibilityService.getInstance().performGlobalAction(actionCode);
        }
    }
}
