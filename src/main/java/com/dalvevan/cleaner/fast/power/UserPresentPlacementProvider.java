package com.dalvevan.cleaner.fast.power;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Contents waiting for the user: each one registered while the phone is locked is launched, once,
 * when the user unlocks it.
 */
public final class UserPresentPlacementProvider {

    private static final List<IUserPresentDynamicContent> contents = new ArrayList<>();
    private static BroadcastReceiver receiver;

    /** True while the screen is on and unlocked. */
    public static boolean isUserPresented() {
        Context context = AppContext.getContext();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return pm.isInteractive() && !km.isKeyguardLocked();
    }

    /** A content already waiting under the same name is replaced. */
    public static synchronized void register(IUserPresentDynamicContent content) {
        unregister(content);
        contents.add(content);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    List<IUserPresentDynamicContent> pending;
                    synchronized (UserPresentPlacementProvider.class) {
                        pending = new ArrayList<>(contents);
                        contents.clear();
                    }
                    for (IUserPresentDynamicContent item : pending) {
                        item.launch();
                    }
                }
            };
            AppContext.getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
    }

    public static synchronized void unregister(IUserPresentDynamicContent content) {
        for (int i = contents.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(contents.get(i).getName(), content.getName())) {
                contents.remove(i);
            }
        }
    }
}
