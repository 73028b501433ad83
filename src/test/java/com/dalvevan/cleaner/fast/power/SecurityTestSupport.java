package com.dalvevan.cleaner.fast.power;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tormerio.device.clean.security.SecurityService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Test helpers of the security area: the bound security service, installed packages, waiting.
 */
final class SecurityTestSupport {
    static final String VIRUS_PACKAGE = "com.androidantivirus.testvirus";

    private SecurityTestSupport() {
    }

    /** Lets bindService(SecurityService) connect to the service's real binder, as the system would. */
    static void bindSecurityService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SecurityService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SecurityService.class),
                Robolectric.buildService(SecurityService.class, intent).create().get().onBind(intent));
    }

    static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads run meanwhile. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
