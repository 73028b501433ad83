package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.SecurityService;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * Client side of the security service: listener types and the two facades that bind the service
 * for each request.
 */
public final class ScanEvents {

    /**
     * onProgress gets the total to scan, onFound each reported item with its running count.
     */
    public interface ScanListener {
        void onProgress(int total);

        void onFound(int count, HSSecurityInfo info);

        void onFinished(List<HSSecurityInfo> results);

        void onStopped();
    }

    public interface ScanProgressListener {
        void onProgress(int progress);

        void onCompleted();

        void onFailed(int code, String message);
    }

    public interface AbilityListener {
        void onProgressUpdated(int progress);

        void onScanCompleted(HSSecurityEngineInfo info);

        void onFailed(int code, String message);
    }

    public interface EngineInfoListener {
        void onScanCompleted(HSSecurityEngineInfo info);

        void onFailed(int code, String message);
    }

    static Intent serviceIntent() {
        return new Intent(AppContext.getContext(), SecurityService.class);
    }

    /**
     * Virus scans. Only the latest startScan can be left through removeListener.
     */
    public static final class ScannerHolder {
        private static final ScannerHolder INSTANCE = new ScannerHolder();
        private HSAppFilter filter;
        private ScanCallbackDispatcher dispatcher;

        public static ScannerHolder getInstance() {
            return INSTANCE;
        }

        public void setFilter(HSAppFilter filter) {
            this.filter = filter;
        }

        public void startScan(int type, ScanListener listener) {
            ScanCallbackDispatcher scanDispatcher = new ScanCallbackDispatcher();
            scanDispatcher.running.set(true);
            scanDispatcher.addListener(listener);
            dispatcher = scanDispatcher;
            ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(serviceIntent(), new AppScanServiceListener(scanDispatcher, serviceBinder, type, filter));
        }

        public void scan(List<HSSecurityInfo> list, ScanListener listener) {
            ScanCallbackDispatcher scanDispatcher = new ScanCallbackDispatcher();
            scanDispatcher.running.set(true);
            scanDispatcher.addListener(listener);
            ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(serviceIntent(), new SecurityInfoScanServiceListener(scanDispatcher, serviceBinder, list));
        }

        /**
         * A running scan left without listeners is cancelled.
         */
        public void removeListener(ScanListener listener) {
            ScanCallbackDispatcher scanDispatcher = dispatcher;
            if (scanDispatcher == null || listener == null) {
                return;
            }
            scanDispatcher.listeners.remove(listener);
            if (scanDispatcher.listeners.isEmpty() && scanDispatcher.running.get()) {
                scanDispatcher.cancelScan();
            }
        }
    }

    /**
     * Engine requests: update info, database update and ability-mode switch.
     */
    public static final class Holder {
        private static final Holder INSTANCE = new Holder();
        private EngineCallbackDispatcher abilityDispatcher;

        public static Holder getInstance() {
            return INSTANCE;
        }

        public void checkEngineUpdateInfo(EngineInfoListener listener) {
            SecurityScanSession session = new SecurityScanSession();
            session.pending.set(true);
            ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(serviceIntent(), new EngineInfoServiceListener(session, HandlerFactory.create(null), listener, serviceBinder));
        }

        public void updateEngine(ScanProgressListener listener) {
            SecurityScanSession session = new SecurityScanSession();
            session.running.set(true);
            session.listeners.put(listener, HandlerFactory.create(null));
            ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(serviceIntent(), new EngineUpdateServiceListener(session, serviceBinder));
        }

        public void switchToAbilityMode(int mode, AbilityListener listener) {
            EngineCallbackDispatcher dispatcher = new EngineCallbackDispatcher();
            dispatcher.active.set(true);
            dispatcher.listeners.put(listener, HandlerFactory.create(null));
            abilityDispatcher = dispatcher;
            ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(serviceIntent(), new AbilityModeSwitchConnection(dispatcher, serviceBinder, mode));
        }

        public void cancelAbilityMode() {
            if (abilityDispatcher != null) {
                abilityDispatcher.stopEngine();
            }
        }
    }
}
