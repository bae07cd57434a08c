/*
 * Plays the video whose path arrives in the launching intent under "videokey", cuts it with the
 * FFmpeg library into fixed-length MP4 segments, and replays the segments one after another as
 * stories under a StoriesProgressView. The startup default and each mode button (custom through a
 * dialog) clear the stored restart flags, set the in-memory mode flags, empty that mode's folder
 * and run an ffmpeg segment command. When the command ends, the response handler lists the folder
 * into splitsvideos, and the stories callbacks move through that list by counter. When the last
 * story ends, onComplete stores the current mode and restarts the activity with the same intent,
 * so onCreate repeats that split. The save button copies every segment into a temp folder, empties
 * the split folder and hands over to SaveActivity.
 */
package com.example.asp_win_6.storymakernew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.asp_win_6.storymakernew.ads.AdsClassnewOne;
import com.example.asp_win_6.storymakernew.ads.ConstantVar;
import com.example.asp_win_6.storymakernew.ads.colorcallprefrence;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * The activity is its own stories listener, so the progress bar's onNext, onPrev and onComplete
 * decide which segment the VideoView plays. All state is kept in instance fields shared by the
 * click handlers, the ffmpeg response handler, the recursive listing and copying methods and the
 * listener callbacks.
 */
public class MainActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener {
    private static final String TAG = "MainActivity";
    RelativeLayout rel_custom, rel_fb, rel_insta, rel_snap, rel_whats;
    /**
     * isfb, isinsta, issnap, iswtsap, iscustom and isdef name the split chosen in this instance,
     * and the ...comp twins mirror the stored restart flags. isdef starts true, and defaultSplit
     * sets no mode flag itself, so this initializer is what puts the first split into default
     * mode. oncomplete holds the stored "oncomplete_on" flag, true when the previous instance
     * ended by playing all its stories.
     */
    boolean isfb = false, issnap = false, isinsta = false, iswtsap = false, iscustom = false, isdef = true, isfbcomp = false, issnapcomp = false, isinstacomp = false, iswtsapcomp = false, iscustomcomp = false, isdefcomp = false,oncomplete=false;
    ImageView back, btn_insta, btn_instasel, btn_fb, btn_fbsel, btn_snap, btn_snapsel, savevid, btn_wtsap, btn_wtsapsel, btn_custom, btn_customsel;
    VideoView videoView;
    TextView textview, segmnt_dss;
    ProgressDialog progressDialog;
    FFmpeg ffmpeg;
    /**
     * Source video path from the intent extra; every split passes it to ffmpeg as -i, and it is
     * assigned only in onCreate.
     */
    String input;
    /**
     * Base directory from GetFileDir. DeleteFolder resolves its argument against this field, so it
     * must be set before any delete, which onCreate does before its first split.
     */
    File folder;
    /**
     * pos is the cursor that the recursive get...data methods move over the sorted file list, and
     * they reset it to 0 when they reach the end. progresscounts is the number of segments found,
     * and it becomes the stories count.
     */
    int pos,progresscounts;
    /**
     * Lets a listing run. Split entry points and onNext/onPrev set it true. A listing returns with
     * it false, because each recursion level sets it false after the deeper call returns.
     */
    boolean check = true;
    /**
     * Full paths of the current mode's segments in sorted, and so playing, order. Each
     * getspiltsvideos_... call rebuilds the list. counter indexes it while the stories play, and
     * savecount or savecounttmp index it while saving.
     */
    ArrayList<String> splitsvideos;
    /**
     * Custom segment length exactly as typed in the dialog. Being static, it keeps its value when
     * onComplete restarts the activity in the same process. onComplete also stores it so that
     * custom_on can read it back as oc.
     */
    public static String sec;

    private StoriesProgressView storiesProgressView;
    /**
     * Time of the last ACTION_DOWN on the reverse or skip area, in milliseconds, compared with
     * limit (500 ms) on ACTION_UP.
     */
    long pressTime = 0L;
    long limit = 500L;

