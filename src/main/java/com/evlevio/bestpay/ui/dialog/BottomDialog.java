/*
 * AlertDialog that docks a supplied content view at the bottom of the screen with a slide
 * animation style. The content view is attached on the first show() only. It is sized to the
 * screen width and wrapped height unless explicit dimensions or full-screen mode override that.
 * Full-screen mode also stretches the window to match its parent and lays it out behind the system
 * bars.
 */
package com.evlevio.bestpay.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialog extends AlertDialog {

    private View mContentView;

    private boolean mIsInitialized;
    private int mWidth;
    private int mHeight;

    private boolean mIsFullScreen;

    public BottomDialog(Context context, View contentView) {
        super(context, R.style.ui_dialog_position_dialog_style);
        mContentView = contentView;
    }
    /**
     * Uses the dim-enabled style, like every constructor except the two-argument one.
     */
    public BottomDialog(Context context, View contentView, boolean showAnimation, boolean fullScreen){
        super(context, R.style.ui_dialog_position_dialog_style_DimEnabled);
        mContentView = contentView;
        this.mIsFullScreen =fullScreen;
    }

    public BottomDialog(Context context, View contentView, boolean showAnimation) {
        super(context, R.style.ui_dialog_position_dialog_style_DimEnabled);
        mContentView = contentView;
    }

    /**
     * A width or height of 0 or less keeps the default for that side.
     */
    public BottomDialog(Context context, View contentView, boolean showAnimation,
            int width, int height) {
        super(context, R.style.ui_dialog_position_dialog_style_DimEnabled);
        mContentView = contentView;
        mWidth = width;
        mHeight = height;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Animation and gravity are set before super.show() so they take effect as the window
        // appears.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.ui_dialog_bottom_dialog_animation_style);
            window.setGravity(Gravity.BOTTOM);
        }
        super.show();

        // The full-screen window attributes are applied after super.show().
        if (mIsFullScreen) {
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().setAttributes(params);
        }
        // setContentView runs only on the first show; later shows reuse the attached view.
        if (!mIsInitialized) {
            initContentView();
            mIsInitialized = true;
        }
    }

    private void initContentView() {
        ViewGroup.LayoutParams contentPane = new ViewGroup.LayoutParams(
                getContext().getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, width 600 replaces the screen width and height 0 keeps WRAP_CONTENT;
        // full-screen then forces MATCH_PARENT height over any explicit height.
        if (mWidth > 0) {
            contentPane.width = mWidth;
        }
        if (mHeight > 0) {
            contentPane.height = mHeight;
        }
        if (mIsFullScreen) {
            contentPane.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setContentView(mContentView, contentPane);
    }
}
