/*
 * A LinearLayout that, after a license check, inflates the title bar layout, reads its XML
 * attributes into a TitleBuilder and applies them. The builder holds this layout, and its build()
 * calls update(), which runs TitleHandler.handle to push the builder's state onto the views found
 * by TitleViewHolder. Callers change settings through getBuilder() and then call update() or
 * build(), since the setters only store values.
 */
package com.evlevio.bestpay.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtaria.android.license.BestLicense;

/**
 * custom the TitleLayout to override or reload easy&convenient
 */
public class TitleLayout extends LinearLayout {

    /**
     * Name under which the license is checked.
     */
    private static final String SDK_NAME = "TitleBar";

    private TitleHandler mHandler;

    private TitleViewHolder mHolder;

    private TitleBuilder mBuilder;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When the license check fails the constructor returns before inflating, so the layout
        // stays empty, mHolder and mBuilder stay null, and getBuilder() returns null.
        if (!BestLicense.checkLicense(context, SDK_NAME)) {
            return;
        }
        // Inflating with a null root ignores the root's XML layout params, so an explicit
        // MATCH_PARENT width and WRAP_CONTENT height are supplied when adding it.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_titlebar_layout, null);
        this.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ui_titlebar_TitleLayout);

        mHolder = new TitleViewHolder(view);
        mBuilder = new TitleBuilder(this);

        mBuilder.backgroundColor(typedArray.getColor(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_backgroundColor,
                TitleBuilder.INT_RESOURCE_NONE));
        mBuilder.leftTextColor(typedArray.getColor(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_leftTextColor,
                TitleBuilder.INT_RESOURCE_NONE));
        mBuilder.middleTextColor(typedArray.getColor(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_middleTextColor,
                TitleBuilder.INT_RESOURCE_NONE));
        mBuilder.rightTextColor(typedArray.getColor(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_rightTextColor,
                TitleBuilder.INT_RESOURCE_NONE));

        mBuilder.leftIconResID(typedArray.getResourceId(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_leftIconResID, -1));
        mBuilder.rightIconResID(typedArray.getResourceId(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_rightIconResID, -1));
        mBuilder.middleIconResID(typedArray.getResourceId(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_middleIconResID, -1));

        // These run after the icon calls; each text setter resets its side's icon to
        // INT_RESOURCE_NONE, as each icon setter clears its side's text, so for each side the
        // later call decides what is kept.
        mBuilder.leftTextStr(typedArray
                .getString(R.styleable.ui_titlebar_TitleLayout_ui_titlebar_leftTextStr));
        mBuilder.rightTextStr(typedArray
                .getString(R.styleable.ui_titlebar_TitleLayout_ui_titlebar_rightTextStr));
        mBuilder.middleTextStr(typedArray
                .getString(R.styleable.ui_titlebar_TitleLayout_ui_titlebar_middleTextStr));

        mBuilder.hideLeft(typedArray.getBoolean(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_isHideLeft, false));
        mBuilder.hideMiddle(typedArray.getBoolean(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_isHideMiddle, false));
        // Unlike the other two sections, the right section defaults to hidden.
        mBuilder.hideRight(typedArray.getBoolean(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_isHideRight, true));

        mBuilder.disableLeft(typedArray.getBoolean(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_isDisableLeft, false));
        mBuilder.disableMiddle(typedArray.getBoolean(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_isDisableMiddle, false));
        mBuilder.disableRight(typedArray.getBoolean(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_isDisableRight, false));

        // showLeftBack defaults to true and, like the icon setters, sets the left text to null
        // whatever its argument.
        mBuilder.showLeftBack(typedArray.getBoolean(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_showLeftBack, true));
        mBuilder.showLeftProgressBar(typedArray.getBoolean(
                R.styleable.ui_titlebar_TitleLayout_ui_titlebar_showLeftProgressBar, false));
        // The TypedArray goes back to the system here, so it must not be read after this line.
        typedArray.recycle();

        // Runs before the constructor returns, so the views show the XML settings as soon as the
        // layout exists.
        update();
    }

    /**
     * apply mBuilder to the ViewHolder
     */
    public void update() {
        TitleHandler.handle(mBuilder, mHolder);
    }

    public TitleBuilder getBuilder() {
        return mBuilder;
    }

    /**
     * Returns the live middle TextView; the next update() resets its visibility and text color
     * from the builder, and its text whenever the builder's middle text is non-empty.
     */
    public TextView retrieveMiddleText() {
        return mHolder.middleTV;
    }
}
