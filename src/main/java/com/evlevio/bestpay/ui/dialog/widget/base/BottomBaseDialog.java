/*
 * Base for dialogs that slide up from the bottom of the screen. The content view comes from the
 * constructor or from the subclass's onCreateView(). onCreate() runs once and places that view
 * full width and bottom-aligned on a transparent window. Each show() then calls the subclass's
 * setUiBeforShow() and replays a 250 ms slide-up.
 */
package com.evlevio.bestpay.ui.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 底部弹出框: on first show the content (the view given to the constructor, else onCreateView())
 * is put at the bottom of the window at full width, setUiBeforShow() runs, and the content slides
 * up from the bottom.
 */
public abstract class BottomBaseDialog extends Dialog {

    protected Context context;

    private View mContentView;

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View customView) {
        super(context);
        this.context = context;
        // A null customView means onCreateView() supplies the content when onCreate() runs.
        mContentView = customView;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView(), as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mContentView == null) {
            mContentView = onCreateView();
        }
        setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // The window layout has to be full width too, or the window's default width would narrow
        // the MATCH_PARENT content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        // This runs on every show(), after super.show() has run onCreate() on the first show. The
        // content view therefore exists by now.
        setUiBeforShow();
        // The Y offset goes from 1 to 0 of the view's own height, so the content starts exactly
        // one height below its place and rises into it.
        Animation enter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        enter.setDuration(250);
        mContentView.startAnimation(enter);
    }
}
