/*
 * Decides whether the battery card may be recommended and builds that card. checkValid runs four
 * checks in order and stops at the first failure: the config Enable flag, the battery temperature
 * against an alarm level, the time since the last real clean, and the time since the card was last
 * shown. Creating BatteryContent's view stores the display time that the last check reads, so
 * showing the card holds it back for the configured interval.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Decides whether the "Battery" content may be recommended. The result always reaches the callback
 * from within checkValid.
 */
public final class BatteryContentCreator implements RecommendListener {
    @Override
    public final void checkValid(ContentCreator.ValidityCallback callback) {
        boolean result;
        if (!ConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule",
                "Content", "Battery", "Enable"})) {
            result = false;
            Logger.log("RR_CONTENT", "BatteryForSmartLockContentCreator isValid() result = false. reason: is not enabled in config");
        } else {
            float temperature = BatteryMonitor.getInstance().temperature;
            // A negative reading is treated as 40 degrees.
            if (temperature < 0) {
                temperature = 40;
            }
            // With the default alarm of 40, a negative reading, set to 40 above, passes this
            // check, since 40 is not below 40.
            if (temperature < ConfigReader.getFloat(40f, new String[]{"Application", "ContentRecommendRule",
                    "Content", "Battery", "BatteryTemperatureAlarm"})) {
                result = false;
                Logger.log("RR_CONTENT", "BatteryForSmartLockContentCreator isValid()  return false, because temperature less than BatteryTemperatureAlarm");
            } else if (System.currentTimeMillis() - BatterySaverProvider.getRealCleanTime() <
                    ConfigReader.getFloat(0.5f, new String[]{"Application", "ContentRecommendRule", "Content",
                            "Battery", "CleanedTimeCheck"}) * 60f * 60f * 1000f) {
                // Config hours become milliseconds: the default 0.5 gives 0.5 × 60 × 60 × 1000 =
                // 1,800,000 ms, so a real clean within the last 30 minutes blocks the card.
                result = false;
                Logger.log("RR_CONTENT", "BatteryForSmartLockContentCreator isValid()  return false, because clean time less than CleanedTimeCheck");
            } else {
                // The default 6 hours is 21,600,000 ms; the card passes once at least that long
                // has gone by since the stored display time.
                result = (System.currentTimeMillis() - PreferenceStore.get(AppContext.getInstance(),
                        "optimizer_battery_content").getLong("PREF_KEY_BATTERY_LAST_DISPLAY_TIMESTAMP") >=
                        (long) (ConfigReader.getFloat(6f, new String[]{"Application", "ContentRecommendRule", "Content", "Battery", "TimeIntervalInHour"}) * 60f * 60f * 1000f));
                Logger.log("RR_CONTENT", "BatteryForSmartLockContentCreator isValid() result = " + result);
            }
        }
        callback.onResult(result);
    }

    @Override
    public final String getContentId() {
        return "Battery";
    }

    public AppLockContent2 createAppLockContent() {
        return new BatteryContent();
    }

    /**
     * The charging screen's card: the battery temperature, and a tap that opens the battery saver.
     */
    static final class BatteryContent implements AppLockContent2, ChargingEvents {

        @Override
        public String getContentKey() {
            return "Battery";
        }

        @Override
        public void release() {
        }

        @Override
        public View createAppLockView(final ContentListener2 listener) {
            // The temperature is cast to int, so 38.7 shows as 38.
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.ij, null);
            ((TextView) view.findViewById(R.id.a8y)).setText(AppContext.getContext().getString(R.string.fm,
                    (int) BatteryMonitor.getInstance().temperature));
            ((TextView) view.findViewById(R.id.a8w)).setText(R.string.w9);
            ((TextView) view.findViewById(R.id.a8v)).setText(R.string.m5);
            // One listener serves both the card body and the action text: it opens MainActivity
            // with the battery save jump extra, CLEAR_TOP with SINGLE_TOP reusing an existing
            // MainActivity instead of stacking a new one, then reports the Battery event to the
            // listener.
            View.OnClickListener saveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                    AppContext.getContext().startActivity(intent);
                    listener.onEvent("Battery");
                }
            };
            view.findViewById(R.id.anf).setOnClickListener(saveListener);
            view.findViewById(R.id.a8v).setOnClickListener(saveListener);
            // BatteryContentCreator holds the card back for TimeIntervalInHour after this.
            PreferenceStore.get(AppContext.getInstance(), "optimizer_battery_content")
                    .putLong("PREF_KEY_BATTERY_LAST_DISPLAY_TIMESTAMP", System.currentTimeMillis());
            return view;
        }
    }
}