    /**
     * Holding the reverse or skip area pauses both the progress bar and the video, and lifting the
     * finger resumes both. ACTION_DOWN returns false, so the view's own touch handling still sees
     * the press and can raise its click later.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    storiesProgressView.pause();
                    videoView.pause();
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressView.resume();
                    videoView.start();
                    // true consumes the lift, so the view's click (reverse or skip) does not fire
                    // after a long hold. A 700 ms hold gives 500 < 700, true, and no skip. A 200
                    // ms tap gives false, and the click runs.
                    return limit < now - pressTime;
            }
            return false;
        }
    };
    Handler handler = new Handler();

    /**
     * Order matters here. The ffmpeg binary is loaded, then folder and input are set, and only
     * then does a split start, because DeleteFolder and the ffmpeg command need them. If the
     * previous instance stored oncomplete_on, the stored mode picks the split to repeat; otherwise
     * defaultSplit runs. The buttons are wired afterwards, and each starts a new split of the same
     * input.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressDialog = new ProgressDialog(this);
        // This one instance runs every split of the activity. Its execute throws
        // FFmpegCommandAlreadyRunningException while a command runs, which execFFmpegBinary turns
        // into a pending request.
        ffmpeg = FFmpeg.getInstance(this);
        rel_custom = (RelativeLayout) findViewById(R.id.rel_custom);
        rel_fb = (RelativeLayout) findViewById(R.id.rel_fb);
        rel_insta = (RelativeLayout) findViewById(R.id.rel_insta);
        rel_snap = (RelativeLayout) findViewById(R.id.rel_snap);
        rel_whats = (RelativeLayout) findViewById(R.id.rel_whats);

        AdsClassnewOne.ShowADS(MainActivity.this);

        // The banner request is built only when ConstantVar.isNetworkAvailable reports a
        // connection; otherwise the AdView gets no request.
        if (ConstantVar.isNetworkAvailable(getApplicationContext())) {
            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest;
            adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_insta = (ImageView) findViewById(R.id.btn_insta);
        btn_instasel = (ImageView) findViewById(R.id.btn_insta_sel);
        btn_fb = (ImageView) findViewById(R.id.btn_fb);
        btn_fbsel = (ImageView) findViewById(R.id.btn_fb_sel);
        btn_snap = (ImageView) findViewById(R.id.btn_snap);
        btn_snapsel = (ImageView) findViewById(R.id.btn_snap_sel);
        savevid = (ImageView) findViewById(R.id.savevid);
        btn_wtsap = (ImageView) findViewById(R.id.btn_wts);
        btn_wtsapsel = (ImageView) findViewById(R.id.btn_wts_sel);
        btn_custom = (ImageView) findViewById(R.id.btn_custom);
        btn_customsel = (ImageView) findViewById(R.id.btn_custom_sel);
        videoView = (VideoView) findViewById(R.id.videoview);
        textview = (TextView) findViewById(R.id.txt_custom);
        segmnt_dss = (TextView) findViewById(R.id.dss);
        storiesProgressView = (StoriesProgressView) findViewById(R.id.stories);
        loadFFMpegBinary();
        folder = MainActivity.GetFileDir(getApplicationContext());
        // The extra is used as a file path, both for the VideoView and as ffmpeg's input. The
        // whole source plays until the first listing replaces it with segment 0.
        input = getIntent().getStringExtra("videokey");
        videoView.setVideoPath(input);
        videoView.start();

        // Read before any split. The restart branch needs these stored flags, and every split
        // entry point clears them again, so only a new onComplete can make the next instance
        // repeat a split.
        oncomplete = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_on", false);
        Log.e(TAG, "onCreateOCC: " + oncomplete);
        if (oncomplete == true) {
            isfbcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_fb", false);
            iscustomcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_custom", false);
            issnapcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_snap", false);
            iswtsapcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_wtsap", false);
            isinstacomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_insta", false);
            isdefcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_def", false);
            // Stored custom length, saved by onComplete from sec. custom_on passes it to ffmpeg as
            // -segment_time without parsing it.
            oc = new colorcallprefrence(getApplicationContext()).get_STRING("oncomplete_custom_int","");
            Log.e(TAG, "onCreateOCC: " + oc);
            // The branches check custom, fb, snap, insta, def, then whatsapp. Each first empties
            // its mode's folder so that the listing after the split holds only new pieces. The def
            // branch empties the insta folder, because default and insta modes write to the same
            // folder.
            if (iscustomcomp == true) {
                DeleteFolder("StorySplitter_custom/");
                custom_on();
                Log.e(TAG, "onCreateOCC: custom_on");
            } else if (isfbcomp == true) {
                DeleteFolder("StorySplitter_fb/");
                fb_on();
                Log.e(TAG, "onCreateOCC: fb_on");
            } else if (issnapcomp == true) {
                DeleteFolder("StorySplitter_snap/");
                snap_on();
                Log.e(TAG, "onCreateOCC: snap_on");
            } else if (isinstacomp == true) {
                DeleteFolder("StorySplitter_insta/");
                defaultSplit_insta_on();
                Log.e(TAG, "onCreateOCC: insta_on");
            } else if (isdefcomp == true) {
                DeleteFolder("StorySplitter_insta/");
                defaultSplit_on();
                Log.e(TAG, "onCreateOCC: def_on");
            } else if (iswtsapcomp == true) {
                DeleteFolder("StorySplitter_wtsap/");
                whatsapp_on();
                Log.e(TAG, "onCreateOCC: whatsapp_on");
            }
        } else {
            // No restart pending: 14-second pieces go into the insta folder, and isdef is still
            // true from its initializer.
            defaultSplit();
        }

        // Dialog for the save path, separate from progressDialog, which the ffmpeg handler shows
        // during splits. It is created after the first split starts, and only the save code uses
        // it.
        progressd = new ProgressDialog(this);

        btn_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the other mode buttons: empty this mode's folder and clear all
                // seven stored restart keys, so that a later onCreate does not repeat an old
                // split. Then set isinsta alone among the mode flags, rewind counter, update the
                // selection views and cut 14-second pieces.
                DeleteFolder("StorySplitter_insta/");
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
                isdef = false;
                isinsta = true;
                isfb = false;
                issnap = false;
                iswtsap = false;
                iscustom = false;
                // check lets the listing after this split run, and counter 0 makes the stories
                // start from the first piece.
                check = true;
                counter = 0;
                Log.e(TAG, "onCreateOCC: insta_click" + isinsta);
                Visibity();
                File directory;
                // GetFileDir is asked again here, so if the storage state has changed since
                // onCreate, the other base directory is used.
                folder = MainActivity.GetFileDir(getApplicationContext());

                directory = new File(folder.getPath() + File.separator + "StorySplitter_insta/");
                // ffmpeg does not create missing output directories, so the folder must exist
                // before the command runs.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String instadir = directory.getPath();


                // %03d makes ffmpeg number the pieces instastory000.mp4, instastory001.mp4 and so
                // on. The three zero-padded digits make the later Arrays.sort match numeric order
                // for up to 1000 pieces, so 002 comes before 010.
                op = instadir + "/instastory%03d.mp4";
                // -y overwrites existing files without asking. -codec copy keeps the streams
                // unencoded, -map 0 takes every input stream, and the segment muxer starts a new
                // file about every 14 seconds. With stream copy, cuts fall on keyframes, so pieces
                // can run slightly long. movflags=+faststart puts each MP4's index first. A
                // 50-second input gives about four pieces: 0-14, 14-28, 28-42 and 42-50.
                execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "14", "-segment_format_options", "movflags=+faststart", op});
            }
        });


        savevid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving copies each listed segment into StorySplittertemp through savefiletemp,
                // one call per segment, and ends by opening SaveActivity. Visibity is called again
                // so the selection views match the mode flags while the dialog shows.
                progressd.setMessage("Please wait...");
                progressd.show();
                Visibity();
                // Empties the temp folder so it holds only this save's copies, from the first
                // segment on.
                DeleteFolder("StorySplittertemp/");
                savecounttmp = 0;

                // splitsvideos is filled by the folder listing that runs in onFinish after a
                // split; it is null until the first split is done.
                if (splitsvideos != null && splitsvideos.size() > 0) {
                    // The file prefix follows the current mode or its restart twin, checked in the
                    // order fb, insta, def, snap, whatsapp, custom. Default mode uses Insta_
                    // because it splits the same way as insta.
                    if (isfb == true || isfbcomp == true) {
                        savefiletemp(splitsvideos.get(savecount), "Fb_");
                    } else if (isinsta == true || isinstacomp == true) {
                        savefiletemp(splitsvideos.get(savecount), "Insta_");
                    } else if (isdef == true || isdefcomp == true) {
                        savefiletemp(splitsvideos.get(savecount), "Insta_");
                    } else if (issnap == true || issnapcomp == true) {
                        savefiletemp(splitsvideos.get(savecount), "Snap_");
                    } else if (iswtsap == true || iswtsapcomp == true) {
                        savefiletemp(splitsvideos.get(savecount), "Whats_");
                    } else if (iscustom == true || iscustomcomp == true) {
                        savefiletemp(splitsvideos.get(savecount), "Custom_");
                    }
                } else {
                    // No listing has been made yet, so there is nothing to copy and the dialog
                    // closes at once.
                    progressd.dismiss();
                }
            }

        });

        // Same steps as the insta button, but 19-second pieces go into StorySplitter_fb, named
        // fbstory000.mp4 onward.
        btn_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFolder("StorySplitter_fb/");
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
                isinsta = false;
                isfb = true;
                issnap = false;
                isdef = false;
                check = true;
                iswtsap = false;
                iscustom = false;
                counter = 0;
                Visibity();
                Log.e(TAG, "onCreateOCC: fb_click" + isfb);
                File directory;

                folder = MainActivity.GetFileDir(getApplicationContext());
                directory = new File(folder.getPath() + File.separator + "StorySplitter_fb/");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String fbdir = directory.getPath();

                op = fbdir + "/fbstory%03d.mp4";
                execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "19", "-segment_format_options", "movflags=+faststart", op});
            }
        });

        // Same steps as the insta button, with 29-second pieces in StorySplitter_wtsap named
        // wtsapstory000.mp4 onward.
        btn_wtsap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFolder("StorySplitter_wtsap/");
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
                isinsta = false;
                isfb = false;
                issnap = false;
                iswtsap = true;
                isdef = false;
                check = true;
                iscustom = false;
                counter = 0;
                Visibity();
                Log.e(TAG, "onCreateOCC: whatsapp_click" + isfb);
                File directory;

                folder = MainActivity.GetFileDir(getApplicationContext());
                directory = new File(folder.getPath() + File.separator + "StorySplitter_wtsap/");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String wtsapp = directory.getPath();

                op = wtsapp + "/wtsapstory%03d.mp4";
                execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "29", "-segment_format_options", "movflags=+faststart", op});
            }
        });

        // Same steps as the insta button, with 58-second pieces in StorySplitter_snap named
        // snapstory000.mp4 onward.
        btn_snap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFolder("StorySplitter_snap/");
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
                isinsta = false;
                isfb = false;
                issnap = true;
                iswtsap = false;
                isdef = false;
                iscustom = false;
                check = true;
                counter = 0;
                Visibity();
                Log.e(TAG, "onCreateOCC: snap_click" + issnap);
                File directory;

                folder = MainActivity.GetFileDir(getApplicationContext());
                directory = new File(folder.getPath() + File.separator + "StorySplitter_snap/");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String snapdir = directory.getPath();

                op = snapdir + "/snapstory%03d.mp4";
                execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "58", "-segment_format_options", "movflags=+faststart", op});
            }
        });

        btn_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder and stored flags are cleared at once, but no mode flag changes and no
                // split starts until the dialog's add button is pressed. Closing the dialog leaves
                // the current stories playing.
                DeleteFolder("StorySplitter_custom/");
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);

                CustomizeDia();
            }
        });

        // reverse and skip only move the progress bar; the video is switched in onPrev and onNext.
        // Both areas also get the hold-to-pause touch listener.
        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.reverse();
            }
        });
        reverse.setOnTouchListener(onTouchListener);


        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.skip();
            }
        });

        skip.setOnTouchListener(onTouchListener);
    }

    /**
     * Called from onCreate when no restart is pending. It sets check and counter but no mode flag,
     * so it relies on the field initializers (isdef true, the rest false). With those, Visibity
     * shows the insta views and onFinish lists the insta folder.
     */
    public void defaultSplit() {
        check = true;
        counter = 0;
        DeleteFolder("StorySplitter_insta/");
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        Visibity();
        File directory;
        folder = MainActivity.GetFileDir(getApplicationContext());

        directory = new File(folder.getPath() + File.separator + "StorySplitter_insta/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String instadir = directory.getPath();

        op = instadir + "/instastory%03d.mp4";
        execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "14", "-segment_format_options", "movflags=+faststart", op});
    }

    /**
     * Restart path for the default mode. It sets isdef alone and runs the same 14-second split;
     * onCreate has already emptied the insta folder.
     */
    public void defaultSplit_on() {
        check = true;
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        isfb = false;
        isinsta = false;
        issnap = false;
        iswtsap = false;
        isdef = true;
        iscustom = false;
        counter = 0;
        Visibity();
        File directory;
        folder = MainActivity.GetFileDir(getApplicationContext());

        directory = new File(folder.getPath() + File.separator + "StorySplitter_insta/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String instadir = directory.getPath();

        op = instadir + "/instastory%03d.mp4";
        execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "14", "-segment_format_options", "movflags=+faststart", op});
    }

    /**
     * Restart path for insta mode: the same command and folder as the default mode, but isinsta is
     * set, which changes the key that onComplete stores next time.
     */
    public void defaultSplit_insta_on() {
        check = true;
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        isfb = false;
        isinsta = true;
        issnap = false;
        iswtsap = false;
        isdef = false;
        iscustom = false;
        counter = 0;
        Visibity();
        File directory;
        folder = MainActivity.GetFileDir(getApplicationContext());

        directory = new File(folder.getPath() + File.separator + "StorySplitter_insta/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String instadir = directory.getPath();

        op = instadir + "/instastory%03d.mp4";
        execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "14", "-segment_format_options", "movflags=+faststart", op});
    }

    /**
     * Restart path for fb mode, running the same command as the fb button. The label set here
     * shows until the listing replaces it with the segment count.
     */
    public void fb_on() {
        check = true;
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        isfb = true;
        isinsta = false;
        issnap = false;
        iswtsap = false;
        isdef = false;
        iscustom = false;
        counter = 0;
        Visibity();
        segmnt_dss.setText("Each Segments in 20 seconds");
        File directory;

        folder = MainActivity.GetFileDir(getApplicationContext());
        directory = new File(folder.getPath() + File.separator + "StorySplitter_fb/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String fbdir = directory.getPath();

        op = fbdir + "/fbstory%03d.mp4";
        execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "19", "-segment_format_options", "movflags=+faststart", op});
    }

    /**
     * Restart path for snap mode, running the same 58-second command as the snap button.
     */
    public void snap_on() {
        check = true;
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        isfb = false;
        isinsta = false;
        issnap = true;
        iswtsap = false;
        isdef = false;
        counter = 0;
        iscustom = false;
        Visibity();
        segmnt_dss.setText("Each Segments in 60 seconds");

        File directory;

        folder = MainActivity.GetFileDir(getApplicationContext());
        directory = new File(folder.getPath() + File.separator + "StorySplitter_snap/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String snapdir = directory.getPath();

        op = snapdir + "/snapstory%03d.mp4";
        execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "58", "-segment_format_options", "movflags=+faststart", op});
    }

    /**
     * Restart path for whatsapp mode. Here the mode flags are set before the stored keys are
     * cleared; both are done before Visibity reads the flags.
     */
    public void whatsapp_on() {
        check = true;
        isfb = false;
        isinsta = false;
        issnap = false;
        iswtsap = true;
        isdef = false;
        iscustom = false;
        counter = 0;
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        Visibity();
        segmnt_dss.setText("Each Segments in 30 seconds");
        File directory;

        folder = MainActivity.GetFileDir(getApplicationContext());
        directory = new File(folder.getPath() + File.separator + "StorySplitter_wtsap/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String wtsapp = directory.getPath();

        op = wtsapp + "/wtsapstory%03d.mp4";
        execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", "29", "-segment_format_options", "movflags=+faststart", op});
    }

    /**
     * Restart path for custom mode. The length comes from oc, the stored copy of sec, as a string
     * exactly as it was typed. Visibity's label still reads sec, which holds the same text after a
     * restart in the same process.
     */
    public void custom_on() {
        check = true;
        counter = 0;
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        isfb = false;
        isinsta = false;
        issnap = false;
        iswtsap = false;
        isdef = false;
        iscustom = true;
        Visibity();

        File directory;

        folder = MainActivity.GetFileDir(getApplicationContext());
        directory = new File(folder.getPath() + File.separator + "StorySplitter_custom/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String customdir = directory.getPath();

        op = customdir + "/customstory%03d.mp4";
        execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", oc, "-segment_format_options", "movflags=+faststart", op});
    }

    /**
     * Shows the selected marker and panel of one mode and hides the rest. It checks insta, def,
     * fb, custom, snap, whatsapp in that order, each together with its restart twin, and default
     * mode shows the insta views. With no flag set, all ten views are hidden. The custom branch
     * also writes sec plus "s" into its label, for example "25s".
     */
    public void Visibity() {

        if (isinsta == true || isinstacomp == true) {
            rel_insta.setVisibility(View.VISIBLE);
            btn_instasel.setVisibility(View.VISIBLE);
            btn_wtsapsel.setVisibility(View.GONE);
            rel_whats.setVisibility(View.GONE);
            btn_fbsel.setVisibility(View.GONE);
            rel_fb.setVisibility(View.GONE);
            btn_snapsel.setVisibility(View.GONE);
            rel_snap.setVisibility(View.GONE);
            btn_customsel.setVisibility(View.GONE);
            rel_custom.setVisibility(View.GONE);
        } else if (isdef == true || isdefcomp == true) {
            rel_insta.setVisibility(View.VISIBLE);
            btn_instasel.setVisibility(View.VISIBLE);
            btn_wtsapsel.setVisibility(View.GONE);
            rel_whats.setVisibility(View.GONE);
            btn_fbsel.setVisibility(View.GONE);
            rel_fb.setVisibility(View.GONE);
            btn_snapsel.setVisibility(View.GONE);
            rel_snap.setVisibility(View.GONE);
            btn_customsel.setVisibility(View.GONE);
            rel_custom.setVisibility(View.GONE);
        } else if (isfb == true || isfbcomp == true) {
            rel_insta.setVisibility(View.GONE);
            btn_instasel.setVisibility(View.GONE);
            btn_wtsapsel.setVisibility(View.GONE);
            rel_whats.setVisibility(View.GONE);
            btn_fbsel.setVisibility(View.VISIBLE);
            rel_fb.setVisibility(View.VISIBLE);
            btn_snapsel.setVisibility(View.GONE);
            rel_snap.setVisibility(View.GONE);
            btn_customsel.setVisibility(View.GONE);
            rel_custom.setVisibility(View.GONE);
        } else if (iscustom == true || iscustomcomp == true) {
            rel_insta.setVisibility(View.GONE);
            btn_instasel.setVisibility(View.GONE);
            btn_wtsapsel.setVisibility(View.GONE);
            rel_whats.setVisibility(View.GONE);
            btn_fbsel.setVisibility(View.GONE);
            rel_fb.setVisibility(View.GONE);
            btn_snapsel.setVisibility(View.GONE);
            rel_snap.setVisibility(View.GONE);
            btn_customsel.setVisibility(View.VISIBLE);
            rel_custom.setVisibility(View.VISIBLE);
            textview.setText(sec + "s");
        } else if (issnap == true || issnapcomp == true) {
            rel_insta.setVisibility(View.GONE);
            btn_instasel.setVisibility(View.GONE);
            btn_wtsapsel.setVisibility(View.GONE);
            rel_whats.setVisibility(View.GONE);
            btn_fbsel.setVisibility(View.GONE);
            rel_fb.setVisibility(View.GONE);
            btn_snapsel.setVisibility(View.VISIBLE);
            rel_snap.setVisibility(View.VISIBLE);
            btn_customsel.setVisibility(View.GONE);
            rel_custom.setVisibility(View.GONE);
        } else if (iswtsap == true || iswtsapcomp == true) {
            rel_insta.setVisibility(View.GONE);
            btn_instasel.setVisibility(View.GONE);
            btn_wtsapsel.setVisibility(View.VISIBLE);
            rel_whats.setVisibility(View.VISIBLE);
            btn_fbsel.setVisibility(View.GONE);
            rel_fb.setVisibility(View.GONE);
            btn_snapsel.setVisibility(View.GONE);
            rel_snap.setVisibility(View.GONE);
            btn_customsel.setVisibility(View.GONE);
            rel_custom.setVisibility(View.GONE);
        } else {
            rel_insta.setVisibility(View.GONE);
            btn_instasel.setVisibility(View.GONE);
            btn_wtsapsel.setVisibility(View.GONE);
            rel_whats.setVisibility(View.GONE);
            btn_fbsel.setVisibility(View.GONE);
            rel_fb.setVisibility(View.GONE);
            btn_snapsel.setVisibility(View.GONE);
            rel_snap.setVisibility(View.GONE);
            btn_customsel.setVisibility(View.GONE);
            rel_custom.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for a custom segment length in a dialog that cannot be cancelled, so back does not
     * close it; only the add or close button does.
     */
    public void CustomizeDia() {
        {
            final Dialog dialog = new Dialog(MainActivity.this);
            // Transparent, so only the custom layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.customdialog);
            dialog.setCancelable(false);
            final EditText edtcustomnum = (EditText) dialog.findViewById(R.id.edtcustomnum);

            ImageView btnadd = (ImageView) dialog.findViewById(R.id.btn_add);
            ImageView btnclose = (ImageView) dialog.findViewById(R.id.closedia);

            btnadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed text goes into sec, for labels and for onComplete to store, and is
                    // also passed as typed as -segment_time, so it must be a length ffmpeg
                    // accepts. The custom button has already emptied StorySplitter_custom before
                    // the dialog opened.
                    dialog.dismiss();
                    String customnum = edtcustomnum.getText().toString();
                    Log.e(TAG, "customizenum:" + customnum);
                    sec = edtcustomnum.getText().toString();
                    isinsta = false;
                    isfb = false;
                    counter = 0;
                    issnap = false;
                    isdef = false;
                    iswtsap = false;
                    iscustom = true;
                    check = true;
                    Visibity();
                    Log.e(TAG, "onCreateOCC: custom_click" + iscustom);
                    File directory;

                    folder = MainActivity.GetFileDir(getApplicationContext());
                    directory = new File(folder.getPath() + File.separator + "StorySplitter_custom/");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    String customdir = directory.getPath();

                    op = customdir + "/customstory%03d.mp4";
                    execFFmpegBinary(new String[]{"-y", "-i", input, "-codec", "copy", "-map", "0", "-f", "segment", "-segment_time", customnum, "-segment_format_options", "movflags=+faststart", op});

                }
            });

            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // A native ad fills adsLayout only with a connection and when
            // Start_ScreenActivity.ads_newClass, a static field set elsewhere, is not null.
            LinearLayout adsLayout = (LinearLayout) dialog.findViewById(R.id.adsLayout);
            if (AdsClassnewOne.isNetworkAvailable(MainActivity.this) && Start_ScreenActivity.ads_newClass != null) {
                Start_ScreenActivity.ads_newClass.loadFacebookNativeAdWithMediadialog(adsLayout);
            }

            dialog.show();
        }
    }

    /**
     * savecount indexes the next segment for the public copy and savecounttmp the next for the
     * temp copy. Both start at 0 with each new activity instance, and savecounttmp again with each
     * save.
     */
    int savecount = 0;
    int savecounttmp = 0;

    /**
     * Copies one segment into a folder named after the app under the external storage root, then
     * calls itself for the next index until savecount reaches the list size. After the last copy
     * it closes the save dialog and starts the temp copies from savecounttmp. Its prefix choice
     * reads only the in-memory mode flags.
     */
    public void savefile(String videopath, String s) {

        File directory;

        directory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name) + "/");

        if (!directory.exists()) {
            directory.mkdirs();
        }

        // The name is the prefix, the millisecond clock and the segment's index, so copies made
        // in the same millisecond do not overwrite each other.
        String savedpath = directory.getPath() + "/" + s + System.currentTimeMillis() + "_" + savecount + ".mp4";

        Log.e(TAG, "savefile: " + savedpath);

        BufferedOutputStream bout = null;
        BufferedInputStream binp = null;

        try {
            binp = new BufferedInputStream(new FileInputStream(videopath));
            bout = new BufferedOutputStream(new FileOutputStream(savedpath, false));
            // Copies in 1024-byte chunks until read returns -1 at end of file. Only len bytes of
            // each chunk are written, so the last, partly filled chunk adds no extra bytes.
            byte[] buff = new byte[1024];
            int len;
            while ((len = binp.read(buff)) != -1) {
                bout.write(buff, 0, len);
            }
            // Counted only after the whole file has been written.
            savecount++;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "savefile1:2 ");
        } finally {
            // Both streams are closed whether or not the copy succeeded, and closing bout writes
            // out the bytes still held in its buffer.
            try {
                if (binp != null) {
                    binp.close();
                }
                if (bout != null) {
                    bout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "savefile1:3 ");

            }
        }

        // Each copy adds one stack frame. With 5 segments, the calls copy indexes 0 to 4, and the
        // call that leaves savecount at 5 takes the else branch.
        if (savecount < splitsvideos.size()) {
            Log.e(TAG, "savefile" + savecount);
            if (isfb == true) {
                savefile(splitsvideos.get(savecount), "Fb_");
            } else if (isinsta == true) {
                savefile(splitsvideos.get(savecount), "Insta_");
            } else if (isdef == true) {
                savefile(splitsvideos.get(savecount), "Insta_");
            } else if (issnap == true) {
                savefile(splitsvideos.get(savecount), "Snap_");
            } else if (iswtsap == true) {
                savefile(splitsvideos.get(savecount), "Whats_");
            } else if (iscustom == true) {
                savefile(splitsvideos.get(savecount), "Custom_");
            }
        } else {
            progressd.dismiss();

            if (isfb == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Fb_");
            } else if (isinsta == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Insta_");
            } else if (isdef == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Insta_");
            } else if (issnap == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Snap_");
            } else if (iswtsap == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Whats_");
            } else if (iscustom == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Custom_");
            }
        }

    }

    /**
     * Same copy, but into the temp folder under GetFileDir. When all segments are copied, it
     * clears the current mode's split folder, opens SaveActivity and finishes this activity. A
     * copy that fails stops the save, and the segments stay.
     */
    public void savefiletemp(String videopath, String s) {

        File directory;
        // Same base directory as the split folders, so the temp copies sit beside them.
        directory = MainActivity.GetFileDir(getApplicationContext());
        directory = new File(directory.getPath() + File.separator + "StorySplittertemp/");

        if (!directory.exists()) {
            directory.mkdirs();
        }

        // With prefix Fb_ and savecounttmp 2, the copy is named Fb_, then the current millisecond
        // count, then _2.mp4.
        String savedpath = directory.getPath() + "/" + s + System.currentTimeMillis() + "_" + savecounttmp + ".mp4";

        Log.e(TAG, "savefile: " + savedpath);

        BufferedOutputStream bout = null;
        BufferedInputStream binp = null;

        try {
            binp = new BufferedInputStream(new FileInputStream(videopath));
            bout = new BufferedOutputStream(new FileOutputStream(savedpath, false));
            byte[] buff = new byte[1024];
            int len;
            while ((len = binp.read(buff)) != -1) {
                bout.write(buff, 0, len);
            }
            // Advanced only after a full copy. A failed copy returns from the catch below before
            // any further recursion, and the finally block still closes both streams first.
            savecounttmp++;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "savefile1:2 ");
            progressd.dismiss();
            Toast.makeText(this, "Saving failed...", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            try {
                if (binp != null) {
                    binp.close();
                }
                if (bout != null) {
                    bout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "savefile1:3 ");

            }
        }

        // copy the next segment, or clean up and open the save screen when all are copied
        if (savecounttmp < splitsvideos.size()) {
            Log.e(TAG, "savefile" + savecounttmp);
            // With 3 segments, the calls for indexes 0, 1 and 2 each copy one file. The third
            // leaves savecounttmp at 3, which is not below 3, so the else branch runs exactly
            // once.
            if (isfb == true || isfbcomp == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Fb_");
            } else if (isinsta == true || isinstacomp == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Insta_");
            } else if (isdef == true || isdefcomp == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Insta_");
            } else if (issnap == true || issnapcomp == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Snap_");
            } else if (iswtsap == true || iswtsapcomp == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Whats_");
            } else if (iscustom == true || iscustomcomp == true) {
                savefiletemp(splitsvideos.get(savecounttmp), "Custom_");
            }
        } else {
            progressd.dismiss();

            // The current mode's split folder is emptied once its pieces are copied; default mode
            // again means the insta folder.
            if (isfb == true || isfbcomp == true) {
                DeleteFolder("StorySplitter_fb/");
            } else if (isinsta == true || isinstacomp == true) {
                DeleteFolder("StorySplitter_insta/");
            } else if (isdef == true || isdefcomp == true) {
                DeleteFolder("StorySplitter_insta/");
            } else if (issnap == true || issnapcomp == true) {
                DeleteFolder("StorySplitter_snap/");
            } else if (iswtsap == true || iswtsapcomp == true) {
                DeleteFolder("StorySplitter_wtsap/");
            } else if (iscustom == true || iscustomcomp == true) {
                DeleteFolder("StorySplitter_custom/");
            }
            // finish follows startActivity, so back from SaveActivity does not return to this
            // screen.
            startActivity(new Intent(MainActivity.this, SaveActivity.class));
            finish();
        }

    }

    /**
     * Save dialog, shown by the save button and dismissed when there is nothing to save, when the
     * copies end, or when a temp copy fails.
     */
    ProgressDialog progressd;

    /**
     * Deletes the files directly inside folder/path. A non-empty subfolder is left, because
     * File.delete removes only empty directories. If the path is not a directory, for example a
     * mode never split, nothing happens.
     */
    public void DeleteFolder(String path) {
        File dir = new File(folder.getPath() + File.separator + path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * A new handler is made for each command. It keeps that command for its log lines and has its
     * own failed flag, so a failed split does not block the listing after the next one.
     */
    class executeBinaryResponseHandler extends ExecuteBinaryResponseHandler {

        final String[] command;
        boolean failed;

        executeBinaryResponseHandler(String[] cmd) {
            command = cmd;
        }

        /**
         * Nothing was split, so onFinish lists no folder and the stories playing go on.
         */
        @Override
        public void onFailure(String s) {
            progressDialog.dismiss();
            failed = true;
            Log.e("FFmpegActivity", "Failure ffmpegCommand : _ffmpeg " + s);
        }

        /**
         * Closes the dialog that onProgress opened; the listing waits for onFinish.
         */
        @Override
        public void onSuccess(String s) {
            progressDialog.dismiss();
            Log.e("FFmpegActivity", "Succes " + s);
        }

        /**
         * Runs as ffmpeg reports output. show on a dialog already showing keeps it showing, so the
         * dialog appears with the first report and stays until onSuccess or onFailure.
         */
        @Override
        public void onProgress(String s) {
            progressDialog.show();
            progressDialog.setMessage("Please wait...");
            Log.e("FFmpegActivity", "Progress ffmpegCommand : _ffmpeg " + s);

        }

        @Override
        public void onStart() {
            Log.d("FFmpegActivity", "Started ffmpegCommand : _ffmpeg " + command);

        }

        /**
         * The stored flags were cleared before every split, so the ...comp values read here are
         * normally false and the in-memory mode flags decide which folder is listed. The order is
         * fb, insta, def, snap, whatsapp, custom. A split asked for while this one ran goes first,
         * and its own onFinish lists the folder.
         */
        @Override
        public void onFinish() {
            // pending is checked before failed, so a waiting request runs even when this command
            // failed.
            if (pending != null) {
                String[] next = pending;
                pending = null;
                execFFmpegBinary(next);
                return;
            }
            if (failed) {
                return;
            }

            isfbcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_fb", false);
            iscustomcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_custom", false);
            issnapcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_snap", false);
            iswtsapcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_wtsap", false);
            isinstacomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_insta", false);
            isdefcomp = new colorcallprefrence(getApplicationContext()).get_BOOLEAN("oncomplete_def", false);

            // Only the first matching mode is listed, and that listing rebuilds splitsvideos and
            // restarts the stories at counter.
            if (isfb == true || isfbcomp == true) {
                Log.e(TAG, "onCreateOCC: fb_ff");
                getspiltsvideos_fb();
            } else if (isinsta == true || isinstacomp == true) {
                Log.e(TAG, "onCreateOCC: insta_ff");
                getspiltsvideos_insta();
            } else if (isdef == true || isdefcomp == true) {
                Log.e(TAG, "onCreateOCC: def_ff");
                getspiltsvideos_insta();
            } else if (issnap == true || issnapcomp == true) {
                Log.e(TAG, "onCreateOCC: sp_ff");
                getspiltsvideos_Snap();
            } else if (iswtsap == true || iswtsapcomp == true) {
                Log.e(TAG, "onCreateOCC: wtsap_ff");
                getspiltsvideos_wtsap();
            } else if (iscustom == true || iscustomcomp == true) {
                Log.e(TAG, "onCreateOCC: cust_ff");
                getspiltsvideos_custom();
            }

            Log.d("FFmpegActivity", "Finished ffmpegCommand : _ffmpeg " + command);
        }
    }

    /**
     * Restarts the video when the activity returns to the foreground. It also runs right after
     * onCreate, where playback has already started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    /**
     * Lists the insta folder after a split. The list is rebuilt from empty each time, so paths
     * from an earlier mode never mix in, and the walk runs only while check is true.
     */
    public void getspiltsvideos_insta() {
        splitsvideos = new ArrayList<String>();
        String path = MainActivity.GetFileDir(getApplicationContext()).getPath() + File.separator + "StorySplitter_insta/";
        File dir = new File(path);
        String[] files = dir.list();
        // dir.list() comes in no set order; the stories play in the order of their numbers.
        Arrays.sort(files);
        if (check) {
            getinstadata(path, files);
        }
    }

    /**
     * Same as the insta listing, for StorySplitter_fb.
     */
    public void getspiltsvideos_fb() {
        splitsvideos = new ArrayList<String>();
        String path = MainActivity.GetFileDir(getApplicationContext()).getPath() + File.separator + "StorySplitter_fb/";
        File dir = new File(path);
        String[] files = dir.list();
        Arrays.sort(files);
        if (check) {
            getfbdata(path, files);
        }
    }

    /**
     * Same as the insta listing, for StorySplitter_wtsap.
     */
    public void getspiltsvideos_wtsap() {
        splitsvideos = new ArrayList<String>();
        String path = MainActivity.GetFileDir(getApplicationContext()).getPath() + File.separator + "StorySplitter_wtsap/";
        File dir = new File(path);
        String[] files = dir.list();
        Arrays.sort(files);
        if (check) {
            getwtsapdata(path, files);
        }
    }

    /**
     * Same as the insta listing, for StorySplitter_custom.
     */
    public void getspiltsvideos_custom() {
        splitsvideos = new ArrayList<String>();
        String path = MainActivity.GetFileDir(getApplicationContext()).getPath() + File.separator + "StorySplitter_custom/";
        File dir = new File(path);
        String[] files = dir.list();
        Arrays.sort(files);
        if (check) {
            getcustomdata(path, files);
        }
    }

    /**
     * Walks files from pos by recursion, one call per file, adding path plus name so that each
     * entry is a full path; the deepest call sets up playback. With files a, b and c, the calls at
     * pos 0, 1 and 2 add three paths, and the call at pos 3 takes the else branch. The three calls
     * then return in turn, each setting check to false.
     */
    private void getcustomdata(String path, String[] files) {
        if (pos < files.length) {
            String url = path + files[pos];
            splitsvideos.add(url);
            pos++;
            getcustomdata(path, files);
            check = false;


        } else {
            Log.e(TAG, "getdata:sucess ");
            pos = 0;
            progresscounts = splitsvideos.size();
            // The label shows sec as typed: 4 pieces and sec "25" give "Each 4 Segments is 25
            // seconds".
            segmnt_dss.setText("Each " + progresscounts + " Segments is " + sec + " seconds");
            // The bar gets one story per piece and a single duration, read from the piece at
            // counter; METADATA_KEY_DURATION is in milliseconds. After a split entry point,
            // counter is 0, so a first piece of 14.02 seconds sets 14020 ms.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(splitsvideos.get(counter));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            storiesProgressView.setStoriesCount(progresscounts);

            storiesProgressView.setStoryDuration(duration);
            storiesProgressView.setStoriesListener(MainActivity.this);
            storiesProgressView.startStories(counter);
            // The piece at counter replaces the whole source in the VideoView, matching the story
            // that startStories began with.
            videoView.setVideoPath(splitsvideos.get(counter));
            videoView.start();
            // Set true here, but each returning recursion level sets it to false afterwards.
            check = true;
        }

    }

    /**
     * Same walk as getcustomdata, with a fixed "15 seconds" in the label.
     */
    private void getinstadata(String path, String[] files) {
        if (pos < files.length) {
            String url = path + files[pos];
            splitsvideos.add(url);
            pos++;
            getinstadata(path, files);
            check = false;


        } else {
            Log.e(TAG, "getdata:sucess ");
            pos = 0;
            progresscounts = splitsvideos.size();
            segmnt_dss.setText("Each " + progresscounts + " Segments is 15 seconds");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(splitsvideos.get(counter));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            storiesProgressView.setStoriesCount(progresscounts);
            storiesProgressView.setStoryDuration(duration);
            storiesProgressView.setStoriesListener(MainActivity.this);
            storiesProgressView.startStories(counter);
            videoView.setVideoPath(splitsvideos.get(counter));
            videoView.start();
            check = true;
        }

    }

    /**
     * Same walk as getcustomdata, with a fixed "20 seconds" in the label.
     */
    private void getfbdata(String path, String[] files) {
        if (pos < files.length) {
            String url = path + files[pos];
            splitsvideos.add(url);
            pos++;
            getfbdata(path, files);
            check = false;


        } else {
            Log.e(TAG, "getdata:sucess ");
            pos = 0;

            progresscounts = splitsvideos.size();
            segmnt_dss.setText("Each " + progresscounts + " Segments is 20 seconds");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(splitsvideos.get(counter));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            storiesProgressView.setStoriesCount(progresscounts);

            storiesProgressView.setStoryDuration(duration);
            storiesProgressView.setStoriesListener(MainActivity.this);
            storiesProgressView.startStories(counter);
            videoView.setVideoPath(splitsvideos.get(counter));
            videoView.start();
            check = true;
        }

    }

    /**
     * Same walk as getcustomdata, with a fixed "60 seconds" in the label.
     */
    private void getsnapdata(String path, String[] files) {
        if (pos < files.length) {
            String url = path + files[pos];
            splitsvideos.add(url);
            pos++;
            getsnapdata(path, files);
            check = false;


        } else {
            Log.e(TAG, "getdata:sucess ");
            pos = 0;
            progresscounts = splitsvideos.size();
            segmnt_dss.setText("Each " + progresscounts + " Segments is 60 seconds");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(splitsvideos.get(counter));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            storiesProgressView.setStoriesCount(progresscounts);
            storiesProgressView.setStoryDuration(duration);
            storiesProgressView.setStoriesListener(MainActivity.this);
            storiesProgressView.startStories(counter);
            videoView.setVideoPath(splitsvideos.get(counter));
            videoView.start();
            check = true;
        }

    }

    /**
     * Same walk as getcustomdata, with a fixed "30 seconds" in the label.
     */
    private void getwtsapdata(String path, String[] files) {
        if (pos < files.length) {
            String url = path + files[pos];
            splitsvideos.add(url);
            pos++;
            getwtsapdata(path, files);
            check = false;


        } else {
            Log.e(TAG, "getdata:sucess ");
            pos = 0;
            progresscounts = splitsvideos.size();
            segmnt_dss.setText("Each " + progresscounts + " Segments is 30 seconds");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(splitsvideos.get(counter));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            storiesProgressView.setStoriesCount(progresscounts);

            storiesProgressView.setStoryDuration(duration);
            storiesProgressView.setStoriesListener(MainActivity.this);
            storiesProgressView.startStories(counter);
            videoView.setVideoPath(splitsvideos.get(counter));
            videoView.start();
            check = true;
        }

    }

    /**
     * Same as the insta listing, for StorySplitter_snap.
     */
    public void getspiltsvideos_Snap() {
        splitsvideos = new ArrayList<String>();
        String path = MainActivity.GetFileDir(getApplicationContext()).getPath() + File.separator + "StorySplitter_snap/";
        File dir = new File(path);
        String[] files = dir.list();
        Arrays.sort(files);

        if (check) {
            getsnapdata(path, files);
        }
    }

    /**
     * Uses the app's external files directory when storage is mounted, otherwise internal storage.
     * All split and temp folders live under the returned directory.
     */
    public static File GetFileDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalFilesDir(null);
        }
        return context.getFilesDir();
    }


    /**
     * Loads the ffmpeg binary once at startup. On an unsupported device, the exception is only
     * logged.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new loadBinaryResponseHandler());

        } catch (FFmpegNotSupportedException e) {
            Log.e("FFmpegActivity", "loadFFMpegBinary: " + e);
        }
    }

    /**
     * The library runs one command at a time. A request made while another is running waits in
     * pending until that one finishes; a later request takes its place.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new executeBinaryResponseHandler(command));
        } catch (FFmpegCommandAlreadyRunningException e) {
            pending = command;
        }
    }

    /**
     * Single slot, null when nothing waits. execFFmpegBinary sets it, and only onFinish clears it,
     * just before running the command it held.
     */
    String[] pending;

    /**
     * Index into splitsvideos of the piece playing. Every split entry point sets it to 0, onNext
     * raises it by one and onPrev lowers it, never below 0.
     */
    private int counter = 0;
    /**
     * Output pattern of the last split built, with %03d standing for the piece number.
     */
    String op;
    /**
     * Custom length as text, read from storage on a custom restart.
     */
    String oc;

    /**
     * check is set just before the test, so the branch always runs. counter moves up by one and
     * that piece plays: going from 0 to 1 plays the piece ending in 001.mp4.
     */
    @Override
    public void onNext() {
        check = true;

        if (check) {
            counter++;
            Log.e(TAG, "onNext: " + splitsvideos.get(counter));
            videoView.setVideoPath(splitsvideos.get(counter));
            videoView.start();
        }
    }

    /**
     * From counter 2, counter becomes 1 and piece 1 plays. Because Math.max keeps counter at 0 or
     * more, the counter - 1 < 0 test holds only when counter is 0.
     */
    @Override
    public void onPrev() {
        check = true;
        if (check) {
            // On the first story the counter stays 0 and that story plays again.
            counter = Math.max(counter - 1, 0);
            if (counter - 1 < 0 ){
                if (counter == 0) {
                    videoView.setVideoPath(splitsvideos.get(counter));
                    videoView.start();
                } else {
                    return;
                }
            } else {
                videoView.setVideoPath(splitsvideos.get(counter));
                videoView.start();
            }
        }
    }

    // remember the current split so it is run again after the activity restarts
    @Override
    public void onComplete() {
        // Stores oncomplete_on and the key of the current mode as true, with the other mode keys
        // false, checking fb, def, insta, whatsapp, snap, custom in that order; custom also stores
        // sec as oncomplete_custom_int. finish, then startActivity with the same intent, restarts
        // the screen with the same videokey, and overridePendingTransition(0, 0) turns off the
        // transition animation.
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", true);
        if (isfb == true) {
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", true);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        } else if (isdef == true) {
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", true);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        } else if (isinsta == true) {
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", true);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        } else if (iswtsap == true) {
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", true);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        } else if (issnap == true) {
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", true);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", false);
        } else if (iscustom == true) {
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_fb", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_def", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_insta", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_wtsap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_snap", false);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_custom", true);
            new colorcallprefrence(getApplicationContext()).save_STRING("oncomplete_custom_int",sec);
        }

        finish();
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Logs a failed binary load.
     */
    class loadBinaryResponseHandler extends LoadBinaryResponseHandler {
        @Override
        public void onFailure() {
            Log.e("FFmpegActivity", "onFailure: ");
        }

    }
}
