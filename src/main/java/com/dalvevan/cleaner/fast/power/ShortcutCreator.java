/*
 * Asks the launcher to pin a home-screen shortcut built from an id, icon, label and intent, and
 * the three-argument overload supplies the default boost icon. Every platform call goes through
 * reflection. If a class or method is missing or a call fails, the exception is only printed and
 * no shortcut is requested.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ShortcutCreator {

    @TargetApi(Build.VERSION_CODES.O)
    public static void createPinnedShortcut(Context context, String id, String title, Intent shortcutIntent) {
        createPinnedShortcut(context, id, Icon.createWithResource(context, R.drawable.one_tap_boost_icon), title, shortcutIntent);
    }

    // The shortcut service and builder are reached through reflection.
    @TargetApi(Build.VERSION_CODES.O)
    public static void createPinnedShortcut(Context context, String id, Icon icon, String title, Intent shortcutIntent) {
        // Intents without an action are ignored, and no shortcut is requested for them.
        if (!TextUtils.isEmpty(shortcutIntent.getAction())) {
            Object shortcutManager = context.getSystemService("shortcut");
            try {
                // When the launcher cannot pin shortcuts, nothing happens and no exception is
                // raised.
                if ((Boolean) shortcutManager.getClass().getMethod("isRequestPinShortcutSupported").invoke(shortcutManager)) {
                    Class<?> shortcutBuilderClass = Class.forName("android.content.pm.ShortcutInfo$Builder");
                    Object shortcutBuilder = shortcutBuilderClass.getConstructor(Context.class, String.class).newInstance(context, id);
                    // Unlike the getMethod calls below, getDeclaredMethod finds setIcon only when
                    // the builder class itself declares it.
                    Method setIconMethod = shortcutBuilder.getClass().getDeclaredMethod("setIcon", Icon.class);
                    setIconMethod.invoke(shortcutBuilder, icon);
                    Method setShortLabelMethod = shortcutBuilder.getClass().getMethod("setShortLabel", CharSequence.class);
                    setShortLabelMethod.invoke(shortcutBuilder, title);
                    Method setIntentMethod = shortcutBuilder.getClass().getMethod("setIntent", Intent.class);
                    setIntentMethod.invoke(shortcutBuilder, shortcutIntent);
                    Method buildMethod = shortcutBuilder.getClass().getMethod("build");
                    Object shortcutInfo = buildMethod.invoke(shortcutBuilder);
                    // The parameter type comes from the built object's runtime class, so the
                    // lookup matches the ShortcutInfo parameter.
                    Method requestPinShortcutMethod = shortcutManager.getClass().getMethod("requestPinShortcut", shortcutInfo.getClass(), IntentSender.class);
                    // A null IntentSender means no callback is sent after the user accepts the
                    // pin.
                    requestPinShortcutMethod.invoke(shortcutManager, shortcutInfo, null);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }
}
