package com.example.asp_win_6.storymakernew.ads.Exit;

/**
 * A promoted app that SelectVideoActivity.adsDialog may show: an exit-list app flagged
 * is_popup_app.
 */
public class Popupmodel extends Exitmodel {
}
