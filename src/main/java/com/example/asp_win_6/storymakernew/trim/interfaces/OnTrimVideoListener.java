/*
 * Callbacks from K4LVideoTrimmerNew, in the order it calls them: on Save, onTrimStarted then
 * getPosition; on Cancel, cancelAction; on a playback failure, onError with a fixed message.
 */
package com.example.asp_win_6.storymakernew.trim.interfaces;

import android.net.Uri;

/**
 * What K4LVideoTrimmerNew reports to its screen.
 */
public interface OnTrimVideoListener {

    void onTrimStarted();

    void getResult(Uri uri);

    /**
     * The chosen start and end, in milliseconds, when the user saves.
     */
    void getPosition(int startMs, int endMs);

    void cancelAction();

    void onError(String message);
}
