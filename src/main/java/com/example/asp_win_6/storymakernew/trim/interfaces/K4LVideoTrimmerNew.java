/*
 * Inflates view_trimmer into itself and wires up a video view, two seek bars, a time label and the
 * Save and Cancel buttons. The screen should call setMaxDuration before setTotalDuration, because
 * the latter clamps the end bar to the maximum. The listener must be set before the user can press
 * Save or Cancel or playback can fail, since those handlers call it directly. Both bars share one
 * change listener that keeps the span valid and rewrites the time label; the video seeks to follow
 * the start bar only.
 */
package com.example.asp_win_6.storymakernew.trim.interfaces;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.asp_win_6.storymakernew.R;
import com.example.asp_win_6.storymakernew.trim.VideoTrimActivity;

/**
 * Plays the video and lets the user pick the start and the end of the part to keep, on two bars
 * in milliseconds. Save reports the span to the OnTrimVideoListener, Cancel asks to leave.
 */
public class K4LVideoTrimmerNew extends FrameLayout {

    /**
     * The Skip control; the screen decides what it does.
     */
    public View skip;
    private VideoView mVideoView;
    private SeekBar mStartBar, mEndBar;
    private TextView mTimeInfo;
    private OnTrimVideoListener mOnTrimVideoListener;
    /**
     * Maximum span in milliseconds; 0 until setMaxDuration runs.
     */
    private int mMaxDuration;

    public K4LVideoTrimmerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_trimmer, this, true);
        mVideoView = (VideoView) findViewById(R.id.video_loader);
        mStartBar = (SeekBar) findViewById(R.id.start_bar);
        mEndBar = (SeekBar) findViewById(R.id.end_bar);
        mTimeInfo = (TextView) findViewById(R.id.time_info);
        skip = findViewById(R.id.btn_skip);

        // Moving one end drags the other along, so that the start never passes the end and the
        // span never exceeds the maximum duration.
        SeekBar.OnSeekBarChangeListener keepSpan = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == mStartBar) {
                    // With a maximum of 60000: moving the start to 70000 with the end at 50000
                    // gives min(max(50000, 70000), 130000) = 70000, so the end is pushed up to the
                    // start. With the end at 140000 the result is 130000, pulled down so the span
                    // stays within the maximum. The setProgress call fires this listener again for
                    // the end bar, and it settles because the span already holds.
                    mEndBar.setProgress(Math.min(Math.max(mEndBar.getProgress(), progress), progress + mMaxDuration));
                    // Only the start bar seeks the video, so the picture shows where the kept part
                    // begins.
                    mVideoView.seekTo(progress);
                } else {
                    // Mirror case with a maximum of 60000: moving the end to 20000 with the start
                    // at 30000 gives max(min(30000, 20000), -40000) = 20000, so the start drops to
                    // the end.
                    mStartBar.setProgress(Math.max(Math.min(mStartBar.getProgress(), progress), progress - mMaxDuration));
                }
                // Both ends are formatted by VideoTrimActivity.stringForTime, from milliseconds.
                mTimeInfo.setText(VideoTrimActivity.stringForTime(mStartBar.getProgress()) + " - " + VideoTrimActivity.stringForTime(mEndBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mStartBar.setOnSeekBarChangeListener(keepSpan);
        mEndBar.setOnSeekBarChangeListener(keepSpan);

        findViewById(R.id.btn_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onTrimStarted always comes before getPosition, and both bar values are in
                // milliseconds.
                mOnTrimVideoListener.onTrimStarted();
                mOnTrimVideoListener.getPosition(mStartBar.getProgress(), mEndBar.getProgress());
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only reports to the listener; the trimmer itself keeps playing.
                mOnTrimVideoListener.cancelAction();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mOnTrimVideoListener.onError("This video cannot be played");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    /**
     * The longest span that can be chosen, in seconds.
     */
    public void setMaxDuration(int seconds) {
        // For example, 15 seconds becomes 15000, the unit the bars use.
        mMaxDuration = seconds * 1000;
    }

    /**
     * The video's length in milliseconds; the span starts as the whole video, up to the maximum.
     */
    public void setTotalDuration(int duration) {
        mStartBar.setMax(duration);
        mEndBar.setMax(duration);
        // A 40000 ms video with a 15-second maximum starts with the end at 15000; the start bar
        // keeps its progress, 0 on a new bar. This setProgress also fires the shared listener,
        // which fills the time label.
        mEndBar.setProgress(Math.min(duration, mMaxDuration));
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void setVideoURI(Uri videoURI) {
        mVideoView.setVideoURI(videoURI);
        // Playback starts as soon as the URI is set.
        mVideoView.start();
    }

    public void setVideoInformationVisibility(boolean visible) {
        mTimeInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    public void destroy() {
        // stopPlayback releases the player, so the view plays again only after a new setVideoURI.
        mVideoView.stopPlayback();
    }
}
