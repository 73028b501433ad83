/*
 * Stores the app's on/off settings behind a content provider. Static wrappers pack a value into a
 * Bundle and send it, with a method name, to the provider's base URI through ProviderClient; they
 * then unpack the reply. call() matches the same method names and reads or writes a
 * PreferenceStore named optimizer_setting, and each setting falls back to its own default when
 * nothing is stored. The boolean wrapper getters treat a null reply as off, except the temperature
 * unit, which treats it as Celsius. Some setters then signal a change on a per-setting path URI,
 * and the standard query, insert, update, delete and getType entry points return nothing, so
 * call() is the only working path.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

/**
 * The provider holds no instance state of its own. Each call() fetches the preference store by
 * name, so every instance and every wrapper shares state only through that store.
 */
public class CallAssistantManager extends ContentProvider {

    /**
     * Bundle keys used in both directions between the wrappers and call(). KEY_IS_OPEN carries
     * most on/off values, including the auto-booster closed-before reply. KEY_IS_CLOSED carries
     * the smart charging and locker closed-before flags, KEY_WAS_OPENED the opened-before flags,
     * KEY_IS_CELSIUS the temperature unit, and KEY_MODULE_TYPE the last setting module as an int.
     */
    private static final String KEY_IS_OPEN = "KEY_IS_OPEN";
    private static final String KEY_IS_CLOSED = "KEY_IS_CLOSED";
    private static final String KEY_MODULE_TYPE = "KEY_MODULE_TYPE";
    private static final String KEY_WAS_OPENED = "KEY_WAS_OPENED";
    private static final String KEY_IS_CELSIUS = "KEY_IS_CELSIUS";

