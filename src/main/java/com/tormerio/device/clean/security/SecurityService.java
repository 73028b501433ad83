package com.tormerio.device.clean.security;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvevan.cleaner.fast.power.AppSecurityService;

/**
 * The bound service of the virus engine: clients get the process's AppSecurityService binder.
 */
public class SecurityService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return AppSecurityService.getInstance();
    }
}
