package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

/** Stand-in for the AndroidX interpolator: the same cubic curve (0, 0, 0.2, 1) on the framework's PathInterpolator. */
public class LinearOutSlowInInterpolator extends PathInterpolator {
    public LinearOutSlowInInterpolator() {
        super(0f, 0f, 0.2f, 1f);
    }
}
