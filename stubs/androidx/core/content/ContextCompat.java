package androidx.core.content;

import android.content.Context;
import android.os.Process;

/** Stand-in for AndroidX ContextCompat: the called members, on the framework's own calls. */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
