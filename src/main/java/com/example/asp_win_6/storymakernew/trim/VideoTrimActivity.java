/*
 * Lets the user trim an incoming video and passes the chosen clip on to MainActivity. onCreate
 * reads the input path from the intent, measures the video's length with MediaMetadataRetriever
 * and sets up the trimmer view with this activity as its listener. When the trimmer reports start
 * and end positions, getPosition formats them and runs an ffmpeg cut into a timestamped file under
 * the app directory. The execute handler then starts MainActivity with that file's path in the
 * "videokey" extra. The skip button and getResult also open MainActivity, with the original path
 * and the returned URI respectively. One progress dialog is shown while a trim runs and is
 * dismissed on success, error, cancel, pause and destroy.
 */
package com.example.asp_win_6.storymakernew.trim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.asp_win_6.storymakernew.MainActivity;
import com.example.asp_win_6.storymakernew.Preferenc;
import com.example.asp_win_6.storymakernew.R;
import com.example.asp_win_6.storymakernew.ads.AdsClassnewOne;
import com.example.asp_win_6.storymakernew.ads.Constant;
import com.example.asp_win_6.storymakernew.ads.ConstantVar;
import com.example.asp_win_6.storymakernew.ads.colorcallprefrence;
import com.example.asp_win_6.storymakernew.trim.interfaces.K4LVideoTrimmerNew;
import com.example.asp_win_6.storymakernew.trim.interfaces.OnTrimVideoListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Formatter;

/**
 * The static fields activity, duration, videoname and the two positions are shared with other
 * classes and hold the values of the latest instance.
 */
