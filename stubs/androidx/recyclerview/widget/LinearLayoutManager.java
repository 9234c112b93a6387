package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for AndroidX LinearLayoutManager: vertical rows in the RecyclerView stand-in. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    int getOrientation() {
        return LinearLayout.VERTICAL;
    }
}
