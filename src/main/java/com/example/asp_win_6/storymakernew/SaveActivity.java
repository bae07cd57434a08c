/*
 * Lists the clips in the app's StorySplittertemp folder and, on request, copies all of them to a
 * public folder under external storage. onCreate binds the views and calls getspiltsvideos, which
 * fills the static savevideos list and puts a new SaveAdapter on the static recycler. SaveAdapter
 * calls getspiltsvideos again after a delete, so the list, the recycler and the activity reference
 * are static and shared with it. The save-all button starts savefile, which copies clips in list
 * order using savecount as a shared cursor and registers each copy through addVideoToGallery. Back
 * always reopens SelectVideoActivity.
 */
package com.example.asp_win_6.storymakernew;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.asp_win_6.storymakernew.ads.AdsClassnewOne;
import com.example.asp_win_6.storymakernew.ads.Constant;
import com.example.asp_win_6.storymakernew.ads.ConstantVar;
import com.example.asp_win_6.storymakernew.ads.Preferencrate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SaveActivity extends AppCompatActivity {

    private static final String TAG = "SaveActivity";


    /**
     * getspiltsvideos reads this field and activity, so onCreate must assign both before it makes
     * the first call.
     */
    public static RecyclerView recycler_savevideo;
    /**
     * Holds full file paths and is replaced by each getspiltsvideos call. Its order is whatever
     * File.list returns, which File does not define.
     */
    public static ArrayList<String> savevideos;
    public static Activity activity;
    /**
     * Index of the next clip to copy. savefile() advances it only after a copy loop finishes
     * without IOException; each save-all starts it at 0.
     */
    int savecount = 0;
    ImageView back, saveall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        recycler_savevideo = findViewById(R.id.recycler_savevideo);
        // Set before getspiltsvideos runs below, because that method passes this reference to
        // MainActivity.GetFileDir and to the adapter.
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsClassnewOne.ShowADS(this);
        back = findViewById(R.id.back);
        saveall = findViewById(R.id.saveall);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list is built before the save-all listener can fire, so savevideos is not null when
        // that button is tapped.
        getspiltsvideos();
        saveall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the chain at the first clip; savefile() then calls itself for each
                // remaining clip.
                savecount = 0;
                if (savevideos.size() > 0) {
                    savefile(savevideos.get(savecount));
                }
            }
        });
        // The banner is requested only when a network is available; otherwise the AdView is left
        // without an ad.
        if (ConstantVar.isNetworkAvailable(getApplicationContext())) {
            AdView HeaderBannertop = (AdView) findViewById(R.id.adView);
            AdRequest adRequestheatop = new AdRequest.Builder().build();
            HeaderBannertop.loadAd(adRequestheatop);
        }


    }

    /**
     * Rebuilds savevideos from the folder and installs a new adapter instead of notifying the old
     * one. If the folder is missing or cannot be read, list() returns null and the grid shows no
     * rows.
     */
    public static void getspiltsvideos() {
        savevideos = new ArrayList<>();
        // The trailing slash lets each name be appended directly. For example, a.mp4 becomes
        // <files dir>/StorySplittertemp/a.mp4.
        String folderPath = MainActivity.GetFileDir(activity).getPath() + File.separator + "StorySplittertemp" + "/";
        String[] fileNames = new File(folderPath).list();
        if (fileNames != null) {
            for (String aFile : fileNames) {
                String filepat_url = folderPath + aFile;
                savevideos.add(filepat_url);
            }
        }
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false);
        recycler_savevideo.setLayoutManager(mLayoutManager);
        recycler_savevideo.setItemAnimator(new DefaultItemAnimator());
        Log.e(TAG, "getspiltsvideos_insta: " + savevideos.size());
        SaveAdapter saveAdapter = new SaveAdapter(activity, savevideos);
        recycler_savevideo.setAdapter(saveAdapter);


    }

    /**
     * Copies one clip to <external storage>/<app_name>/StorySplit_<millis>.mp4, registers it with
     * MediaStore, then recurses until savecount reaches the list size. Each clip adds one stack
     * frame. A copy that fails stops the chain and says so.
     */
    public void savefile(String path) {
        {
            // The folder is created on first use. If mkdirs fails, the FileOutputStream
            // constructor below throws, and the catch block handles the failure.
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/");
            if (!f.exists()) {
                f.mkdirs();
            }
            // The leading slash joins the name to f.getPath(), which has no trailing separator.
            String videoname = "/StorySplit_" + System.currentTimeMillis() + ".mp4";
            String outputFile = f.getPath() + videoname;
            Log.e(TAG, "savefile: " + outputFile);


            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new BufferedInputStream(new FileInputStream(path));
                // append is false, so any existing file at that path is truncated.
                out = new BufferedOutputStream(new FileOutputStream(outputFile, false));

                // The copy runs in 1024-byte chunks. read returns -1 only at end of stream, and
                // the last chunk can be shorter than the buffer.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }

                // savecount advances only after the whole clip has copied, so a clip that fails
                // leaves savecount pointing at it.
                savecount = savecount + 1;

            } catch (IOException e) {
                // The finally block still closes both streams before this return. A failed clip
                // gets no MediaStore row.
                e.printStackTrace();
                Log.e(TAG, "savefile1:2 ");
                Toast.makeText(this, "Saving failed...", Toast.LENGTH_SHORT).show();
                return;

            } finally {
                // in is closed before out. out.close flushes the buffered tail, so the copy is
                // complete on disk only after this step.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "savefile1:3 ");
                }
            }


            // The duration is read from the new copy, not the source. extractMetadata returns
            // milliseconds as text, which parseLong converts; for example, "15000" gives 15000.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(outputFile);
            addVideoToGallery(outputFile, SaveActivity.this, Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Save the remaining videos one after another
            if (savecount < savevideos.size()) {
                Log.e(TAG, "savefile" + savecount);
                savefile(savevideos.get(savecount));

            } else {
                // This branch is reached once the last clip is saved. The rate prompt appears only
                // while the stored isRated value is still 0, its default.
                Toast.makeText(this, "Sucessfully Saved...", Toast.LENGTH_SHORT).show();
                new Preferencrate(this);
                int isRated = Preferencrate.getInt(Constant.isRated, 0);
                Log.e("CallRecordactivity", "isRated: " + isRated);

                if (isRated == 0) {
                    Constant.showRateUsDailog(this);
                }
            }


        }

    }


    /**
     * Adds a MediaStore row that points at the file through DATA so the gallery lists it. The
     * duration is in ms, and DATE_TAKEN is the insert time in ms.
     */
    public static void addVideoToGallery(String filePath, Context context, long duration) {
        ContentValues content = new ContentValues();
        content.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        content.put(MediaStore.Video.Media.DATA, filePath);
        content.put(MediaStore.Video.Media.DURATION, duration);
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
    }

    @Override
    public void onBackPressed() {
        // After super.onBackPressed, a fresh SelectVideoActivity is started, and finish removes
        // this screen.
        super.onBackPressed();
        startActivity(new Intent(SaveActivity.this, SelectVideoActivity.class));
        finish();
    }

}
