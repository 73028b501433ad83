/*
 * Keeps danger and safe card factories keyed by string in one singleton and turns them into
 * ordered card lists. Config lists read through ConfigReader set the order, and each key is kept
 * only if a factory is registered for it and its condition holds. Virus entries from
 * SecurityResultHolder bypass the maps.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CardRegistry {
    private Map<String, DangerCardInfo> dangerCards;
    private Map<String, SafeCardInfo> safeCards;

    private CardRegistry() {
        dangerCards = new HashMap<>();
        safeCards = new HashMap<>();
    }

    public void registerDangerCard(DangerCardInfo cardInfo) {
        // Registering a second factory with the same key replaces the first, because HashMap.put
        // overwrites.
        dangerCards.put(cardInfo.getKey(), cardInfo);
    }

    public void registerSafeCard(SafeCardInfo cardInfo) {
        safeCards.put(cardInfo.getKey(), cardInfo);
    }

    public List<DangerCard> getDangerCards(boolean forPendingItems) {
        List<DangerCard> list = new ArrayList<>();

        // Virus cards always come first, in holder order: pending items become VirusAppCard and
        // ignored items become VirusApkCard.
        if (forPendingItems) {
            for (HSSecurityInfo info : SecurityResultHolder.getInstance().pendingItems) {
                list.add(new VirusAppCard(info));
            }
        } else {
            for (HSSecurityInfo info : SecurityResultHolder.getInstance().ignoredItems) {
                list.add(new VirusApkCard(info));
            }
        }

        // Any exception here, such as a missing or non-list config entry, is swallowed, and the
        // list keeps whatever was already added, at least the virus cards.
        try {

            List<String> dangerCardsList = (List<String>) ConfigReader.getList("Application", "Modules", "Security", "ScanResult", "DangerCardList");
            // Config order decides card order. Keys without a registered factory are skipped, and
            // a key listed twice yields two cards.
            for (String key : dangerCardsList) {
                if (dangerCards.containsKey(key)) {
                    if (dangerCards.get(key).isApplicable())
                        list.add(dangerCards.get(key).createCard());
                }
            }

        } catch (Exception e) {
        }

        return list;
    }

    public List<SafeCard> getSafeCards(boolean scanFinished) {
        List<SafeCard> list = new ArrayList<>();

        // Before the scan finishes, the result is always an empty list.
        if (scanFinished) {
            try {

                List<String> safeCardsList = (List<String>) ConfigReader.getList("Application", "Modules", "Security", "ScanResult", "SafeCardList");
                for (String item : safeCardsList) {
                    // VirusApp is not looked up in the map; it yields a SafeAppCard only when no
                    // pending virus items remain.
                    if (TextUtils.equals("VirusApp", item)) {
                        if (SecurityResultHolder.getInstance().pendingItems.isEmpty()) {
                            list.add(new SafeAppCard());
                        }
                    } else if (safeCards.containsKey(item)) {
                        if (safeCards.get(item).isEligible())
                            list.add(safeCards.get(item).createSafeCard());
                    }
                }

            } catch (Exception e) {
            }
        }

        return list;
    }

    public static final class RegistryHolder {
        /**
         * Created when RegistryHolder is first used, and JVM class initialization makes it the
         * single instance.
         */
        private static final CardRegistry INSTANCE = new CardRegistry();

        public static CardRegistry getInstance() {
            return INSTANCE;
        }
    }
}
