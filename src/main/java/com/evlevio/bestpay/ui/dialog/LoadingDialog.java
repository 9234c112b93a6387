/*
 * Builds a loading dialog in code: the constructor drops the window title, create() lays out a
 * rounded translucent panel with a spinner above a white tip text, and setProgressText() changes
 * or hides that text. create() must run before setProgressText(), because it is what makes the tip
 * view.
 */
package com.evlevio.bestpay.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框: a spinner over a tip text; an empty tip shows the spinner alone.
 */
public class LoadingDialog extends Dialog {

    private TextView mTipView;

    /**
     * The title feature is requested here because Android only accepts it before content is set,
     * and create() sets the content.
     */
    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Builds the content and returns this dialog, not yet shown.
     */
    public Dialog create(String tipInfo) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled to px; at density 2.0, 16dp becomes 32px of padding.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(getContext()));
        mTipView = new TextView(getContext());
        mTipView.setTextColor(Color.WHITE);
        mTipView.setPadding(0, pad / 2, 0, 0);
        root.addView(mTipView);
        setProgressText(tipInfo);
        setContentView(root);
        // The window background is made transparent so only the rounded panel shows, not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public void setProgressText(String text) {
        mTipView.setText(text);
        // Empty or null text hides the tip view with GONE, so it takes no space and the spinner
        // alone is centred.
        mTipView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
