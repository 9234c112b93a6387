/*
 * Builds a Material-style dialog in code: a bold title, a message and a bar of three right-aligned
 * buttons, each made once in the constructor. Chained setters change those views directly.
 * onCreate() only puts the finished root in the window and sizes it, and show() can start a
 * bounce-in animation. Clicks go through onBtnClick(), which calls the listener stored at that
 * button's index, or dismisses when there is none.
 */
package com.evlevio.bestpay.ui.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpay.ui.dialog.BounceEnter.BounceBottomEnter;
import com.evlevio.bestpay.ui.dialog.R;
import com.evlevio.bestpay.ui.dialog.listener.OnBtnClickL;

/**
 * Material 风格提示框: an optional title, a message and one to three buttons (two by default).
 * The views are built at once, so every setter also works after show(); button listeners are
 * looked up when a button is clicked, and a button without one dismisses the dialog.
 */
public class MaterialDialog extends Dialog {

    private final LinearLayout mRoot;
    private final TextView mTitle;
    private final TextView mContent;
    /**
     * There are always three buttons. btnNum() only changes how many are visible.
     */
    private final TextView[] mBtns = new TextView[3];
    /**
     * The empty default means every button dismisses until setOnBtnClickL() is called.
     */
    private OnBtnClickL[] mBtnClickLs = new OnBtnClickL[0];
    private BounceBottomEnter mShowAnim;

    public MaterialDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        mRoot.setBackground(bg);

        mTitle = new TextView(context);
        mTitle.setPadding(pad, pad, pad, 0);
        mTitle.getPaint().setFakeBoldText(true);
        mRoot.addView(mTitle);

        mContent = new TextView(context);
        mContent.setPadding(pad, pad, pad, pad);
        mRoot.addView(mContent);

        LinearLayout btnBar = new LinearLayout(context);
        btnBar.setGravity(Gravity.END);
        for (int i = 0; i < mBtns.length; i++) {
            // Each listener keeps its own copy of i, so button i always reports index i.
            final int index = i;
            TextView btn = new TextView(context);
            btn.setPadding(pad, pad / 2, pad, pad / 2);
            btn.setTextColor(context.getResources().getColor(R.color.ui_dialog_color_accent));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnClick(index);
                }
            });
            mBtns[i] = btn;
            btnBar.addView(btn);
        }
        mRoot.addView(btnBar);
        // The default is two visible buttons labelled "取消" and "确定". Later calls to btnNum() and
        // btnText() overwrite this.
        btnNum(2);
        btnText("取消", "确定");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before super.onCreate() and setContentView(), or
        // Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(mRoot);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is 85% of the screen width, so 918px on a 1080px screen, and as tall as its
        // content.
        window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // The animation starts after super.show(), when the root is attached and visible. With no
        // showAnim set, the dialog simply appears.
        super.show();
        if (mShowAnim != null) {
            mShowAnim.start(mRoot);
        }
    }

    private void onBtnClick(int index) {
        // The listener is not expected to close the dialog: a button with a listener stays open
        // unless that listener dismisses it. For example, after setOnBtnClickL(l0) with two
        // buttons, button 0 calls l0 and button 1 dismisses.
        if (index < mBtnClickLs.length && mBtnClickLs[index] != null) {
            mBtnClickLs[index].onBtnClick(this);
        } else {
            dismiss();
        }
    }

    public MaterialDialog btnNum(int num) {
        for (int i = 0; i < mBtns.length; i++) {
            // The first num buttons are shown. A num of 0 hides all three, and any num of 3 or
            // more shows all of them.
            mBtns[i].setVisibility(i < num ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public MaterialDialog btnText(String... texts) {
        // Extra texts past three are ignored. With fewer texts, the remaining buttons keep their
        // old labels.
        for (int i = 0; i < texts.length && i < mBtns.length; i++) {
            mBtns[i].setText(texts[i]);
        }
        return this;
    }

    public MaterialDialog title(String title) {
        mTitle.setText(title);
        return this;
    }

    public MaterialDialog isTitleShow(boolean isShow) {
        mTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public MaterialDialog content(String content) {
        mContent.setText(content);
        return this;
    }

    public MaterialDialog titleTextColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public MaterialDialog contentTextColor(int color) {
        mContent.setTextColor(color);
        return this;
    }

    public MaterialDialog titleTextSize(float sp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public MaterialDialog contentTextSize(float sp) {
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public MaterialDialog btnTextSize(float sp) {
        for (TextView btn : mBtns) {
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        return this;
    }

    public MaterialDialog showAnim(BounceBottomEnter showAnim) {
        mShowAnim = showAnim;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        // Listeners are matched to buttons by position, and null entries are allowed. A null array
        // would fail on the next click when its length is read.
        mBtnClickLs = onBtnClickLs;
    }
}
