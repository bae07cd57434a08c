/*
 * Wraps the app's default SharedPreferences for int values, used by the rate-us dialog for the
 * isRated flag. The reference is static and replaced by each construction, so the static getInt
 * works only after some instance exists.
 */
package com.example.asp_win_6.storymakernew.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferencrate {
    private String DEFAULT_APP_IMAGEDATA_DIRECTORY;
    private String lastImagePath = "";
    private static SharedPreferences preferences;

    public Preferencrate(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Throws NullPointerException if no Preferencrate has been constructed yet, because
     * preferences is still null.
     */
    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
