/*
 * Wraps one private SharedPreferences file, opened in the constructor and handed to subclasses as
 * preferences, with a string save and get. Writes go through apply, so they are committed in the
 * background, while reads in the same process already see the new value.
 */
package com.example.asp_win_6.storymakernew.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings that survive a restart, such as the ad network to show next (type_ads). Every
 * instance reads and writes the same preferences file.
 */
public class PrefrenceADS {
    protected SharedPreferences preferences;

    public PrefrenceADS(Context context) {
        preferences = context.getSharedPreferences("storysplitter_prefrence", Context.MODE_PRIVATE);
    }

    public void save_STRING(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get_STRING(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
