/*
 * Only forwards the context to the Preferencrate constructor and adds no members of its own.
 */
package com.example.asp_win_6.storymakernew;

import android.content.Context;

import com.example.asp_win_6.storymakernew.ads.Preferencrate;

/**
 * The app's default preferences, as Preferencrate keeps them.
 */
public class Preferenc extends Preferencrate {

    public Preferenc(Context context) {
        super(context);
    }
}
