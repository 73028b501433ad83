/*
 * Stores a user-chosen language and country in the optimizer_setting_language preferences and
 * reads them back, falling back to the device default locale. It also pushes the resulting Locale
 * into the application's resource configuration. A saved choice takes effect only when applyLocale
 * runs after saveLanguage, and each applyLocale call rewrites the shared Resources configuration.
 * getLocalizedPath separately resolves a config string by trying a language-with-region key, then
 * a language key, then English.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class LanguageManager {

    /**
     * 保存语言设置
     *
     * @param localeLanguage 语言
     * @param localeCountry  地区
     */
    public static void saveLanguage(String localeLanguage, String localeCountry) {
        // Both values go into the same preference file; saving an empty string makes the readers
        // below fall back to the device locale.
        Context c = OptimizerApplication.getContext();
        PreferenceStore.get(c, "optimizer_setting_language")
                .putString("PREF_KEY_LANGUAGE_LOCALE", localeLanguage);
        PreferenceStore.get(c, "optimizer_setting_language")
                .putString("PREF_KEY_LANGUAGE_COUNTRY", localeCountry);
    }

    /**
     * 返回用户指定的语言，如果没有就返回系统语言
     *
     * @return 用户指定的语言
     */
    public static String getLanguageLocale() {
        final Context c = AppContext.get();
        String localeLanguage = PreferenceStore
                .get(c, "optimizer_setting_language")
                .getString("PREF_KEY_LANGUAGE_LOCALE", "");
        // An empty stored value, which is also the result when nothing was ever saved, falls back
        // to the system language.
        if (TextUtils.isEmpty(localeLanguage)) {
            localeLanguage = Locale.getDefault().getLanguage();
        }
        return localeLanguage;
    }

    /**
     * 返回用户指定的地区，如果没有就返回系统地区
     *
     * @return 用户指定的地区
     */
    public static String getLanguageCountry() {
        final Context c = AppContext.get();
        String country = PreferenceStore.get(c, "optimizer_setting_language").getString(
                "PREF_KEY_LANGUAGE_COUNTRY",
                ""
        );
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    /**
     * 设置语言或者地区
     *
     * @return {@link Locale}
     */
    @SuppressWarnings("deprecation")
    public static Locale applyLocale() {
        final Context c = OptimizerApplication.getContext().getApplicationContext();
        String localeLanguage = PreferenceStore
                .get(c, "optimizer_setting_language")
                .getString("PREF_KEY_LANGUAGE_LOCALE", "");
        String country = PreferenceStore
                .get(c, "optimizer_setting_language")
                .getString("PREF_KEY_LANGUAGE_COUNTRY", "");

        // The system locale is used only when no language was saved, and in that case any stored
        // country is replaced by the system country. A saved language with an empty saved country
        // gives a language-only Locale.
        if (TextUtils.isEmpty(localeLanguage)) {
            localeLanguage = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();

            // Chinese system locales other than CN and HK are mapped to HK; for example, zh-TW
            // becomes zh-HK, and zh with no country also becomes zh-HK.
            if (TextUtils.equals("zh", localeLanguage)
                    && !(TextUtils.equals("CN", country) || TextUtils.equals("HK", country))) {
                country = "HK";
            }
        }
        final Resources resources = c.getResources();
        final Configuration config = resources.getConfiguration();
        final Locale locale;
        if (TextUtils.isEmpty(country)) {
            locale = new Locale(localeLanguage);
        } else {
            locale = new Locale(localeLanguage, country);
        }
        // From API 24 setLocale is used; older releases assign the public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // This updates the application context's Resources in place, so strings loaded from it
        // afterwards use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return locale;
    }

    /**
     * 获取本地化路径
     *
     * @param language     语言
     * @param country      国籍
     * @param pathSegments 资源路径（取前四段）
     * @return 带有本地化参数的资源路径
     */
    public static String getLocalizedPath(String language, String country, String... pathSegments) {
        String path;
        // pathSegments must hold at least four entries, and only the first four are copied; fewer
        // entries throw ArrayIndexOutOfBoundsException. The fifth slot carries the locale key.
        String[] newSegments = new String[5];
        for (int i = 0; i < 4; i++) {
            newSegments[i] = pathSegments[i];
        }
        if (!TextUtils.isEmpty(language)) {
            if (!TextUtils.isEmpty(country)) {
                // The country is upper-cased into the form of an Android resource qualifier; for
                // example, language zh and country hk give the key zh-rHK.
                newSegments[4] = language + "-r" + country.toUpperCase();
                path = ConfigReader.getString(newSegments);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
            newSegments[4] = language;
            path = ConfigReader.getString(newSegments);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        // English is the last fallback, and its result is returned even when empty. An empty
        // language skips straight to this step.
        newSegments[4] = "en";
        path = ConfigReader.getString(newSegments);
        return path;
    }

}
