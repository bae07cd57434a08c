/*
 * Holds app-wide static ad and popup settings; the shown ad code reads extraparameter to choose
 * which interstitial network to load and show.
 */
package com.example.asp_win_6.storymakernew.ads;

public class AdData {
    public static String ID = "";
    public static String appname = "";
    public static String appicon = "";
    public static int showpopup;
    public static String popuptitle = "";
    public static String popupmessage = "";
    public static String popupimage = "";
    public static String popupappid = "";
    public static int showrate;
    public static int forcetotap;
    public static String appid = "";
    /**
     * Defaults to 0, the mode that loads both networks and alternates them; 1 favours Google and 2
     * favours Facebook.
     */
    public static int extraparameter;
}