public class VideoTrimActivity extends AppCompatActivity implements OnTrimVideoListener {
    private static final String TAG = VideoTrimActivity.class.getSimpleName();
    private static final int CROP_REQUEST = 200;
    public static Activity activity;
    private K4LVideoTrimmerNew mVideoTrimmer;
    private String videoName;
    LinearLayout adsLayout;
    String videopath;
    /**
     * Holds the Constant.VIDEO_KEY extra, or null when the extra is absent, in which case the
     * trimmer is never configured.
     */
    private String videoInputPath;
    private ProgressDialog progressDialog;
    private Preferenc pref;
    /**
     * Output path of the latest cut, set in executeCutVideoCommand and read by the success handler
     * when ffmpeg finishes.
     */
    String op;
    FFmpeg ffmpeg;
    /**
     * Length of the input in milliseconds, as METADATA_KEY_DURATION reports it.
     */
    public static int duration;
    public static String videoname;
    File newfile;
    String dirName;
    FileInputStream in;
    int aa;
    final int min = 1;
    final int max = 3;
    /**
     * Start and end of the latest trim in h:mm:ss form, built by stringForTime.
     */
    public static String mStartPosition;
    public static String mEndPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_trim_activity_new);
        pref = new Preferenc(getApplicationContext());
        activity = VideoTrimActivity.this;
        ffmpeg = FFmpeg.getInstance(VideoTrimActivity.this);
        // The binary load is requested at creation, ahead of any cut that execFFmpegBinary may
        // run.
        loadFFMpegBinary();
        final Intent extraIntent = getIntent();
        if (extraIntent != null) {
            videoInputPath = extraIntent.getStringExtra(Constant.VIDEO_KEY);
            Log.e(TAG, "Incoming Video File:" + videoInputPath);
        }
        AdsClassnewOne.ShowADS(VideoTrimActivity.this);
        // The banner is only requested when ConstantVar reports a network; otherwise adView is
        // left without an ad.
        if (ConstantVar.isNetworkAvailable(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.apply_loader));
        progressDialog.setCancelable(false);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        // Any failure here, including a null path, is only printed. duration is static, so it is
        // reset first: an unreadable video gets 0, not the length of an earlier one.
        duration = 0;
        try {
            retriever.setDataSource(videoInputPath);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a path the trimmer never gets this activity as its listener or a video, and a
        // toast tells the user.
        if (videoInputPath == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_video_file), Toast.LENGTH_SHORT).show();
        } else {
            mVideoTrimmer = (K4LVideoTrimmerNew) findViewById(R.id.videotrimmer);
            if (mVideoTrimmer != null) {
                mVideoTrimmer.setMaxDuration(600);
                mVideoTrimmer.setTotalDuration(duration);
                mVideoTrimmer.setOnTrimVideoListener(VideoTrimActivity.this);
                mVideoTrimmer.setVideoURI(Uri.parse(videoInputPath));

                mVideoTrimmer.setVideoInformationVisibility(true);
            }
        }
        // mVideoTrimmer is only assigned in the branch above, so this check also covers a null
        // input path.
        if (mVideoTrimmer != null) {
            // Skipping the trim passes the original video on unchanged
            mVideoTrimmer.skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
                    Intent intent = new Intent(VideoTrimActivity.this, MainActivity.class);
                    intent.putExtra("videokey", videoInputPath);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        Log.e(TAG, "uri videoInputPath" + uri.toString());
        progressDialog.dismiss();
        videopath = uri.toString();
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        Intent intent = new Intent(VideoTrimActivity.this, MainActivity.class);
        intent.putExtra("videokey", videopath);
        startActivity(intent);
    }

    @Override
    public void getPosition(final int start, final int end) {
        mStartPosition = stringForTime(start);
        mEndPosition = stringForTime(end);
        executeCutVideoCommand(start, end);
    }

    private void executeCutVideoCommand(int startMs, int endMs) {
        File folder = Constant.GetFileDir(getApplicationContext());
        // mkdirs creates any missing parent folders as well, so the subfolder exists before ffmpeg
        // writes into it.
        File file = new File(folder.getPath() + File.separator + "StorySplittrim_n/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = file.getPath();
        // The millisecond timestamp gives each cut its own name, and -y in the command lets ffmpeg
        // overwrite a file that already exists.
        String fileName="/StorySplittrim_"+System.currentTimeMillis()+".mp4";
        op = path + fileName;
        // Start offset and length are passed to ffmpeg in whole seconds
        String cmd[] = new String[]{"-ss", "" + startMs / 1000, "-y", "-i", videoInputPath, "-t", "" + (endMs - startMs) / 1000, "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", "-c:v", "libx264", "-preset", "superfast", op};
        execFFmpegBinary(cmd);
    }

    private void execFFmpegBinary(final String[] command) {
        try {
            // Runs asynchronously, and the results come back through the handler, which keeps the
            // command so onStart can log it.
            ffmpeg.execute(command, new executeBinaryResponseHandler(command));
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }


    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new loadBinaryResponseHandler());
        } catch (FFmpegNotSupportedException e) {
            Log.e("FFmpegActivity", "loadFFMpegBinary: " + e);
        }
    }

    @Override
    public void cancelAction() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Releases the trimmer view's resources before the activity closes.
        mVideoTrimmer.destroy();

        finish();
    }

    @Override
    public void onError(final String message) {
        progressDialog.dismiss();
        // The toast is posted with runOnUiThread, so it shows on the main thread whichever thread
        // calls onError.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoTrimActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, dropping the remainder: 3725000 gives
     * 3725 s, then 5 s, 62 % 60 = 2 min and 1 h, so "1:02:05".
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        Formatter mFormatter = new Formatter();
        // Hours are not padded, so a value under an hour reads like "0:04:09".
        return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    }

    class loadBinaryResponseHandler extends LoadBinaryResponseHandler {

        @Override
        public void onFailure() {
            Log.e("FFmpegActivity", "onFailure: ");
        }
    }

    class executeBinaryResponseHandler extends ExecuteBinaryResponseHandler {

        final String[] command;

        executeBinaryResponseHandler(String[] command) {
            this.command = command;
        }

        @Override
        public void onFailure(String s) {
            // The cut failed: the dialog goes and the user is told.
            onError(getResources().getString(R.string.invalid_video_file));
            Log.e("FFmpegActivity", "Failure ffmpegCommand : _ffmpeg " + s);
        }

        @Override
        public void onSuccess(String s) {
            // Like skip and getResult, this clears oncomplete_on and passes a path under
            // "videokey"; here it is the freshly written file op.
            progressDialog.dismiss();
            Log.e("FFmpegActivity", "Succes_trimmyyy " + s);
            new colorcallprefrence(getApplicationContext()).save_BOOLEAN("oncomplete_on", false);
        Intent   intentplay = new Intent(VideoTrimActivity.this, MainActivity.class);
        intentplay.putExtra("videokey", op);
            startActivity(intentplay);
        }

        @Override
        public void onProgress(String s) {
            // The dialog is shown again on every progress line, so it returns even after onPause
            // has dismissed it while ffmpeg is still working.
            progressDialog.show();
            progressDialog.setMessage("Please wait...");
            Log.e("FFmpegActivity", "Progress ffmpegCommand : _ffmpeg " + s);
        }

        @Override
        public void onStart() {
            Log.d("FFmpegActivity", "Started ffmpegCommand : _ffmpeg " + command);
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed when the activity leaves the foreground; onDestroy does the same
        // as it goes away.
        progressDialog.dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

}
