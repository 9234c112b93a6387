package com.evlevio.bestpay.ui.titlebar;

import android.view.View;

/**
 * title the Builder class
 */
public final class TitleBuilder {
    /**
     * Sentinel for "nothing set", used for icon resource IDs and colors. TitleHandler hides an
     * ImageView whose ID equals it. A color equal to it is still applied, and 0 read as #aarrggbb
     * is fully transparent.
     */
    static final int INT_RESOURCE_NONE = 0;

    /**
     * Hide and disable flags default to false here. TitleLayout's constructor overwrites them from
     * XML attributes, where the right part defaults to hidden.
     */
    private boolean isHideLeft;

    private boolean isHideMiddle;

    private boolean isHideRight;

    private boolean isDisableLeft;

    private boolean isDisableMiddle;

    private boolean isDisableRight;

    /**
     * A listener left null is skipped by TitleHandler, so it never clears a listener set by an
     * earlier update.
     */
    private View.OnClickListener leftClick;

    private View.OnClickListener middleClick;

    private View.OnClickListener rightClick;

    private View.OnTouchListener leftTouch;

    private View.OnTouchListener middleTouch;

    private View.OnTouchListener rightTouch;

    /**
     * For each part, text and icon exclude each other. Each setter clears the other field, so the
     * last call wins.
     */
    private String leftTextStr;

    private String middleTextStr;

    private String rightTextStr;

    /**
     * Colors are #aarrggbb values, not color resource IDs. They are applied without checking for
     * INT_RESOURCE_NONE.
     */
    private int leftTextColor = TitleBuilder.INT_RESOURCE_NONE;

    private int middleTextColor = TitleBuilder.INT_RESOURCE_NONE;

    private int rightTextColor = TitleBuilder.INT_RESOURCE_NONE;

    private int leftIconResID = TitleBuilder.INT_RESOURCE_NONE;

    private int middleIconResID = TitleBuilder.INT_RESOURCE_NONE;

    private int rightIconResID = TitleBuilder.INT_RESOURCE_NONE;

    /**
     * When true, the left ImageView shows TitleViewHolder.LEFT_BACK_ICON_RES instead of
     * leftIconResID.
     */
    private boolean showLeftBack;

    private boolean showLeftProgressBar;

    private int backgroundColor = TitleBuilder.INT_RESOURCE_NONE;

    /**
     * use the specified color as backgroundColor
     *
     * @param backgroundColor #aarrggbb
     *
     * @return the builder
     */
    public TitleBuilder backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * The layout this builder configures. Setters only record state and change no view until
     * build() or TitleLayout.update() runs.
     */
    private TitleLayout layout;

    /**
     * TitleLayout's constructor creates one bound to itself, reachable through
     * TitleLayout.getBuilder().
     */
    public TitleBuilder(TitleLayout layout) {
        this.layout = layout;
    }

    /**
     * Sets whether to hide the left
     * 是否隐藏左部分
     * @param isHideLeft <code>true</code> to hide the left
     *            <code>false</code> to display the left
     */
    public TitleBuilder hideLeft(boolean isHideLeft) {
        this.isHideLeft = isHideLeft;
        return this;
    }

    /**
     * Sets whether to hide the middle
     * 是否隐藏中间部分
     * @param isHideMiddle <code>true</code> to hide the middle
     *            <code>false</code> to display the middle
     */
    public TitleBuilder hideMiddle(boolean isHideMiddle) {
        this.isHideMiddle = isHideMiddle;
        return this;
    }

    /**
     * Sets whether to hide the right
     * 是否隐藏右部分
     * @param isHideRight <code>true</code> to hide the right
     *            <code>false</code> to display the right
     */
    public TitleBuilder hideRight(boolean isHideRight) {
        this.isHideRight = isHideRight;
        return this;
    }

    /**
     * Sets whether to disable the left
     * 是否禁用左部分
     * @param isDisableLeft <code>true</code> to disable the left
     *            <code>false</code> to enable the left
     */
    public TitleBuilder disableLeft(boolean isDisableLeft) {
        this.isDisableLeft = isDisableLeft;
        return this;
    }

    /**
     * Sets whether to disable the middle
     * 是否禁用中间部分
     * @param isDisableMiddle <code>true</code> to disable the middle
     *            <code>false</code> to enable the middle
     */
    public TitleBuilder disableMiddle(boolean isDisableMiddle) {
        this.isDisableMiddle = isDisableMiddle;
        return this;
    }

    /**
     * Sets whether to disable the right
     * 是否禁用右部分
     * @param isDisableRight <code>true</code> to disable the right
     *            <code>false</code> to enable the right
     */
    public TitleBuilder disableRight(boolean isDisableRight) {
        this.isDisableRight = isDisableRight;
        return this;
    }

