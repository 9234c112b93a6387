package androidx.core.content.res;

import android.content.res.Resources;

/** Stand-in for AndroidX ResourcesCompat: getColor on the framework's Resources. */
public class ResourcesCompat {

    public static int getColor(Resources res, int id, Resources.Theme theme) {
        return res.getColor(id, theme);
    }
}