    /**
     * Method names passed as the first argument of call(). A wrapper and its matching case must
     * use the same constant. A name with no case in call() gets back an empty Bundle, which the
     * boolean getters read as false.
     */
    private static final String METHOD_GET_NOTIFICATION_TOGGLE_SWITCH = "METHOD_GET_NOTIFICATION_TOGGLE_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_TOGGLE_SWITCH = "METHOD_SET_NOTIFICATION_TOGGLE_SWITCH";
    private static final String METHOD_IS_AUTO_BOOSTER_OPENED_USER_OP = "METHOD_IS_AUTO_BOOSTER_OPENED_USER_OP";
    private static final String METHOD_SWITCH_AUTO_BOOSTER_USER_OP = "METHOD_SWITCH_AUTO_BOOSTER_USER_OP";
    private static final String METHOD_IS_AUTO_BOOSTER_USER_CLOSED_BOFORE = "METHOD_IS_AUTO_BOOSTER_USER_CLOSED_BOFORE";
    private static final String METHOD_GET_SMART_CHARGING_SWITCH = "METHOD_GET_SMART_CHARGING_SWITCH";
    private static final String METHOD_SET_SMART_CHARGING_SWITCH = "METHOD_SET_SMART_CHARGING_SWITCH";
    private static final String METHOD_GET_SMART_LOCKER_SWITCH = "METHOD_GET_SMART_LOCKER_SWITCH";
    private static final String METHOD_SET_SMART_LOCKER_SWITCH = "METHOD_SET_SMART_LOCKER_SWITCH";
    private static final String METHOD_GET_SMART_LOCKER_OPENED_BEFORE = "METHOD_GET_SMART_LOCKER_OPENED_BEFORE";
    private static final String METHOD_GET_SMART_CHARGING_SWITCH_LAST_SETTING_MODULE = "METHOD_GET_SMART_CHARGING_SWITCH_LAST_SETTING_MODULE";
    private static final String METHOD_GET_CHARGING_FULL_POWER_NOTICE_SWITCH = "METHOD_GET_CHARGING_FULL_POWER_NOTICE_SWITCH";
    private static final String METHOD_SET_CHARGING_FULL_POWER_NOTICE_SWITCH = "METHOD_SET_CHARGING_FULL_POWER_NOTICE_SWITCH";
    private static final String METHOD_GET_SMART_CHARGING_USER_CLOSED_BEFORE = "METHOD_GET_SMART_CHARGING_USER_CLOSED_BEFORE";
    private static final String METHOD_SET_SMART_CHARGING_USER_CLOSED_BEFORE = "METHOD_SET_SMART_CHARGING_USER_CLOSED_BEFORE";
    private static final String METHOD_GET_SMART_CHARGING_OPENED_BEFORE = "METHOD_GET_SMART_CHARGING_OPENED_BEFORE";
    private static final String METHOD_GET_SMART_LOCKER_USER_CLOSED_BEFORE = "METHOD_GET_SMART_LOCKER_USER_CLOSED_BEFORE";
    private static final String METHOD_GET_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH = "METHOD_GET_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH";
    private static final String METHOD_SET_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH = "METHOD_SET_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH";
    private static final String METHOD_GET_CHARGING_REPORT_SWITCH = "METHOD_GET_CHARGING_REPORT_SWITCH";
    private static final String METHOD_SET_CHARGING_REPORT_SWITCH = "METHOD_SET_CHARGING_REPORT_SWITCH";
    private static final String METHOD_IS_CELSIUS_TEMPERATURE_UNIT = "METHOD_IS_CELSIUS_TEMPERATURE_UNIT";
    private static final String METHOD_SET_TEMPERATURE_UNIT_FLAG = "METHOD_SET_TEMPERATURE_UNIT_FLAG";
    private static final String METHOD_SET_NOTIFICATION_BOOST_SWITCH = "METHOD_SET_NOTIFICATION_BOOST_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_BOOST_SWITCH = "METHOD_GET_NOTIFICATION_BOOST_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_JUNK_SWITCH = "METHOD_SET_NOTIFICATION_JUNK_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_JUNK_SWITCH = "METHOD_GET_NOTIFICATION_JUNK_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_CPU_SWITCH = "METHOD_SET_NOTIFICATION_CPU_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_CPU_SWITCH = "METHOD_GET_NOTIFICATION_CPU_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_SECURITY_SWITCH = "METHOD_SET_NOTIFICATION_SECURITY_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_SECURITY_SWITCH = "METHOD_GET_NOTIFICATION_SECURITY_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_WIFI_BOOST_SWITCH = "METHOD_SET_NOTIFICATION_WIFI_BOOST_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_WIFI_BOOST_SWITCH = "METHOD_GET_NOTIFICATION_WIFI_BOOST_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_BROWSING_HISTORY_SWITCH = "METHOD_SET_NOTIFICATION_BROWSING_HISTORY_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_BROWSING_HISTORY_SWITCH = "METHOD_GET_NOTIFICATION_BROWSING_HISTORY_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_CLIP_BOARD_SWITCH = "METHOD_SET_NOTIFICATION_CLIP_BOARD_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_CLIP_BOARD_SWITCH = "METHOD_GET_NOTIFICATION_CLIP_BOARD_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_BATTERY_SWITCH = "METHOD_SET_NOTIFICATION_BATTERY_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_BATTERY_SWITCH = "METHOD_GET_NOTIFICATION_BATTERY_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH = "METHOD_SET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH = "METHOD_GET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_FULL_SCAN_SWITCH = "METHOD_SET_NOTIFICATION_FULL_SCAN_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_FULL_SCAN_SWITCH = "METHOD_GET_NOTIFICATION_FULL_SCAN_SWITCH";
    private static final String METHOD_SET_NOTIFICATION_GAME_BOOSTER_SWITCH = "METHOD_SET_NOTIFICATION_GAME_BOOSTER_SWITCH";
    private static final String METHOD_GET_NOTIFICATION_GAME_BOOSTER_SWITCH = "METHOD_GET_NOTIFICATION_GAME_BOOSTER_SWITCH";
    private static final String METHOD_SET_CALL_REMINDER_SWITCH = "METHOD_SET_CALL_REMINDER_SWITCH";
    private static final String METHOD_GET_CALL_REMINDER_SWITCH = "METHOD_GET_CALL_REMINDER_SWITCH";
    private static final String METHOD_SET_SYSTEM_SHORTCUT_CENTER_SWITCH = "METHOD_SET_SYSTEM_SHORTCUT_CENTER_SWITCH";
    private static final String METHOD_GET_SYSTEM_SHORTCUT_CENTER_SWITCH = "METHOD_GET_SYSTEM_SHORTCUT_CENTER_SWITCH";
    private static final String METHOD_SET_BLOCKER_REMINDER_SWITCH = "METHOD_SET_BLOCKER_REMINDER_SWITCH";
    private static final String METHOD_GET_BLOCKER_REMINDER_SWITCH = "METHOD_GET_BLOCKER_REMINDER_SWITCH";
    private static final String METHOD_SET_MESSAGE_REMINDER_SWITCH = "METHOD_SET_MESSAGE_REMINDER_SWITCH";
    private static final String METHOD_GET_MESSAGE_REMINDER_SWITCH = "METHOD_GET_MESSAGE_REMINDER_SWITCH";
    private static final String METHOD_GET_APK_REMOVAL_SWITCH = "METHOD_GET_APK_REMOVAL_SWITCH";
    private static final String METHOD_SET_APK_REMOVAL_SWITCH = "METHOD_SET_APK_REMOVAL_SWITCH";
    private static final String METHOD_SET_RESIDUAL_JUNK_SWITCH = "METHOD_SET_RESIDUAL_JUNK_SWITCH";
    private static final String METHOD_GET_RESIDUAL_JUNK_SWITCH = "METHOD_GET_RESIDUAL_JUNK_SWITCH";
    private static final String METHOD_SET_WEATHER_TOGGLE_SWITCH = "METHOD_SET_WEATHER_TOGGLE_SWITCH";
    private static final String METHOD_GET_WEATHER_TOGGLE_SWITCH = "METHOD_GET_WEATHER_TOGGLE_SWITCH";
    private static final String METHOD_SET_WEATHER_REMINDER_SWITCH = "METHOD_SET_WEATHER_REMINDER_SWITCH";
    private static final String METHOD_GET_WEATHER_REMINDER_SWITCH = "METHOD_GET_WEATHER_REMINDER_SWITCH";

