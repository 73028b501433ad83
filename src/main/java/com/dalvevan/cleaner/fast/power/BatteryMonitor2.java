/*
 * Keeps the latest battery level, voltage, temperature and technology from ACTION_BATTERY_CHANGED
 * broadcasts and estimates the remaining battery time from them. One instance, created on first
 * use of SingletonHolder, registers the receiver on the application context and updates its fields
 * on each broadcast. The estimate multiplies the charge percentage by a per-percent factor built
 * from three parts: the ratio of charge_full to design capacity, a curve over the percentage, and
 * a screen-and-capacity factor.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class BatteryMonitor2 {
    /**
     * Initialised once, before the constructor body runs, from the framework PowerProfile by
     * reflection; a failed lookup gives 0, which makes both the charge_full ratio and the screen
     * factor fall back to 1.
     */
    private int batteryCapacity = readBatteryCapacity();

    /**
     * Stays at 100 until a broadcast carries a valid level and scale.
     */
    float batteryPercent = 100;
    int level = -1;
    int scale = -1;
    int voltage = -1;
    int temperature = -1;
    String technology = "Unknown";

    private BatteryMonitor2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        BroadcastReceiver batteryChangeReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                BatteryMonitor2.this.onReceive(intent);
            }
        };

        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // straight away.
        AppContext.getContext().
                registerReceiver(batteryChangeReceiver,
                        filter);
    }

    public static final class SingletonHolder {
        private static final BatteryMonitor2 instance = new BatteryMonitor2();

        public static BatteryMonitor2 getInstance() {
            return instance;
        }
    }


    private void onReceive(Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            level = intent.getIntExtra("level", -1);
            scale = intent.getIntExtra("scale", -1);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            // Can become null when the broadcast lacks this extra.
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            if (level >= 0 && scale > 0) {
                // For example, level 45 with scale 100 gives 45.0, and a scale of 200 would give
                // 22.5.
                batteryPercent = (level * 100) / (float) scale;
            }
        }
    }


    public final float getTemperature() {
        // The extra is in tenths of a degree Celsius, so 312 gives 31.2; before any broadcast this
        // returns -0.1.
        return temperature / 10f;
    }

    /**
     * Each percent counts for factor minutes. At 50 percent, with a ratio of 1 and a screen factor
     * of 1, the curve gives 2.925·atan(2)+6.5 ≈ 9.74, so about 9.74 × 50 × 60000 ≈ 29,214,000 ms.
     * At 0 percent, one percent's worth, factor × 60000, is returned.
     */
    public final long getRemainingMillis() {
        // return remaining millis
        float factor = computeAdjustment();
        return batteryPercent == 0f ?
                Float.valueOf(factor * 60000f).longValue() :
                Float.valueOf(factor * (batteryPercent * 60f * 1000f)).longValue();
    }

    /**
     * With 29,214,000 ms this gives 8 hours.
     */
    public final long getRemainingHours() {
        return (getRemainingMillis() / (1000 * 60 * 60));
    }

    /**
     * With 29,214,000 ms, the 414,000 ms left over after whole hours gives 6 minutes.
     */
    public final long getRemainingMinutes() {
        return ((getRemainingMillis() % (1000 * 60 * 60)) / (1000 * 60));
    }

    /**
     * @return battery capacity
     */
    private static int readBatteryCapacity() {
        double batteryCapacity = 0;
        try {
            final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
            Object powerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(AppContext.getContext());
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("e:" + e.getMessage());
        }

        return Double.valueOf(batteryCapacity).intValue();
    }

    private float computeAdjustment() {
        return readChargeFullRatio() * computeCurveFactor(batteryPercent) * getScreenFactor();
    }

    private float readChargeFullRatio() {
        float ratio = 1;
        File file = new File("/sys/class/power_supply/battery/charge_full");
        if (file.exists()) {
            BufferedReader reader = null;
            String result = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                result = reader.readLine();
            } catch (Exception e) {
                // ignore
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            if (result != null) {
                long chargeFull = 0;
                try {
                    // Divided by 1000 to be compared with batteryCapacity. A missing, unreadable
                    // or non-numeric file, or a capacity of 0, leaves the ratio at 1.
                    chargeFull = Long.parseLong(result) / 1000;
                } catch (NumberFormatException e) {
                    // ignore
                }
                if (chargeFull > 0 && batteryCapacity > 0) {
                    ratio = (float) chargeFull / batteryCapacity;
                }
            }
        }
        return ratio > 0 ? ratio : 1;
    }

    /**
     * @return screen factor
     */
    private float getScreenFactor() {
        float factor = 1;
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float pixel = dm.widthPixels * dm.heightPixels;
        // Scales with the cube root of the ratio of 2560×1440 to the screen's pixel count; a
        // 1080×1920 screen has 2,073,600 pixels, giving cbrt(1.778) ≈ 1.21.
        float factorResolution = (float) Math.cbrt(2560f * 1440f / pixel);
        // A capacity of 3220 gives 1, while a capacity of 0 makes the product 0, which is returned
        // as 1.
        float factorCapacity = batteryCapacity / 3220f;
        factor = factorResolution * factor * factorCapacity;

        return factor <= 0 ? 1 : factor;
    }

    /**
     * @param percent [0%, 100%]
     * @return curve factor
     */
    private static float computeCurveFactor(float percent) {
        float factor = 11.7f;
        if (percent > 0) {
            final float BASE_VALUE = 6.5f;
            // Grows with percent from just above 6.5 toward about 10.38 at 100, since atan(4) ≈
            // 1.326; a percent of 0 or below uses the fixed 11.7.
            double V = 2.925f * Math.atan(percent / 25) + BASE_VALUE;
            factor = Double.valueOf(V).floatValue();
        }
        return factor > 0 ? factor : 1;
    }

}
