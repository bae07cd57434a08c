/*
 * Adds a boolean save and get to PrefrenceADS on the same preferences file, so these booleans and
 * the inherited strings share one key space.
 */
package com.example.asp_win_6.storymakernew.ads;

import android.content.Context;

/**
 * Keeps the split mode that MainActivity stores in onComplete, so the restarted screen splits
 * again in that mode.
 */
public class colorcallprefrence extends PrefrenceADS {

    public colorcallprefrence(Context context) {
        super(context);
    }

    public void save_BOOLEAN(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean get_BOOLEAN(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