    /**
     * Sets the left click listener
     * 左部分点击监听
     * @param leftClick the left click listener
     */
    public TitleBuilder leftClick(View.OnClickListener leftClick) {
        this.leftClick = leftClick;
        return this;
    }

    /**
     * Sets the middle click listener
     * 中间部分点击监听
     * @param middleClick the middle click listener
     */
    public TitleBuilder middleClick(View.OnClickListener middleClick) {
        this.middleClick = middleClick;
        return this;
    }

    /**
     * Sets the right click listener
     * 右部分点击监听
     * @param rightClick the right click listener
     */
    public TitleBuilder rightClick(View.OnClickListener rightClick) {
        this.rightClick = rightClick;
        return this;
    }

    /**
     * Sets the left touch listener
     * 左部分滑动监听
     * @param leftTouch the left touch listener
     */
    public TitleBuilder leftTouch(View.OnTouchListener leftTouch) {
        this.leftTouch = leftTouch;
        return this;
    }

    /**
     * Sets the middle touch listener
     * 中间滑动监听
     */
    public TitleBuilder middleTouch(View.OnTouchListener middleTouch) {
        this.middleTouch = middleTouch;
        return this;
    }

    /**
     * Sets the right touch listener
     * 右部分滑动监听
     * @param rightTouch the right touch listener
     */
    public TitleBuilder rightTouch(View.OnTouchListener rightTouch) {
        this.rightTouch = rightTouch;
        return this;
    }

