/*
 * Reads and writes the app's settings in one private SharedPreferences file: the selected language
 * code and four first-time flags. Each getter supplies a default when its key has never been
 * written. Each setter writes one key with apply, which updates the in-memory values at once and
 * saves them to disk in the background.
 */
package com.ralvenia.idgq50.idg_chinese_v2.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PreferenceUtil {
    /**
     * Every instance opens the file by this name, so a value set through one instance is read by
     * any other.
     */
    private static final String PREF_NAME = "IDGPreference";
    private static final String SELECTED_LANG = "selected_lang";
    private static final String IS_FIRST_TIME = "is_first_time";
    private static final String IS_AR_FIRST_TIME = "is_ar_first_time";
    private static final String IS_DATABASE_EMPTY = "is_database_empty";
    private static final String IS_FIRST_TIME_COMBIMETER = "is_first_time_combimeter";
    private SharedPreferences preferences;

    public PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getSelectedLang() {
        // Defaults to "en" until a language has been set.
        return preferences.getString(SELECTED_LANG, "en");
    }

    public void setSelectedLang(String lang) {
        preferences.edit().putString(SELECTED_LANG, lang).apply();
    }

    public boolean getIsFirstTime() {
        // Each flag defaults to true, so it reads true on a fresh install until it is set to
        // false.
        return preferences.getBoolean(IS_FIRST_TIME, true);
    }

    public void setIsFirstTime(boolean value) {
        preferences.edit().putBoolean(IS_FIRST_TIME, value).apply();
    }

    public boolean getARFirstTime() {
        return preferences.getBoolean(IS_AR_FIRST_TIME, true);
    }

    public void setIsARFirstTime(boolean value) {
        preferences.edit().putBoolean(IS_AR_FIRST_TIME, value).apply();
    }

    public boolean getIsDatabaseEmpty() {
        return preferences.getBoolean(IS_DATABASE_EMPTY, true);
    }

    public void setIsDatabaseEmpty(boolean value) {
        preferences.edit().putBoolean(IS_DATABASE_EMPTY, value).apply();
    }

    public boolean getIsFirstTimeCombimeter() {
        return preferences.getBoolean(IS_FIRST_TIME_COMBIMETER, true);
    }

    public void setIsFirstTimeCombimeter(boolean value) {
        preferences.edit().putBoolean(IS_FIRST_TIME_COMBIMETER, value).apply();
    }
}
