/*
 * Shared constants for the ad and rating code, plus three helpers: a rate-us dialog, a
 * storage-folder picker and a Play Store launcher. The dialog calls toGooglePlay and records
 * rating state in preferences. It fills its ad slot through the AdsdClass instance that
 * Start_ScreenActivity keeps in a static field.
 */
package com.example.asp_win_6.storymakernew.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.asp_win_6.storymakernew.R;
import com.example.asp_win_6.storymakernew.Start_ScreenActivity;
import com.example.asp_win_6.storymakernew.ads.Exit.Exitmodel;
import com.example.asp_win_6.storymakernew.ads.Exit.Popupmodel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static final String VIDEO_KEY = "VideoPath";
    public static int customvid_pos;

    /**
     * These values equal the ones in ConstantVar, so both classes read and write the same
     * "type_ads" preference entry.
     */
    public static String ADS_FB = "facebook";
    public static String ADS_GOOGLE = "google";
    public static String isRated = "isRated";
    public static String type_ads = "type_ads";
    public static String Priority = "Priority";

    public static ArrayList<Exitmodel> exitmodelArrayList = new ArrayList<>();
    public static ArrayList<Popupmodel> popupdata = new ArrayList<>();

    public static String Google_Interstitial_Ad_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String google_native_ads_id = "";
    public static String FB_Device_ID = "";
    public static String Facebook_Interstitial_Ad_ID = "YOUR_FACEBOOK_INTERSTITIAL_AD_ID";
    public static String Facebook_Native_Ad_ID = "YOUR_FACEBOOK_NATIVE_AD_ID";


    /**
     * The dialog layout must contain rel_notnow, rel_rateit and adsLayout; a missing id yields
     * null, and the setOnClickListener calls then throw.
     */
    public static void showRateUsDailog(Activity activity) {
        final Preferencrate preferenc = new Preferencrate(activity);
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rateapp_dialog);


        RelativeLayout rel_notnow = (RelativeLayout) dialog.findViewById(R.id.rel_notnow);
        RelativeLayout rel_rateit = (RelativeLayout) dialog.findViewById(R.id.rel_rateit);



        rel_rateit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Constant.toGooglePlay(activity);
                // Stored through Preferencrate in the default shared preferences, even when no
                // store app opened the page.
                preferenc.putInt(isRated, 1);
                dialog.dismiss();
            }
        });

        rel_notnow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // "Not now" only writes the checkrate flag; isRated stays unchanged.
                new colorcallprefrence(activity.getApplicationContext()).save_BOOLEAN("checkrate", false);
                dialog.dismiss();
            }
        });


        LinearLayout adsLayout = dialog.findViewById(R.id.adsLayout);

        if (AdsClassnewOne.isNetworkAvailable(activity)) {
            // Null if the splash has not run in this process, and the ad slot then stays empty.
            if (Start_ScreenActivity.ads_newClass != null) {
                Start_ScreenActivity.ads_newClass.loadFacebookNativeAdWithMediadialog(adsLayout);
            }
        }

        dialog.show();


    }
    /**
     * Returns the app's own folder on external storage when it is mounted, otherwise the internal
     * files folder.
     */
    public static File GetFileDir(Context context){

        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            return context.getExternalFilesDir(null);
        }

        return context.getFilesDir();

    }

    public static void toGooglePlay(Activity activity) {
        // The market URI names this app's own package.
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(goToMarket, PackageManager.MATCH_DEFAULT_ONLY);

        // Starting an intent that no activity handles throws ActivityNotFoundException, so without
        // a store app the click only records the rating.
        if (appList.size() >= 1) {
            activity.startActivity(goToMarket);
        }
    }

}