    /**
     * Sets left text color
     * 设置左边字体颜色
     * @param leftTextColor left text color. #aarrggbb
     */
    public TitleBuilder leftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        return this;
    }

    /**
     * Sets middle text color
     *
     * @param middleTextColor middle text color. #aarrggbb
     */
    public TitleBuilder middleTextColor(int middleTextColor) {
        this.middleTextColor = middleTextColor;
        return this;
    }

    /**
     * Sets right text color
     *
     * @param rightTextColor right text color. #aarrggbb
     */
    public TitleBuilder rightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    /**
     * Sets the IconResID displayed on the left
     * 设置左边显示的Icon
     * @param leftIconResID other than {@link #INT_RESOURCE_NONE}, the left icon
     *            display Icon, otherwise the left icon does not display Icon
     */
    public TitleBuilder leftIconResID(int leftIconResID) {
        // Clearing the text lets the icon show alone, because TitleHandler hides a TextView whose
        // text is null.
        this.leftIconResID = leftIconResID;
        this.leftTextStr = null;
        return this;
    }

    /**
     * Sets the IconResID displayed in the middle
     * 设置中间部分显示的Icon
     * @param middleIconResID other than {@link #INT_RESOURCE_NONE}, the
     *            middle icon display Icon, otherwise the middle icon does not
     *            display Icon
     */
    public TitleBuilder middleIconResID(int middleIconResID) {
        this.middleIconResID = middleIconResID;
        this.middleTextStr = null;
        return this;
    }

    /**
     * Set the IconResID displayed on the right side
     * 设置右边部分显示的Icon
     * @param rightIconResID other than {@link #INT_RESOURCE_NONE}
     *            , the right icon display Icon, otherwise the right icon does
     *            not display Icon
     */
    public TitleBuilder rightIconResID(int rightIconResID) {
        this.rightIconResID = rightIconResID;
        this.rightTextStr = null;
        return this;
    }

    /**
     * Set whether to show back on the left
     *
     * @param showLeftBack showLeftBack <code>true</code>
     *            show left back icon, <code>false</code> not show
     */
    public TitleBuilder showLeftBack(boolean showLeftBack) {
        // Clears the left text even when passed false, so call leftTextStr afterwards if left text
        // is wanted. When true, the back arrow is shown and leftIconResID is kept but not shown.
        this.showLeftBack = showLeftBack;
        this.leftTextStr = null;
        return this;
    }

    /**
     * Sets whether to display the left part of the progress bar
     * 是否显示左部分的缓冲条
     * @param showLeftProgressBar <code>true</code>
     *            show, <code>false</code> hide
     */
    public TitleBuilder showLeftProgressBar(boolean showLeftProgressBar) {
        this.showLeftProgressBar = showLeftProgressBar;
        return this;
    }

    /**
     * Set the display on the left side of the Str
     * 设置左边显示的字符串
     * @param leftTextStr not empty, the left part show Text, otherwise the left not show Text
     */
    public TitleBuilder leftTextStr(String leftTextStr) {
        // Resets the icon even when leftTextStr is null or empty, which leaves the left part with
        // neither text nor icon.
        this.leftTextStr = leftTextStr;
        this.leftIconResID = INT_RESOURCE_NONE;
        return this;
    }

    /**
     * Set the display in the middle of the Text
     *
     * @param middleTextStr not empty, the middle part show Text, otherwise the middle not show Text
     */
    public TitleBuilder middleTextStr(String middleTextStr) {
        // Same rule as leftTextStr: a null or empty string still resets the middle icon.
        this.middleTextStr = middleTextStr;
        this.middleIconResID = INT_RESOURCE_NONE;
        return this;
    }

    /**
     * Set the display on the right side of the Text
     * 设置右边显示的字符串
     * @param rightTextStr not empty, the right part show Text, otherwise the right not show Text
     */
    public TitleBuilder rightTextStr(String rightTextStr) {
        // Same rule as leftTextStr: a null or empty string still resets the right icon.
        this.rightTextStr = rightTextStr;
        this.rightIconResID = INT_RESOURCE_NONE;
        return this;
    }

    /**
     * build the TitleLayout according to the TitleBuilder.
     */
    public TitleLayout build() {
        // Applies every recorded value to the views and returns the same layout instance. The
        // builder keeps its state, so it can be changed and built again.
        layout.update();
        return layout;
    }

    /**
     * whether hide the left part
     *
     * @return whether hide the left
     */
    public boolean isHideLeft() {
        return isHideLeft;
    }

    /**
     * whether hide the middle part
     *
     * @return whether hide the middle
     */
    public boolean isHideMiddle() {
        return isHideMiddle;
    }

    /**
     * whether hide the right part
     *
     * @return whether hide the right
     */
    public boolean isHideRight() {
        return isHideRight;
    }

    /**
     * whether disable the left part
     *
     * @return whether disable the left
     */
    public boolean isDisableLeft() {
        return isDisableLeft;
    }

    /**
     * whether disable the middle part
     *
     * @return whether disable the middle
     */
    public boolean isDisableMiddle() {
        return isDisableMiddle;
    }

    /**
     * whether disable the right part
     *
     * @return whether disable the right
     */
    public boolean isDisableRight() {
        return isDisableRight;
    }

    /**
     * get the left click listener
     *
     * @return the left click listener
     */
    public View.OnClickListener getLeftClick() {
        return leftClick;
    }

    /**
     * get the middle click listener
     *
     * @return the middle click listener
     */
    public View.OnClickListener getMiddleClick() {
        return middleClick;
    }

    /**
     * get the right click listener
     *
     * @return the right click listener
     */
    public View.OnClickListener getRightClick() {
        return rightClick;
    }

    /**
     * get the left touch listener
     *
     * @return the left touch listener
     */
    public View.OnTouchListener getLeftTouch() {
        return leftTouch;
    }

    /**
     * get the middle touch listener
     *
     * @return the middle touch listener
     */
    public View.OnTouchListener getMiddleTouch() {
        return middleTouch;
    }

    /**
     * get the right touch listener
     *
     * @return the right touch listener
     */
    public View.OnTouchListener getRightTouch() {
        return rightTouch;
    }

    /**
     * get left text str
     *
     * @return left text str
     */
    public String getLeftTextStr() {
        return leftTextStr;
    }

    /**
     * get middle text str
     *
     * @return the middle text str
     */
    public String getMiddleTextStr() {
        return middleTextStr;
    }

    /**
     * get right text str
     *
     * @return the right text str
     */
    public String getRightTextStr() {
        return rightTextStr;
    }

    /**
     * get the left text color
     *
     * @return the #aarrggbb
     */
    public int getLeftTextColor() {
        return leftTextColor;
    }

    /**
     * get the middle text color
     *
     * @return the #aarrggbb
     */
    public int getMiddleTextColor() {
        return middleTextColor;
    }

    /**
     * get the right text color
     *
     * @return the #aarrggbb
     */
    public int getRightTextColor() {
        return rightTextColor;
    }

    /**
     * get the left IconResID
     *
     * @return the left IconResID
     */
    public int getLeftIconResID() {
        return leftIconResID;
    }

    /**
     * get the middle IconResID
     *
     * @return the middle IconResID
     */
    public int getMiddleIconResID() {
        return middleIconResID;
    }

    /**
     * get the right IconResID
     *
     * @return the right IconResID
     */
    public int getRightIconResID() {
        return rightIconResID;
    }

    /**
     * whether show left back icon
     *
     * @return whether show left back icon
     */
    public boolean isShowLeftBack() {
        return showLeftBack;
    }

    /**
     * whether show the left part of the progress bar
     *
     * @return <code>true</code> show LeftProgressBar,
     *         <code>false</code> hide LeftProgressBar
     */
    public boolean isShowLeftProgressBar() {
        return showLeftProgressBar;
    }

    /**
     * get the backgroundColor of the TitleLayout
     *
     * @return the backgroundColor
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }
}