    /**
     * Keys inside the optimizer_setting store. If one is renamed, a value already saved under the
     * old key is no longer found, and the matching getter falls back to its default.
     */
    private static final String PREF_KEY_NOTIFICATION_TOGGLE_SWITCH = "PREF_KEY_NOTIFICATION_TOGGLE_SWITCH";
    private static final String PREF_KEY_SWITCH_AUTO_BOOSTER = "PREF_KEY_SWITCH_AUTO_BOOSTER";
    private static final String PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE = "PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE";
    private static final String PREF_KEY_CHARGING_SCREEN_SWITCH = "PREF_KEY_CHARGING_SCREEN_SWITCH";
    private static final String PREF_KEY_CHARGING_SCREEN_SWITCH_LAST_SETTING_MODULE = "PREF_KEY_CHARGING_SCREEN_SWITCH_LAST_SETTING_MODULE";
    private static final String PREF_KEY_SMART_LOCKER_SWITCH = "PREF_KEY_SMART_LOCKER_SWITCH";
    private static final String PREF_KEY_SMART_LOCKER_USER_CLOSED_BEFORE = "PREF_KEY_SMART_LOCKER_USER_CLOSED_BEFORE";
    private static final String PREF_KEY_CHARGING_FULL_POWER_NOTICE_SWITCH = "PREF_KEY_CHARGING_FULL_POWER_NOTICE_SWITCH";
    private static final String PREF_KEY_CHARGING_SCREEN_USER_CLOSED_BEFORE = "PREF_KEY_CHARGING_SCREEN_USER_CLOSED_BEFORE";
    private static final String PREF_KEY_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH = "PREF_KEY_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH";
    private static final String PREF_KEY_CHARGING_REPORT_SWITCH = "PREF_KEY_CHARGING_REPORT_SWITCH";
    private static final String PREF_KEY_TEMPERATURE_UNIT_IS_CELSIUS = "PREF_KEY_TEMPERATURE_UNIT_IS_CELSIUS";
    private static final String PREF_KEY_NOTIFICATION_BOOST_SWITCH = "PREF_KEY_NOTIFICATION_BOOST_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_JUNK_SWITCH = "PREF_KEY_NOTIFICATION_JUNK_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_CPU_SWITCH = "PREF_KEY_NOTIFICATION_CPU_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH = "PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH = "PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH = "PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_CLIP_BOARD_SWITCH = "PREF_KEY_NOTIFICATION_CLIP_BOARD_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_BATTERY_SWITCH = "PREF_KEY_NOTIFICATION_BATTERY_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH = "PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_FULL_SCAN_SWITCH = "PREF_KEY_NOTIFICATION_FULL_SCAN_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_GAME_BOOSTER_SWITCH = "PREF_KEY_NOTIFICATION_GAME_BOOSTER_SWITCH";
    private static final String PREF_KEY_CALL_REMINDER_OPENED = "PREF_KEY_CALL_REMINDER_OPENED";
    private static final String PREF_KEY_SYSTEM_SHORTCUT_CENTER_OPENED = "PREF_KEY_SYSTEM_SHORTCUT_CENTER_OPENED";
    private static final String PREF_KEY_BLOCKER_REMINDER_OPENED = "PREF_KEY_BLOCKER_REMINDER_OPENED";
    private static final String PREF_KEY_MESSAGE_REMINDER_OPENED = "PREF_KEY_MESSAGE_REMINDER_OPENED";
    private static final String PREF_KEY_APK_REMOVAL_SWITCH = "PREF_KEY_APK_REMOVAL_SWITCH";
    private static final String PREF_KEY_RESIDUAL_JUNK_SWITCH = "PREF_KEY_RESIDUAL_JUNK_SWITCH";
    private static final String PREF_KEY_WEATHER_TOGGLE = "PREF_KEY_WEATHER_TOGGLE";
    private static final String PREF_KEY_WEATHER_REMINDER = "PREF_KEY_WEATHER_REMINDER";

