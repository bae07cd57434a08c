/*
 * Shows every video that MediaStore lists in a three-column grid and opens VideoTrimActivity for
 * the one tapped. onCreate queries each video's path and duration into videolist, durationlist and
 * the static intduration. These three stay in the same order, so one position indexes all of them;
 * getDuration turns each millisecond value into a label. Depending on AdData flags and stored
 * state, it may also show a promo dialog picked at random from Constant.popupdata and a rate
 * prompt. Back opens either Exit_Activity or an exit dialog whose buttons go to the home screen or
 * to the store page.
 */
package com.example.asp_win_6.storymakernew;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.asp_win_6.storymakernew.ads.AdData;
import com.example.asp_win_6.storymakernew.ads.AdsClassnewOne;
import com.example.asp_win_6.storymakernew.ads.Constant;
import com.example.asp_win_6.storymakernew.ads.ConstantVar;
import com.example.asp_win_6.storymakernew.ads.Exit.Exit_Activity;
import com.example.asp_win_6.storymakernew.ads.Preferencrate;
import com.example.asp_win_6.storymakernew.trim.VideoTrimActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class SelectVideoActivity extends AppCompatActivity {

    private static final String TAG = "SelectVideoActivity";
    /**
     * Holds raw durations in milliseconds, one per grid position. Because the field is public
     * static, it outlives this activity.
     */
    public static ArrayList<Integer> intduration = new ArrayList<>();
    /**
     * This list and durationlist run parallel to intduration: the same index describes the same
     * video.
     */
    ArrayList<String> videolist = new ArrayList<>();
    ArrayList<String> durationlist = new ArrayList<>();
    RecyclerView recycler_setvideo;
    SelectVideoAdapter selectVideoAdapter;
    ImageView back;
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        recycler_setvideo = findViewById(R.id.recycler_setvideo);
        // The grid uses three columns.
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recycler_setvideo.setLayoutManager(mLayoutManager);
        recycler_setvideo.setItemAnimator(new DefaultItemAnimator());

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AdsClassnewOne.ShowADS(this);
        if (ConstantVar.isNetworkAvailable(getApplicationContext())) {

            // nextInt(max) returns a value from 0 to max-1, so offerIndex is a valid index. The
            // size check avoids nextInt(0), which throws.
            if (Constant.popupdata.size() != 0) {
                int max = Constant.popupdata.size();
                int offerIndex = Start_ScreenActivity.randomGenerator.nextInt(max);
                Log.e(TAG, "onSuccessindex: " + offerIndex);
                if (AdData.showpopup == 1) {
                    adsDialog(offerIndex);
                }
            }
            AdView HeaderBannertop = (AdView) findViewById(R.id.adView);
            AdRequest adRequestheatop = new AdRequest.Builder().build();
            HeaderBannertop.loadAd(adRequestheatop);
        }

        new Preferencrate(this);
        int isRated = Preferencrate.getInt(Constant.isRated, 0);
        Log.e("CallRecordactivity", "isRated: " + isRated);
        // The rate prompt needs both the remote showrate flag set to 1 and the stored isRated
        // value still at 0.
        if (AdData.showrate == 1) {

            if (isRated == 0) {

                Constant.showRateUsDailog(this);
            }
        }




        // intduration is static: emptied here, so that its positions stay those of this grid.
        intduration.clear();
        Uri resvideos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DISPLAY_NAME};
        // With no selection and no sort order, every external video is returned in the provider's
        // default order.
        Cursor videoCursor = getApplicationContext().getContentResolver().query(resvideos, columns, null, null, null);

        if (videoCursor != null) {
            Log.d("video1", "Total count of videos: " + videoCursor.getCount());
            while (videoCursor.moveToNext()) {
                // Column 0 is DATA, the file path, because of the order in the columns array.
                videolist.add(videoCursor.getString(0));
                Log.e("video1", "onCreate: " + videolist);
                // Column 1 is DURATION, in milliseconds.
                int inttime = videoCursor.getInt(1);
                String time = getDuration(inttime);
                durationlist.add(time);
                intduration.add(inttime);
                Log.e("video1", "onCreate: " + time);
            }
            // The cursor is closed only after all rows have been copied into the lists.
            videoCursor.close();
        }


        // The adapter reads these same lists, so its positions match the positions the touch
        // listener reports below.
        selectVideoAdapter = new SelectVideoAdapter(getApplicationContext(), videolist, durationlist);
        recycler_setvideo.setAdapter(selectVideoAdapter);
        recycler_setvideo.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                recycler_setvideo, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int customvid_pos) {
                // getDuration yields "00:00" for any duration under 1000 ms; for example, 999 /
                // 1000 = 0. Such clips are refused here.
                String durationvideo = durationlist.get(customvid_pos);
                // The position is stored globally before the check, even for a clip that is then
                // refused.
                Constant.customvid_pos = customvid_pos;
                if (durationvideo.equals("00:00")) {
                    Toast.makeText(SelectVideoActivity.this, "Video is too Short please select another video...", Toast.LENGTH_LONG).show();
                } else {
                    String strpath = videolist.get(customvid_pos);
                    Intent intent = new Intent(SelectVideoActivity.this, VideoTrimActivity.class);
                    // The trim screen receives only the file path, under Constant.VIDEO_KEY.
                    intent.putExtra(Constant.VIDEO_KEY, strpath);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    /**
     * Shows entry val of Constant.popupdata in a dialog that back and outside touches cannot
     * close. When forcetotap is 1, the No Thanks button is hidden, so tapping the card is the only
     * way out.
     */
    public void adsDialog(final int val) {

        final Dialog exitdialog = new Dialog(SelectVideoActivity.this);
        exitdialog.setCancelable(false);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitdialog.setCanceledOnTouchOutside(false);
        exitdialog.setContentView(R.layout.ads_dialog);
        exitdialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView iconView = (ImageView) exitdialog.findViewById(R.id.imgLogo);
        final TextView textViewTitle = (TextView) exitdialog.findViewById(R.id.txtTitle);
        RatingBar ratings = (RatingBar) exitdialog.findViewById(R.id.ratingbar);
        TextView textViewDesc = (TextView) exitdialog.findViewById(R.id.txtDescription);
        TextView btnInstall = (TextView) exitdialog.findViewById(R.id.btnInstall);
        TextView btnNoThaks = (TextView) exitdialog.findViewById(R.id.btnNoThanks);
        TextView txfree = (TextView) exitdialog.findViewById(R.id.txfree);
        LinearLayout mainView = (LinearLayout) exitdialog.findViewById(R.id.mainView);
        if (AdData.forcetotap == 1) {
            btnNoThaks.setVisibility(View.GONE);
        } else {
            btnNoThaks.setVisibility(View.VISIBLE);
        }
        // The thumbnail URL is a fixed base followed by the entry's thumbnail name.
        String url = "http://promo.example/App/Trending_Apps/thumbnail/" + Constant.popupdata.get(val).getThumbnail();
        Glide.with(SelectVideoActivity.this).load(url).into(iconView);
        textViewTitle.setText(Constant.popupdata.get(val).getTitle());
        txfree.setText(Constant.popupdata.get(val).getFree_tag());
        textViewDesc.setText(Constant.popupdata.get(val).getMessage());
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for the promoted package, then closes the dialog.
                rateApp(Constant.popupdata.get(val).getPackage_name());
                exitdialog.dismiss();
            }
        });


        btnNoThaks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
            }
        });
        exitdialog.show();
    }

    /**
     * Tries the market: scheme first. If no app handles it, the ActivityNotFoundException falls
     * back to the web store page in a browser.
     */
    public void rateApp(String app_name) {
        Uri uri = Uri.parse("market://details?id=" + app_name);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack. MULTIPLE_TASK with NEW_DOCUMENT
        // opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + app_name)));
        }
    }

    @Override
    public void onBackPressed() {
        if (ConstantVar.isNetworkAvailable(getApplicationContext())) {
            if (AdData.showpopup == 1) {
                if (Constant.exitmodelArrayList.size() != 0) {
                    startActivity(new Intent(getApplicationContext(), Exit_Activity.class));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    showexitdialog();
                }

            } else {
                showexitdialog();
            }
        } else {
            showexitdialog();
        }


    }

    /**
     * close only dismisses the dialog. The exit row finishes this activity and launches the home
     * screen, and the rate row opens this app's store page.
     */
    private void showexitdialog() {

        final Dialog exitdialog = new Dialog(SelectVideoActivity.this);
        exitdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitdialog.setContentView(R.layout.exitnewapp_dialog);
        // Back cannot close the dialog, so one of its three controls must be used.
        exitdialog.setCancelable(false);

        RelativeLayout rel_exitapp = (RelativeLayout) exitdialog.findViewById(R.id.rel_exitapp);
        ImageView close = (ImageView) exitdialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
            }
        });

        RelativeLayout rel_rate_exitdia = (RelativeLayout) exitdialog.findViewById(R.id.rel_rate_exitdia);
        rel_exitapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitdialog.dismiss();
                finish();
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);


            }
        });
        rel_rate_exitdia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
                toGooglePlay(SelectVideoActivity.this);
            }
        });


        LinearLayout adsLayout = (LinearLayout) exitdialog.findViewById(R.id.adsLayout);
        boolean isConnected = AdsClassnewOne.isNetworkAvailable(SelectVideoActivity.this);
        // The native ad loads only with a network and when the shared
        // Start_ScreenActivity.ads_newClass has been created; otherwise adsLayout stays empty.
        if (isConnected) {
            if (Start_ScreenActivity.ads_newClass != null) {
                Start_ScreenActivity.ads_newClass.loadFacebookNativeAdWithMediadialog(adsLayout);
            }
        }


        exitdialog.show();


    }

    /**
     * The market intent is started only if some activity resolves it. With no store app installed,
     * nothing happens instead of an exception.
     */
    public static void toGooglePlay(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() >= 1) {
            activity.startActivity(intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                return;
        }
    }

    /**
     * Truncates milliseconds to whole seconds and formats them as mm:ss, or as h:mm:ss once an
     * hour is reached. For example, 65000 ms gives 01:05, and 3725000 ms gives 3725 s, which is
     * 1:02:05 because minutes wrap at 60.
     */
    public static String getDuration(int mcVideoDuration) {

        int totalDuration = mcVideoDuration / 1000;

        int seconds = totalDuration % 60;
        int minutes = (totalDuration / 60) % 60;
        int hours = totalDuration / 3600;

        final StringBuilder mFormatBuilder = new StringBuilder();
        // The default locale decides the digits used in the formatted label.
        final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
