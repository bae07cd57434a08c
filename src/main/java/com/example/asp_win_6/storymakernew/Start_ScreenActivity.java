/*
 * Shows a full-screen splash for 2.5 seconds, then opens one of two video screens depending on
 * hasPermissions for PERMISSIONS, and finishes itself. Before that, it resets the stored ad type
 * to Facebook. When a network is available, it also starts interstitial loads in AdsClassnewOne
 * according to AdData.extraparameter. It publishes static objects, such as ads_newClass, that the
 * rate-us dialog in Constant reads later. The pending navigation is posted on handler, so
 * onDestroy must clear it.
 */
package com.example.asp_win_6.storymakernew;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.example.asp_win_6.storymakernew.ads.AdData;
import com.example.asp_win_6.storymakernew.ads.AdsClassnewOne;
import com.example.asp_win_6.storymakernew.ads.AdsdClass;
import com.example.asp_win_6.storymakernew.ads.Constant;
import com.example.asp_win_6.storymakernew.ads.ConstantVar;
import com.example.asp_win_6.storymakernew.ads.PrefrenceADS;

import java.util.Random;

public class Start_ScreenActivity extends BaseActivity {

    SharedPreferences sharedpreferences;
    String URL;
    SharedPreferences.Editor editor;
    /**
     * Both storage permissions are checked together, and the result picks the destination screen.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static Random randomGenerator;
    /**
     * Static so that Constant.showRateUsDailog can reach it after this activity is gone; it stays
     * null until the first onCreate runs.
     */
    public static AdsdClass ads_newClass;
    /**
     * Created while the activity is constructed on the main thread, so the posted runnables also
     * run on the main thread, where starting activities is allowed.
     */
    Handler handler = new Handler();
    public static boolean isComplete = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ads_newClass = new AdsdClass(Start_ScreenActivity.this);
        randomGenerator = new Random();

        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        PrefrenceADS admob_prefrence = new PrefrenceADS(getApplicationContext());

        admob_prefrence.save_STRING(Constant.type_ads, Constant.ADS_FB);
        isComplete = false;

        if (ConstantVar.isNetworkAvailable(getApplicationContext())) {

            getaddata();
            getexitdata();

            // Mode 0 loads both networks for alternation, 1 loads only Google and 2 only Facebook;
            // any other value starts no load here.
            if (AdData.extraparameter == 0) {
                new PrefrenceADS(getApplicationContext()).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);
                AdsClassnewOne.loadgoogle(getApplicationContext());
                AdsClassnewOne.loadfb(getApplicationContext());
            } else if (AdData.extraparameter == 1) {
                AdsClassnewOne.loadgoogle(getApplicationContext());
            } else if (AdData.extraparameter == 2) {
                AdsClassnewOne.loadfb(getApplicationContext());
            }

            // The same routing runs with or without a network; only the ad loading above depends
            // on connectivity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
                        Intent intent = new Intent(Start_ScreenActivity.this, GalleryVideoActivity.class);
                        startActivity(intent);
                        finish();
                        // Called right after finish so neither the closing splash nor the new
                        // screen animates.
                        overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(Start_ScreenActivity.this, SelectVideoActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }, 2500);

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
                        Intent intent = new Intent(Start_ScreenActivity.this, GalleryVideoActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(Start_ScreenActivity.this, SelectVideoActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }, 2500);

        }


    }

    /**
     * A splash that is gone, turned for one, opens no screen; the one that replaces it does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * super.onBackPressed finishes the splash; the home intent then moves the user to the
     * launcher, and System.exit(0) ends the whole process.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
        System.exit(0);
    }
}
