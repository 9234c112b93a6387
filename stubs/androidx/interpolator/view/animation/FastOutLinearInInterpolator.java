package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

/** Stand-in for the AndroidX interpolator: the same cubic curve (0.4, 0, 1, 1) on the framework's PathInterpolator. */
public class FastOutLinearInInterpolator extends PathInterpolator {
    public FastOutLinearInInterpolator() {
        super(0.4f, 0f, 1f, 1f);
    }
}
