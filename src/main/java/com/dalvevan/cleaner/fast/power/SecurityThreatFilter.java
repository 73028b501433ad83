/*
 * Decides whether a scanned app counts as a security threat, using a whitelist and virus-type
 * switches read from config on every call. With the huge virus engine, any app with a nonzero
 * danger level is a threat and the whitelist is not consulted. Otherwise a whitelisted package is
 * never a threat, and a dangerous app counts only when its e() value matches an enabled type,
 * ignoring case.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class SecurityThreatFilter {

    public static boolean isThreat(HSSecurityInfo app) {
        List<String> whitePackages = ConfigReader.getList("Application", "Modules", "Security", "WhiteList");
        List<String> enabledVirusTypes = new ArrayList<>();
        // If the VirusType map is missing or holds a null value, the exception is swallowed and
        // enabledVirusTypes keeps what was gathered so far. When that list is empty, the non-huge
        // path reports no threats.
        try {
            Map<String, Boolean> virusTypeSwitches = ConfigReader.getMap("Application", "Modules", "Security", "VirusType");
            for (Map.Entry<String, Boolean> entry : virusTypeSwitches.entrySet()) {
                if (entry.getValue()) {
                    enabledVirusTypes.add(entry.getKey());
                }
            }
        } catch (Exception ignored) {
        }

        boolean hugeVirusEngine = SecurityProvider.isHugeVirusEngine(AppContext.getContext());
        if (!hugeVirusEngine && null != whitePackages) {
            for (String whitePackage : whitePackages) {
                if (whitePackage.equalsIgnoreCase(app.getPackageName())) {
                    return false;
                }
            }
        }

        if (app.getDangerLevel() != 0) {
            if (hugeVirusEngine) {
                return true;
            }

            for (String virusType : enabledVirusTypes) {
                if (app.e().equalsIgnoreCase(virusType)) {
                    return true;
                }
            }
        }

        return false;
    }
}