    private static Uri getBaseUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".setting/");
    }

    /**
     * 获取Uri
     */
    public static Uri getPathUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName()
                + ".setting/" + path);
    }

    /**
     * 是否显示小窗口通知
     */
    public static void setNotificationToggleOpen(Context context, boolean open) {
        // The new state travels under KEY_IS_OPEN. call() stores it and then notifies the toggle
        // path itself, so this wrapper sends no notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_TOGGLE_SWITCH, bundle);
    }

    /**
     * Two gates decide the result. When the app config turns the Toggle module off, this returns
     * false without asking the provider. Otherwise it returns the stored flag, whose provider-side
     * default comes from remote config.
     */
    public static boolean isNotificationToggleOpen(Context context) {
        if (ConfigReader.getBoolean(true, "Application", "Modules", "Toggle", "Enable")) {
            Bundle bundle = ProviderClient.call(getBaseUri(context),
                    METHOD_GET_NOTIFICATION_TOGGLE_SWITCH, null);
            // Logs the raw reply, so a null bundle can be told apart in the logs from a stored
            // false, since both make this method return false.
            Logger.d("bundle_test", "isNotificationToggleOpened(), " + "bundle = " + bundle);
            return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
        }
        return false;
    }

    /**
     * 智能充电重置
     */
    public static void resetSmartChargingSwitch(Context context) {
        // Turns the charging switch off and records module type 2 as the last setter in one call;
        // call() also notifies the smart charging path.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, false);
        bundle.putInt(KEY_MODULE_TYPE, 2);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_SMART_CHARGING_SWITCH, bundle);

        // A second call marks the switch as closed by the user. After a reset,
        // getSmartChargingLastSettingModule reads 2 and the provider's closed-before flag reads
        // true.
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean(KEY_IS_CLOSED, true);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_SMART_CHARGING_USER_CLOSED_BEFORE, bundle2);
    }

    /**
     * 获取最后一次设置智能充电开关的模块，无结果时返回-1
     */
    public static int getSmartChargingLastSettingModule(Context context) {
        // call() always puts KEY_MODULE_TYPE, using -1 when nothing was stored. So -1 means either
        // never set or no reply, and a stored value such as 2 from resetSmartChargingSwitch comes
        // back as is.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_SMART_CHARGING_SWITCH_LAST_SETTING_MODULE, null);
        Logger.d("bundle_test", "getSmartChargingSwitchLastSettingModule(), " +
                "bundle = " + bundle);
        if (bundle == null) {
            return -1;
        }

        return bundle.getInt(KEY_MODULE_TYPE);
    }

    /**
     * 智能锁开关是否开启
     */
    public static void setSmartLockerOpen(Context context, boolean open) {
        // Turning the locker off makes call() set its user-closed-before flag to true. Turning it
        // back on later does not clear that flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_SMART_LOCKER_SWITCH, bundle);
    }

    public static boolean isSmartLockerOpen(Context context) {
        // Returns false both when the provider has nothing stored and when the reply is null.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_SMART_LOCKER_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 智能充电开关是否开启
     */
    public static boolean isSmartChargingOpen(Context context) {
        // Reads the same preference that resetSmartChargingSwitch sets to false. An unset value
        // also reads false.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_SMART_CHARGING_SWITCH, null);
        Logger.d("bundle_test", "isSmartChargingOpened(), " + "bundle = " + bundle);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 充满电费电提醒是否开启
     */
    public static void setChargingFullPowerNoticeOpen(Context context, boolean on){
        // call() stores this flag but sends no change notification, so anything that needs the new
        // value must read it again.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, on);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_CHARGING_FULL_POWER_NOTICE_SWITCH, bundle);

    }
    public static boolean isChargingFullPowerNoticeOpen(Context context) {
        // Unlike the smart charging switch, this reads true when nothing has been stored, but a
        // null reply still yields false.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_CHARGING_FULL_POWER_NOTICE_SWITCH, null);
        Logger.d("bundle_test", "isChargingFullPowerNoticeOpened(), " + "bundle = " + bundle);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 电池高温提醒是否开启
     */
    public static void setBatteryHighTemperatureNoticeOpen(Context context, boolean on){
        // Like the full-power notice, this is stored without any change notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, on);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH, bundle);
    }
    public static boolean isBatteryHighTemperatureNoticeOpen(Context context) {
        // The provider defaults this to true when unset, while a null reply yields false.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH, null);
        Logger.d("bundle_test", "isBatteryHighTemperatureNoticeOpened(), " + "bundle = " + bundle);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 充电报告
     */
    public static void setChargingReportOpen(Context context, boolean on){
        // The analytics event is logged before the provider call, naming charging_report_on or
        // charging_report_off from the flag, so it is recorded even if the call then fails.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, on);
        AdEventTracker.logEvent(on ? "charging_report_on" : "charging_report_off");
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_CHARGING_REPORT_SWITCH, bundle);
    }
    public static boolean isChargingReportOpen(Context context) {
        // Defaults to false when unset. call() notifies PATH_CHARGING_REPORT_SWITCH on every write
        // to this switch.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_CHARGING_REPORT_SWITCH, null);
        Logger.d("bundle_test", "isChargingReportOpened(), " + "bundle = " + bundle);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }
    /**
     * 是否摄氏温度单位
     */
    public static boolean isCelsiusTemperatureUnit(Context context) {
        // A null reply counts as Celsius, but a reply that lacks the key would read false. call()
        // always fills the key, defaulting to Celsius for any locale other than Locale.US.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_IS_CELSIUS_TEMPERATURE_UNIT, null);
        return bundle == null || bundle.getBoolean(KEY_IS_CELSIUS);
    }

    public static void setTemperatureUnitCelsius(Context context, boolean isCelsius) {
        // Writes under KEY_IS_CELSIUS rather than KEY_IS_OPEN, and call() then notifies the
        // temperature unit path.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_CELSIUS, isCelsius);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_TEMPERATURE_UNIT_FLAG, bundle);
    }

    /**
     * 是否显示加速（一键加速）通知
     */
    public static void setNotificationBoostOpen(Context context, boolean open) {
        // The notification switches from here through the game booster share one pattern: each is
        // stored under its own key, read back with a default of true, and written without any
        // change notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_BOOST_SWITCH, bundle);
    }

    public static boolean isNotificationBoostOpen(Context context) {
        // A null reply gives false even though an unset value reads true, so a failed lookup hides
        // this notification rather than showing it.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_BOOST_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 是否显示垃圾清理（垃圾清理）通知
     */
    public static void setNotificationJunkOpen(Context context, boolean open) {
        // Same pattern as the boost switch, keyed on the junk notification preference.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_JUNK_SWITCH, bundle);
    }

    public static boolean isNotificationJunkOpen(Context context) {
        // An unset junk switch reads true on the provider side; a null reply reads false here.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_JUNK_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 是否显示CPU（CPU降温）通知
     */
    public static void setNotificationCpuOpen(Context context, boolean open) {
        // Stored under the CPU notification key with no change notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_CPU_SWITCH, bundle);
    }

    public static boolean isNotificationCpuOpen(Context context) {
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_CPU_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 是否显示安全扫描（安全扫描）通知
     */
    public static void setNotificationSecurityOpen(Context context, boolean open) {
        // The provider keeps this value under PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH rather
        // than a security-named key, so code that reads that key directly sees this same setting.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_SECURITY_SWITCH, bundle);
    }

    public static boolean isNotificationSecurityOpen(Context context) {
        // Reads back the database-update key described above, with an unset value reading true.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_SECURITY_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 是否显示WiFi加速（WiFi加速）通知
     */
    public static void setNotificationWifiBoostOpen(Context context, boolean open) {
        // Stored without notification; the Wi-Fi boost key defaults to true when read.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_WIFI_BOOST_SWITCH, bundle);
    }

    public static boolean isNotificationWifiBoostOpen(Context context) {
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_WIFI_BOOST_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 是否显示浏览历史（浏览）通知
     */
    public static void setNotificationBrowsingHistoryOpen(Context context, boolean open) {
        // Same store-only pattern for the browsing history notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_BROWSING_HISTORY_SWITCH, bundle);
    }

    public static boolean isNotificationBrowsingHistoryOpen(Context context) {
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_BROWSING_HISTORY_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 是否显示隐私剪贴板（剪贴板）通知
     */
    public static void setNotificationClipBoardOpen(Context context, boolean open) {
        // Same store-only pattern for the clipboard notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_CLIP_BOARD_SWITCH, bundle);
    }

    public static boolean isNotificationClipBoardOpen(Context context) {
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_CLIP_BOARD_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 是否显示电池通知
     */
    public static void setNotificationBatteryOpen(Context context, boolean open) {
        // Same store-only pattern for the battery notification, unrelated to the charging and
        // temperature switches above.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_BATTERY_SWITCH, bundle);
    }

    public static boolean isNotificationBatteryOpen(Context context) {
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_BATTERY_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 异常流量
     */
    public static void setNotificationAbnormalDataUsageOpen(Context context, boolean open) {
        // Same store-only pattern for the abnormal data usage notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH, bundle);
    }

    public static boolean isNotificationAbnormalDataUsageOpen(Context context) {
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 是否显示全盘扫描（全盘扫描）通知
     */
    public static void setNotificationFullScanOpen(Context context, boolean open) {
        // Same store-only pattern for the full scan notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_FULL_SCAN_SWITCH, bundle);
    }

    public static boolean isNotificationFullScanOpen(Context context) {
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_FULL_SCAN_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 游戏加速（游戏加速）通知
     */
    public static void setNotificationGameBoosterOpen(Context context, boolean open){
        // Last of the default-true notification switches, stored without notification.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_NOTIFICATION_GAME_BOOSTER_SWITCH, bundle);
    }
    public static boolean isNotificationGameBoosterOpen(Context context){
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_NOTIFICATION_GAME_BOOSTER_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /**
     * 来电通话设置
     */
    public static void setCallReminderOpen(Context context, boolean open) {
        // The provider only stores this flag. The change notification for
        // PATH_CALL_REMINDER_SWITCH is sent below, so it fires only when the flag changes through
        // this wrapper.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_CALL_REMINDER_SWITCH, bundle);
        // Uses the application context from AppContext, not the passed context, for both the
        // resolver and the package name in the URI. The null observer argument means no observer
        // is skipped.
        AppContext.getContext().getContentResolver().notifyChange
                (getPathUri(AppContext.getContext(), PATH_CALL_REMINDER_SWITCH), null);
    }

    public static boolean isCallReminderOpen(Context context) {
        // Defaults to false when unset, so the call reminder stays off until
        // enableCallAndMessageReminders or setCallReminderOpen turns it on.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_CALL_REMINDER_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }

    /** The call assistant counts as set up once its call reminder is on. */
    public static boolean isCallAssistantEnabled(Context context) {
        // The blocker and message reminder states play no part in this result.
        return isCallReminderOpen(context);
    }

    /**
     * 黑名单拦截设置
     */
    public static void setBlockerReminderOpen(Context context, boolean open) {
        // Stored without any change notification, unlike the call and message reminders.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_BLOCKER_REMINDER_SWITCH, bundle);
    }

    public static boolean isBlockerReminderOpen(Context context) {
        // Defaults to false when unset.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_BLOCKER_REMINDER_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }


    /**
     * 来电短信设置
     */
    public static void setMessageReminderOpen(Context context, boolean open) {
        // As with the call reminder, the provider only stores this flag and the path notification
        // is sent here. This one goes through the caller's context rather than AppContext.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context),
                METHOD_SET_MESSAGE_REMINDER_SWITCH, bundle);

        context.getContentResolver().notifyChange(
                getPathUri(context, PATH_MESSAGE_REMINDER_SWITCH), null);
    }

    public static boolean isMessageReminderOpen(Context context) {
        // Defaults to false when unset.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_MESSAGE_REMINDER_SWITCH, null);
        return bundle != null && bundle.getBoolean(KEY_IS_OPEN);
    }


    /**
     * 启动来电通话助手
     */
    public static void enableCallAndMessageReminders(Context context) {
        // The call reminder is stored and its path notified before the broadcast goes out, so a
        // receiver of the permission action that reads the switch sees it on. The blocker reminder
        // is set only after sendBroadcast returns.
        setCallReminderOpen(context, true);
        Intent permissionIntent = new Intent("CALL_PERMISSION_RECEIVER_ACTION");
        // setPackage limits delivery to receivers inside this app's own package.
        permissionIntent.setPackage(context.getPackageName());
        context.sendBroadcast(permissionIntent);
        setBlockerReminderOpen(context, true);
        // The message reminder is switched on only when the CallAssistant/MessageAssistant
        // feature-relation config flag is set; that flag is read with a default of false.
        // Otherwise the stored message reminder state is left untouched.
        if (ConfigReader.getBoolean(false, "Application", "FeatureRelation", "CallAssistant", "MessageAssistant")) {
            setMessageReminderOpen(context, true);
        }
    }

    /**
     * apk清理
     */
    public static void setApkRemovalOpen(Context context, boolean open) {
        // Stored without a change notification. The provider's default for this switch is true.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context), METHOD_SET_APK_REMOVAL_SWITCH, bundle);
    }

    public static boolean isApkRemovalOpen(Context context) {
        // A null reply yields false, even though an unset switch reads true.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_APK_REMOVAL_SWITCH, null);
        return (bundle != null && bundle.getBoolean(KEY_IS_OPEN));
    }

    /**
     * 残留清理
     */
    public static void setResidualJunkOpen(Context context, boolean open) {
        // Works like the APK removal switch: default true in the provider, and no notification on
        // write.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context), METHOD_SET_RESIDUAL_JUNK_SWITCH, bundle);
    }

    public static boolean isResidualJunkOpen(Context context) {
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_GET_RESIDUAL_JUNK_SWITCH, null);
        return (bundle != null && bundle.getBoolean(KEY_IS_OPEN));
    }

    /**
     * 检查自动加速主动开启
     */
    public static boolean isAutoBoosterOpenedUserOp(Context context) {
        // Reads the stored auto-booster switch, which is false when unset or when the reply is
        // null.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_IS_AUTO_BOOSTER_OPENED_USER_OP, null);
        return (null != bundle && bundle.getBoolean(KEY_IS_OPEN));
    }

    /**
     * 设置自动加速主动开启
     */
    public static void setAutoBoosterUserOp(Context context, boolean open) {
        // In call(), writing false also sets the closed-before flag for good, and every write
        // notifies PATH_AUTO_BOOSTER_SWITCH.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_OPEN, open);
        ProviderClient.call(getBaseUri(context), METHOD_SWITCH_AUTO_BOOSTER_USER_OP, bundle);
    }

    /**
     * 自动加速功能是否曾被用户主动关闭
     */
    public static boolean isAutoBoosterUserClosedBefore(Context context) {
        // The provider answers this under KEY_IS_OPEN, not KEY_IS_CLOSED as the smart charging and
        // locker closed-before replies do, so both sides must keep using KEY_IS_OPEN here. For
        // example, setAutoBoosterUserOp(false) followed by setAutoBoosterUserOp(true) leaves this
        // returning true.
        Bundle bundle = ProviderClient.call(getBaseUri(context),
                METHOD_IS_AUTO_BOOSTER_USER_CLOSED_BOFORE, null);
        return (null != bundle && bundle.getBoolean(KEY_IS_OPEN));
    }

    @Override
    public boolean onCreate() {
        // Does no setup, since the preference store is fetched inside each call(). Returning true
        // reports a successful load.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // Row queries are not served because every setting goes through call(), so resolvers get a
        // null cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Inserts are ignored and yield no new row URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // Deletes change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        // Updates change nothing and report zero rows.
        return 0;
    }


    /**
     * Path segments appended by getPathUri for change notifications. An observer must register on
     * the same full URI to hear a change, and only the setters that notify use these.
     */
    private static final String PATH_NOTIFICATION_TOGGLE_SWITCH = "PATH_NOTIFICATION_TOGGLE_SWITCH";
    private static final String PATH_SMART_CHARGING_SWITCH = "PATH_SMART_CHARGING_SWITCH";
    private static final String PATH_SMART_LOCK_SWITCH = "PATH_SMART_LOCK_SWITCH";
    private static final String PATH_CHARGING_REPORT_SWITCH = "PATH_CHARGING_REPORT_SWITCH";
    private static final String PATH_TEMPERATURE_UNIT_SWITCH = "PATH_TEMPERATURE_UNIT_SWITCH";
    private static final String PATH_CALL_REMINDER_SWITCH = "PATH_CALL_REMINDER_SWITCH";
    private static final String PATH_MESSAGE_REMINDER_SWITCH = "PATH_MESSAGE_REMINDER_SWITCH";
    private static final String PATH_AUTO_BOOSTER_SWITCH = "PATH_AUTO_BOOSTER_SWITCH";
    private static final String PATH_WEATHER_TOGGLE_SWITCH = "PATH_WEATHER_TOGGLE_SWITCH";
    private static final String PATH_WEATHER_REMINDER_SWITCH = "PATH_WEATHER_REMINDER_SWITCH";

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        // A fresh result Bundle is created for every request. Setter cases leave it empty, and
        // unknown method names fall through the switch and also return it empty.
        Bundle result = new Bundle();
        // The store is looked up by the same name on every call, so all methods read and write one
        // shared set of values.
        PreferenceStore store = PreferenceStore.getInstance(getContext(), "optimizer_setting");
        // A null method would throw in the string switch. Setter cases read extras and so need a
        // non-null Bundle, while getter cases ignore extras.
        switch (method) {
            case METHOD_SET_NOTIFICATION_TOGGLE_SWITCH: {
                // Notifies through AppContext's resolver but builds the URI from this provider's
                // own context.
                store.putBoolean(PREF_KEY_NOTIFICATION_TOGGLE_SWITCH,
                        extras.getBoolean(KEY_IS_OPEN));
                AppContext.getContext().getContentResolver().notifyChange(
                        getPathUri(getContext(), PATH_NOTIFICATION_TOGGLE_SWITCH), null);
            }
            break;
            case METHOD_GET_NOTIFICATION_TOGGLE_SWITCH: {
                // For an unset toggle, the value comes from a remote config topic, which falls
                // back to true. Once a value has been written, the stored value is returned
                // instead.
                boolean switchSetter = RemoteConfig.getBoolean
                        ("topic-1523342603650-157", "switch", true);
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_TOGGLE_SWITCH, switchSetter));
            }
            break;

            case METHOD_SET_SMART_CHARGING_SWITCH: {
                // Stores the switch and the module that set it together, so the last-setting
                // module always matches the latest write. A caller that omits KEY_MODULE_TYPE
                // records 0, because Bundle.getInt returns 0 for a missing key.
                store.putBoolean(PREF_KEY_CHARGING_SCREEN_SWITCH,
                        extras.getBoolean(KEY_IS_OPEN));
                store.putInt(PREF_KEY_CHARGING_SCREEN_SWITCH_LAST_SETTING_MODULE,
                        extras.getInt(KEY_MODULE_TYPE));
                AppContext.getContext().getContentResolver().notifyChange(
                        getPathUri(getContext(), PATH_SMART_CHARGING_SWITCH), null);
            }
            break;
            case METHOD_GET_SMART_CHARGING_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_CHARGING_SCREEN_SWITCH, false));
            }
            break;

            case METHOD_SET_SMART_LOCKER_SWITCH: {
                store.putBoolean(PREF_KEY_SMART_LOCKER_SWITCH, extras.getBoolean(KEY_IS_OPEN));
                // Closing sets the locker's user-closed mark, and no case here resets it. Opening
                // leaves the mark as it was.
                if (!extras.getBoolean(KEY_IS_OPEN)) {
                    store.putBoolean(PREF_KEY_SMART_LOCKER_USER_CLOSED_BEFORE, true);
                }
                AppContext.getContext().getContentResolver().notifyChange(
                        getPathUri(getContext(), PATH_SMART_LOCK_SWITCH), null);
            }
            break;
            case METHOD_GET_SMART_LOCKER_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_SMART_LOCKER_SWITCH, false));
            }
            break;
            case METHOD_GET_SMART_LOCKER_OPENED_BEFORE: {
                // Reports whether the locker switch key exists at all, so a stored false still
                // counts. After setSmartLockerOpen(false), this reads true.
                result.putBoolean(KEY_WAS_OPENED,
                        store.contains(PREF_KEY_SMART_LOCKER_SWITCH));
            }
            break;

            case METHOD_GET_SMART_CHARGING_SWITCH_LAST_SETTING_MODULE: {
                // Falls back to -1 when no module has been recorded.
                result.putInt(KEY_MODULE_TYPE,
                        store.getInt(PREF_KEY_CHARGING_SCREEN_SWITCH_LAST_SETTING_MODULE,
                                -1));
            }
            break;
            //充满电费电
            case METHOD_SET_CHARGING_FULL_POWER_NOTICE_SWITCH:{
                // No notification is sent for this write.
                store.putBoolean(PREF_KEY_CHARGING_FULL_POWER_NOTICE_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_CHARGING_FULL_POWER_NOTICE_SWITCH:{
                // Defaults to true when unset.
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_CHARGING_FULL_POWER_NOTICE_SWITCH, true));
            }
            break;
            case METHOD_SET_SMART_CHARGING_USER_CLOSED_BEFORE: {
                // Copies KEY_IS_CLOSED as sent, so a caller can also clear this flag by sending
                // false.
                store.putBoolean(PREF_KEY_CHARGING_SCREEN_USER_CLOSED_BEFORE,
                        extras.getBoolean(KEY_IS_CLOSED));
            }
            break;
            case METHOD_GET_SMART_CHARGING_USER_CLOSED_BEFORE: {
                // Defaults to false when unset.
                result.putBoolean(KEY_IS_CLOSED,
                        store.getBoolean(PREF_KEY_CHARGING_SCREEN_USER_CLOSED_BEFORE, false));
            }
            break;
            case METHOD_GET_SMART_CHARGING_OPENED_BEFORE: {
                // True once PREF_KEY_CHARGING_SCREEN_SWITCH has been written with any value,
                // including the false written by resetSmartChargingSwitch.
                result.putBoolean(KEY_WAS_OPENED,
                        store.contains(PREF_KEY_CHARGING_SCREEN_SWITCH));
            }
            break;

            case METHOD_GET_SMART_LOCKER_USER_CLOSED_BEFORE: {
                // Set only by the locker setter case above, when it stores false.
                result.putBoolean(KEY_IS_CLOSED,
                        store.getBoolean(PREF_KEY_SMART_LOCKER_USER_CLOSED_BEFORE, false));
            }
            break;
            //电池高温提醒
            case METHOD_SET_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH: {
                // Stored without notification.
                store.putBoolean(PREF_KEY_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH: {
                // Defaults to true when unset.
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_BATTERY_HIGH_TEMPERATURE_NOTICE_SWITCH, true));
            }
            break;
            //充电报告
            case METHOD_SET_CHARGING_REPORT_SWITCH:{
                // Writes the switch, then notifies the charging report path.
                store.putBoolean(PREF_KEY_CHARGING_REPORT_SWITCH, extras.getBoolean(KEY_IS_OPEN));
                AppContext.getContext().getContentResolver().notifyChange(
                        getPathUri(getContext(), PATH_CHARGING_REPORT_SWITCH), null);
            }
            break;
            case METHOD_GET_CHARGING_REPORT_SWITCH:{
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_CHARGING_REPORT_SWITCH, false));
            }
            break;
            case METHOD_IS_CELSIUS_TEMPERATURE_UNIT: {
                // With no stored choice, only a default locale equal to Locale.US (en_US) reads as
                // Fahrenheit, while en_GB or fr_FR read as Celsius. The locale is checked on each
                // call, so this follows locale changes until a choice is stored.
                result.putBoolean(KEY_IS_CELSIUS,
                        store.getBoolean(PREF_KEY_TEMPERATURE_UNIT_IS_CELSIUS,
                                !Locale.getDefault().equals(Locale.US)));
            }
            break;
            case METHOD_SET_TEMPERATURE_UNIT_FLAG: {
                // Once stored, the explicit choice overrides the locale rule above.
                store.putBoolean(PREF_KEY_TEMPERATURE_UNIT_IS_CELSIUS,
                        extras.getBoolean(KEY_IS_CELSIUS));
                AppContext.getContext().getContentResolver().notifyChange(
                        getPathUri(getContext(), PATH_TEMPERATURE_UNIT_SWITCH), null);
            }
            break;
            case METHOD_SET_NOTIFICATION_BOOST_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_BOOST_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_BOOST_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_BOOST_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_JUNK_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_JUNK_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_JUNK_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_JUNK_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_CPU_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_CPU_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_CPU_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_CPU_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_SECURITY_SWITCH: {
                // The security switch shares its storage with the database-update preference key.
                store.putBoolean(PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_SECURITY_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_DATABASE_UPDATE_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_WIFI_BOOST_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_WIFI_BOOST_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_BROWSING_HISTORY_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_BROWSING_HISTORY_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_CLIP_BOARD_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_CLIP_BOARD_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_CLIP_BOARD_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_CLIP_BOARD_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_BATTERY_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_BATTERY_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_BATTERY_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_BATTERY_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_FULL_SCAN_SWITCH: {
                store.putBoolean(PREF_KEY_NOTIFICATION_FULL_SCAN_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_NOTIFICATION_FULL_SCAN_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_FULL_SCAN_SWITCH, true));
            }
            break;
            case METHOD_SET_NOTIFICATION_GAME_BOOSTER_SWITCH:{
                store.putBoolean(PREF_KEY_NOTIFICATION_GAME_BOOSTER_SWITCH, extras.getBoolean(KEY_IS_OPEN));
            }break;
            case METHOD_GET_NOTIFICATION_GAME_BOOSTER_SWITCH:{
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_NOTIFICATION_GAME_BOOSTER_SWITCH, true));
            } break;
            // Stores the flag only; setCallReminderOpen sends the call reminder path notification.
            case METHOD_SET_CALL_REMINDER_SWITCH: {
                store.putBoolean(PREF_KEY_CALL_REMINDER_OPENED,
                        extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_CALL_REMINDER_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_CALL_REMINDER_OPENED, false));
            }
            break;
            // Reachable only by method name through call(), since no static wrapper in this class
            // sends it. An unset value reads false.
            case METHOD_SET_SYSTEM_SHORTCUT_CENTER_SWITCH:{
                store.putBoolean(PREF_KEY_SYSTEM_SHORTCUT_CENTER_OPENED, extras.getBoolean(KEY_IS_OPEN));
            } break;
            case METHOD_GET_SYSTEM_SHORTCUT_CENTER_SWITCH:{
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_SYSTEM_SHORTCUT_CENTER_OPENED, false));
            } break;

            case METHOD_SET_BLOCKER_REMINDER_SWITCH: {
                // Stores the flag only, with no path for observers.
                store.putBoolean(PREF_KEY_BLOCKER_REMINDER_OPENED,
                        extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_BLOCKER_REMINDER_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_BLOCKER_REMINDER_OPENED, false));
            }
            break;

            // Stores the flag only; setMessageReminderOpen sends its path notification.
            case METHOD_SET_MESSAGE_REMINDER_SWITCH: {
                store.putBoolean(PREF_KEY_MESSAGE_REMINDER_OPENED,
                        extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_MESSAGE_REMINDER_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_MESSAGE_REMINDER_OPENED, false));
            }
            break;

            case METHOD_IS_AUTO_BOOSTER_OPENED_USER_OP: {
                // Unset reads false.
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_SWITCH_AUTO_BOOSTER, false));
            }
            break;
            case METHOD_SWITCH_AUTO_BOOSTER_USER_OP: {
                store.putBoolean(PREF_KEY_SWITCH_AUTO_BOOSTER,
                        extras.getBoolean(KEY_IS_OPEN));
                // The same one-way closed-before marking as the smart locker case: false sets it,
                // and true leaves it unchanged.
                if (!extras.getBoolean(KEY_IS_OPEN)) {
                    store.putBoolean(PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE, true);
                }

                AppContext.getContext().getContentResolver().notifyChange(
                        getPathUri(getContext(), PATH_AUTO_BOOSTER_SWITCH), null);
            }
            break;
            case METHOD_IS_AUTO_BOOSTER_USER_CLOSED_BOFORE: {
                // Replied under KEY_IS_OPEN, which is the key isAutoBoosterUserClosedBefore reads.
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE, false));
            }
            break;

            case METHOD_SET_APK_REMOVAL_SWITCH: {
                store.putBoolean(PREF_KEY_APK_REMOVAL_SWITCH,
                        extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_APK_REMOVAL_SWITCH: {
                // Defaults to true when unset.
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_APK_REMOVAL_SWITCH, true));
            }
            break;

            case METHOD_SET_RESIDUAL_JUNK_SWITCH: {
                store.putBoolean(PREF_KEY_RESIDUAL_JUNK_SWITCH,
                        extras.getBoolean(KEY_IS_OPEN));
            }
            break;
            case METHOD_GET_RESIDUAL_JUNK_SWITCH: {
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_RESIDUAL_JUNK_SWITCH, true));
            }
            break;

            case METHOD_SET_WEATHER_TOGGLE_SWITCH: {
                // Each weather switch notifies its own path after every write.
                store.putBoolean(PREF_KEY_WEATHER_TOGGLE,
                        extras.getBoolean(KEY_IS_OPEN));
                AppContext.getContext().getContentResolver().notifyChange(
                        getPathUri(getContext(), PATH_WEATHER_TOGGLE_SWITCH), null);
            }
            break;
            case METHOD_GET_WEATHER_TOGGLE_SWITCH: {
                // For an unset weather toggle, the value comes from the app config's
                // IfToggleSettingOpen flag, which itself defaults to false.
                boolean switchSetter = ConfigReader.getBoolean(
                        false, "Application", "Modules", "Weather", "IfToggleSettingOpen");
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_WEATHER_TOGGLE, switchSetter));
            }
            break;

            case METHOD_SET_WEATHER_REMINDER_SWITCH: {
                store.putBoolean(PREF_KEY_WEATHER_REMINDER,
                        extras.getBoolean(KEY_IS_OPEN));
                AppContext.getContext().getContentResolver().notifyChange(
                        getPathUri(getContext(), PATH_WEATHER_REMINDER_SWITCH), null);
            }
            break;
            case METHOD_GET_WEATHER_REMINDER_SWITCH: {
                // For an unset weather reminder, the value comes from the app config's
                // IfNotificationSettingOpen flag, also defaulting to false.
                boolean switchSetter = ConfigReader.getBoolean(
                        false, "Application", "Modules", "Weather", "IfNotificationSettingOpen");
                result.putBoolean(KEY_IS_OPEN,
                        store.getBoolean(PREF_KEY_WEATHER_REMINDER, switchSetter));
            }
            break;


        }
        // Setter cases return the empty Bundle, which the wrappers ignore.
        return result;
    }
}
