package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** In-process actions: observers register for an action name and are called when it is sent. */
public final class ActionCenter {
    private static final Map<String, List<ActionObserver>> observers = new ConcurrentHashMap<>();

    private ActionCenter() {
    }

    public static void register(String action, ActionObserver observer) {
        if (!observers.containsKey(action)) {
            observers.put(action, new CopyOnWriteArrayList<ActionObserver>());
        }
        observers.get(action).add(observer);
    }

    public static void unregister(ActionObserver observer) {
        for (List<ActionObserver> list : observers.values()) {
            list.remove(observer);
        }
    }

    public static void send(String action) {
        send(action, new Bundle());
    }

    public static void send(String action, Bundle bundle) {
        List<ActionObserver> list = observers.get(action);
        if (list != null) {
            for (ActionObserver observer : new ArrayList<>(list)) {
                observer.onAction(action, new ActionData(bundle));
            }
        }
    }
}
