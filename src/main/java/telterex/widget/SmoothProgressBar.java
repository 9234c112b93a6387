/*
 * Horizontal progress bar that fakes steady progress with a built-in animation and fades itself
 * out on completion. The first smooth2Progress call animates from 30 and waits at 85 unless given
 * more. Later real values above 85 animate quickly from the last drawn value. The animator drives
 * the overridden setProgress on each frame, which records the value, steps the alpha down from 98
 * on, and at 100 or more resets state so the next call starts over.
 */
package telterex.widget;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.ixsato.plugin.R;

/**
 * 带内置动画的horizontal ProgressBar
 */
public class SmoothProgressBar extends ProgressBar {

    /** 内置动画总长度 */
    private static final int ANIMATOR_DEFAULT_PROGRESS_SPAN_MILLS = 5000;
    /** 内置动画到多少进度就骤停等待真实进度 */
    private static final int ANIMATOR_DEFAULT_PROGRESS = 85;

    /** 收到超过默认进度的真实进度后，动画到该进度所用的较短时长 */
    private static final int ANIMATOR_PROGRESS_SPAN_MILLS = 200;

    private ObjectAnimator alphaAnimator;
    private ObjectAnimator progressAnimator;

    /** 缓存真实进度 */
    private int mLastProgress;

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is ignored, so the bar always uses the horizontal style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        init();
    }

    private void init() {
        setMax(100);
        setProgressDrawable(getResources().getDrawable(R.drawable.bp_telterex_commonui_progress_bar_states));
    }

    public void smooth2Progress(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (progressAnimator == null) {
                // On the first call, a value of 85 or less still animates to 85 over 5000 ms,
                // while a value of 95 animates from 30 to 95 in 200 ms.
                animateProgress(progress <= ANIMATOR_DEFAULT_PROGRESS? ANIMATOR_DEFAULT_PROGRESS_SPAN_MILLS : ANIMATOR_PROGRESS_SPAN_MILLS,
                        new LinearOutSlowInInterpolator(), 30,
                        progress <= ANIMATOR_DEFAULT_PROGRESS? ANIMATOR_DEFAULT_PROGRESS : progress);
            } else {
                // Once animation has started, values of 85 or less are dropped because the
                // built-in animation already covers them.
                if (progress <= ANIMATOR_DEFAULT_PROGRESS) {
                    return;
                }
                if (progressAnimator.isRunning())
                    progressAnimator.cancel();
                // Starting from mLastProgress, the last drawn frame, keeps the bar from jumping
                // back after the running animation is cancelled.
                animateProgress(ANIMATOR_PROGRESS_SPAN_MILLS, new FastOutLinearInInterpolator(), mLastProgress, progress);
            }
        } else {
            super.setProgress(progress);
        }
    }

    private void animateProgress(int duration, TimeInterpolator interpolator, int from, int to) {
        // Animating the "progress" property calls setProgress on each frame, so the overridden
        // setter below runs throughout the animation.
        progressAnimator = ObjectAnimator.ofInt(this, "progress", from, to);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(interpolator);
        progressAnimator.start();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        mLastProgress = progress;
        // For example, 98 fades alpha from 1 to 0.9, 99 fades from 0.9 to 0.5, and 100 fades from
        // 0.5 to 0.
        if (progress <= 97) {
            alterAlpha(1f, 1f);
        } else if (progress <= 98){
            alterAlpha(1f, .9f);
        } else if (progress <= 99){
            alterAlpha(.9f, .5f);
        } else {
            alterAlpha(.5f, 0f);
            // Clearing these makes the next smooth2Progress call start a fresh built-in animation
            // from 30.
            mLastProgress = 0;
            progressAnimator = null;
        }
    }

    private void alterAlpha(float from, float to) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (from == to) {
                setAlpha(from);
                return;
            }
            // A fade in progress is cancelled and the new one begins from the current alpha, so
            // the opacity does not jump.
            if (alphaAnimator != null && alphaAnimator.isRunning()){
                alphaAnimator.cancel();
                from = getAlpha();
            }
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", from, to);
            alphaAnimator.setDuration(400);
            alphaAnimator.start();
        }
    }

}
