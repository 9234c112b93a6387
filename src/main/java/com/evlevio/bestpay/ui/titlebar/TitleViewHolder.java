package com.evlevio.bestpay.ui.titlebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ViewHolder mode
 */
class TitleViewHolder {
    /**
     * Shown in leftIV whenever the builder's showLeftBack is true.
     */
    static final int LEFT_BACK_ICON_RES = R.drawable.ui_titlebar_arrow_back;

    View wholeLayout;

    View leftLayout;

    TextView leftTV;

    ImageView leftIV;

    /**
     * The word shown beside the back arrow, and only with it.
     */
    TextView leftBackTV;

    View middleLayout;

    TextView middleTV;

    ImageView middleIV;

    View rightLayout;

    TextView rightTV;

    ImageView rightIV;

    ProgressBar leftProgressBar;

    /**
     * Each ID must exist in the inflated layout with the type of its field. A missing ID leaves
     * the field null, and a wrong type throws ClassCastException.
     */
    TitleViewHolder(View view) {
        wholeLayout = view.findViewById(R.id.title_whole_layout_v4);

        leftLayout = view.findViewById(R.id.title_left_layout_v4);
        middleLayout = view.findViewById(R.id.title_middle_layout_v4);
        rightLayout = view.findViewById(R.id.title_right_layout_v4);

        leftTV = view.findViewById(R.id.title_left_tv_v4);
        leftIV = view.findViewById(R.id.title_left_iv_v4);
        leftBackTV = view.findViewById(R.id.title_left_back_tv_v4);
        middleTV = view.findViewById(R.id.title_middle_tv_v4);
        middleIV = view.findViewById(R.id.title_middle_iv_v4);
        rightTV = view.findViewById(R.id.title_right_tv_v4);
        rightIV = view.findViewById(R.id.title_right_iv_v4);

        leftProgressBar = view.findViewById(R.id.title_left_pb_v4);
    }
}
