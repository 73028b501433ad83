package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

/**
 * Engine-side answers of an update-info check made during an ability switch.
 */
public final class SecurityEngineManager {
    public interface EngineInfoListener {
        void onEngineInfo(HSSecurityEngineInfo info);

        void onError(int code, String message);
    }
}
