// Stand-in for jp.shts.android.storiesprogressview: a row of one bar per story. The current bar
// fills over the story duration; when it is full the next one starts (onNext), after the last
// onComplete. skip() ends the current bar at once, reverse() goes back one bar, or restarts the
// first (onPrev).
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {
    private static final int FULL = 1000;
    private final List<ProgressBar> bars = new ArrayList<>();
    private long storyDuration;
    private StoriesListener storiesListener;
    private ValueAnimator animator;
    private int current;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStoriesCount(int storiesCount) {
        stop();
        removeAllViews();
        bars.clear();
        for (int i = 0; i < storiesCount; i++) {
            // The library builds its own pausable bar views; plain horizontal ProgressBars on a
            // 1000-step scale stand in for them here.
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(FULL);
            addView(bar, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories(int from) {
        for (int i = 0; i < from; i++) {
            bars.get(i).setProgress(FULL);
        }
        play(from);
    }

    public void skip() {
        if (animator != null) {
            animator.end();
        }
    }

    public void reverse() {
        if (animator != null) {
            stop();
            int previous = Math.max(current - 1, 0);
            bars.get(current).setProgress(0);
            bars.get(previous).setProgress(0);
            play(previous);
            storiesListener.onPrev();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    private void stop() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void play(final int index) {
        current = index;
        final ProgressBar bar = bars.get(index);
        animator = ValueAnimator.ofInt(0, FULL).setDuration(storyDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                bar.setProgress(FULL);
                if (index + 1 < bars.size()) {
                    play(index + 1);
                    // Here onNext and onPrev fire after the new bar has started, while the library
                    // reports them to the listener first and then starts the bar.
                    storiesListener.onNext();
                } else {
                    storiesListener.onComplete();
                }
            }
        });
        animator.start();
    }
}
