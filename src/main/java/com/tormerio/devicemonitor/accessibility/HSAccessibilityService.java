package com.tormerio.devicemonitor.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityEvent;

import com.dalvevan.cleaner.fast.power.AccessibilityRequest;

/**
 * The app's accessibility service. While the user has it on, every event goes to the requests
 * added with addRequest (the app's accessibility monitor and tasks), and it performs global
 * actions for them.
 */
public class HSAccessibilityService extends AccessibilityService {
    private static final SparseArray<AccessibilityRequest> requests = new SparseArray<>();
    private static volatile HSAccessibilityService instance;
    private static int nextRequestId = 1;

    public static HSAccessibilityService getInstance() {
        return instance;
    }

    public static boolean isEnabled() {
        return instance != null;
    }

    /** Adds a request for the events; the id removes it again. */
    public static int addRequest(AccessibilityRequest request) {
        synchronized (requests) {
            int id = nextRequestId++;
            requests.put(id, request);
            return id;
        }
    }

    public static void removeRequest(int requestId) {
        synchronized (requests) {
            requests.remove(requestId);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityRequest[] targets;
        synchronized (requests) {
            targets = new AccessibilityRequest[requests.size()];
            for (int i = 0; i < targets.length; i++) {
                targets[i] = requests.valueAt(i);
            }
        }
        for (AccessibilityRequest request : targets) {
            request.onAccessibilityEvent(event);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
