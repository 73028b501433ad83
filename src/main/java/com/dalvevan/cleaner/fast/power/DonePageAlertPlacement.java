/*
 * Decides whether the done-page alert slot shows content, using the one instance kept in Holder.
 * tryToShowContent first asks the ContentHolder for unconditional content, which succeeds with no
 * frequency check. Otherwise the slot must pass PlacementLimiter and a visit-count schedule, and
 * valid normal content must exist; in that case the show is recorded with PlacementLimiter. The
 * visit count is the one DonePageActivity4 raises in onPostCreate.
 */
package com.dalvevan.cleaner.fast.power;

public final class DonePageAlertPlacement {

    /**
     * The two config paths differ only in their last part, Priority for normal and UnConditional
     * for unconditional weights.
     */
    private ContentHolder<AlertContent> contentHolder = new ContentHolder<>(
            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "Priority"},
            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "UnConditional"}
    );

    private DonePageAlertPlacement() {
    }

    public final boolean tryToShowContent() {
        // Starts true; only the unavailable-placement and no-normal-content branches set it to
        // false.
        boolean showSucceed = true;
        final AlertContent unconditionalContent = contentHolder.getValidUnconditionalContent();
        // Unconditional content skips both the availability check and recordShown.
        if (unconditionalContent != null) {
            Logger.info("RR_PLACEMENT", "DonePageAlertPlacement tryToShowContent() succeed. content is unconditional content:" + unconditionalContent.getContentKey());
        } else if (!isPlacementAvailable()) {
            Logger.info("RR_PLACEMENT", "DonePageAlertPlacement tryToShowContent() failed. placement unavailable");
            showSucceed = false;
        } else {
            final AlertContent normalContent = contentHolder.getValidNormalContent();
            if (normalContent == null) {
                Logger.info("RR_PLACEMENT", "DonePageAlertPlacement tryToShowContent() failed. doesn't have valid normalContent");
                showSucceed = false;
            } else {
                // Only a normal-content show is counted against PlacementLimiter.
                recordShown();
                Logger.info("RR_PLACEMENT", "DonePageAlertPlacement tryToShowContent() succeed. content is normal content:" + normalContent.getContentKey());
            }
        }
        return showSucceed;
    }

    private static boolean isPlacementAvailable() {
        boolean isAvailable = false;
        if (!PlacementLimiter.SingletonHolder.getInstance().isPlacementAvailable()) {
            Logger.info("RR_PLACEMENT", "DonePageAlertPlacement isPlacementAvailable() false due to unexpected placements unavailable");
            return isAvailable;
        }
        int enterDoneCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_done_page_alert_placement")
                .getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0);
        // Tolerance is read with default 10 and InitialValue with default 1 when config gives no
        // value.
        int Tolerance = ConfigReader.getInt(10, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "Tolerance"});
        int InitialValue = ConfigReader.getInt(1, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "InitialValue"});
        // Zero or negative tolerance opens the slot on exactly one visit, when the count equals
        // InitialValue.
        if (Tolerance <= 0) {
            isAvailable = enterDoneCount == InitialValue;
        } else if (Tolerance == 1) {
            // Tolerance 1 opens the slot on every visit from InitialValue on.
            isAvailable = enterDoneCount >= InitialValue;
        } else {
            // With Tolerance 10 and InitialValue 1, counts 1, 11 and 21 pass; 5 fails because
            // (5-1)%10 is 4, and 0 fails the lower bound.
            isAvailable = (enterDoneCount - InitialValue) % Tolerance == 0 && (enterDoneCount >= InitialValue);
        }
        if (isAvailable) {
            Logger.info("RR_PLACEMENT", "DonePageAlertPlacement  isPlacementAvailable() true");
        } else {
            Logger.info("RR_PLACEMENT", "DonePageAlertPlacement isPlacementAvailable() false because enter done count is not satisfied. enterDoneCount=" + enterDoneCount
                    + " initialValue=" + InitialValue + " interval=" + Tolerance);
        }
        return isAvailable;
    }

    private static void recordShown() {
        PlacementLimiter.SingletonHolder.getInstance().recordShown();
    }

    public static final class Holder {
        /**
         * Built eagerly when Holder is first used, so every caller shares one instance.
         */
        private static final DonePageAlertPlacement instance = new DonePageAlertPlacement();

        public static DonePageAlertPlacement getInstance() {
            return instance;
        }
    }
}
