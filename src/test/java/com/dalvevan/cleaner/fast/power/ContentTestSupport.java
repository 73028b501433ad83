package com.dalvevan.cleaner.fast.power;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Shared set-up of the content tests: the registrations OptimizerApplication makes, config values
 * a test needs on top of config-r.ya (ConfigReader.load() restores the file), the network state.
 */
final class ContentTestSupport {

    /** The done page registrations of OptimizerApplication (main process). */
    static void registerDonePage() {
        DonePageListManager cards = DonePageListManager.getInstance();
        cards.register(new AppLockCardFactory());
        cards.register(new BatterySaverCardFactory());
        cards.register(new CpuCoolerCardCreator());
        cards.register(new AdItemFactory());
        cards.register(new ScanFileCardFactory());
        cards.register(new GameBoosterCardFactory());
        cards.register(new JunkCleanCardFactory());
        cards.register(new MemoryBoostCardFactory());
        cards.register(new SecurityDoneCardFactory());
        cards.register(new AutoBoosterDoneCardFactory());
    }

    /** Puts value at path in the loaded config. */
    @SuppressWarnings("unchecked")
    static void setConfig(Object value, String... path) throws Exception {
        ConfigReader.getValue("Application");
        Field rootField = ConfigReader.class.getDeclaredField("root");
        rootField.setAccessible(true);
        Map<String, Object> node = (Map<String, Object>) rootField.get(null);
        for (int i = 0; i < path.length - 1; i++) {
            Object child = node.get(path[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                node.put(path[i], child);
            }
            node = (Map<String, Object>) child;
        }
        node.put(path[path.length - 1], value);
    }

    /** A new object of a singleton class, through its private constructor. */
    static <T> T fresh(Class<T> type) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** Drops a lazily created singleton, so the next getInstance() builds it for this test's app. */
    static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
