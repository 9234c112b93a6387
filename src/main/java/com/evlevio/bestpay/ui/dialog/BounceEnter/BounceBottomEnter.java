package com.evlevio.bestpay.ui.dialog.BounceEnter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从底部弹入: the view flies up from below the screen, overshoots a little and settles.
 */
public class BounceBottomEnter {

    private long duration = 1000;

    public void start(View view) {
        float from = view.getResources().getDisplayMetrics().heightPixels;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", from, -30, 10, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1));
        set.setDuration(duration);
        set.start();
    }
}
