/*
 * Adds a title fade to the elastic scroll view. As content scrolls up by as much as the height of
 * a TextView supplied by OnGradientScrollListener, that TextView's text alpha falls from full to
 * zero, and the listener receives the new ratio. The fade is driven by normal scrolling through
 * onScrollChanged, and by finger drags and return animations through the parent's elastic hooks.
 * The first touch-down caches the TextView's height and color, then pads a LinearLayout child with
 * a blank view so the content can scroll far enough to fade completely. A separate
 * OnScrollListener receives the raw scroll, drag and animation positions.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtaria.android.log.BestLog;

/**
 * 滑动渐变的ScrollView
 */
public class GradientAlphaScrollView extends ElasticScrollView {

    private static final String TAG = "gradientScroll";

    /**
     * Scroll distance over which alpha goes from 1 to 0; zero until the first touch-down caches
     * it.
     */
    private int gradientViewHeight;

    /**
     * Text color captured at the first touch; every faded color is derived from it rather than
     * from the current one.
     */
    private int originalTitleTextColor;

    /**
     * Last alpha delivered; equal values are not sent again.
     */
    private float lastAlpha;

    private OnScrollListener listener;

    /**
     * True until the first touch-down has cached the height and color.
     */
    private boolean isRetrieveFirstTime = true;
    /**
     * 渐变的控件，由
     * {@link com.evlevio.bestpay.ui.view.GradientAlphaScrollView.OnGradientScrollListener#provideViewToHide()}
     * 提供；内容布局需为LinearLayout。
     */
    private OnGradientScrollListener gradientScrollListener;

    public GradientAlphaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientAlphaScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        BestLog.dJ(TAG, "height = ", getHeight(), ",contentHeight = ", contentView.getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (gradientScrollListener != null &&
                        gradientScrollListener.provideViewToHide() != null) {
                    //首次触摸时获取渐变控件的高度和字体颜色
                    if (isRetrieveFirstTime) {
                        isRetrieveFirstTime = false;
                        // Read at touch time, after layout, so the height is the measured one.
                        gradientViewHeight = gradientScrollListener.provideViewToHide().getHeight();
                        originalTitleTextColor = gradientScrollListener.provideViewToHide().getCurrentTextColor();
                        // The blank view's height is the fade height minus the overflow; e.g. fade
                        // 120, content 900 and view 800 give 20, so the maximum scroll reaches
                        // 120.
                        if (!isContentLessThanOneScreen()) {
                            if(contentView instanceof LinearLayout){
                                View ghost = new View(getContext());
                                ((LinearLayout) contentView).addView(ghost, getWidth(),
                                        gradientViewHeight - (contentView.getHeight() - getHeight()));
                            }else{
                                // Only a LinearLayout can take the appended view, so any other
                                // child type is rejected.
                                throw new IllegalStateException("set a LinearLayout whose orientation is vertical as the main child view of the GradientAlphaScrollView");
                            }
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrollChangedRatioAndCallBack();
        if (listener != null) {
            listener.onScroll(t);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    private void onScrollChangedRatioAndCallBack() {
        invokeGradientChange(getScrollY());
        BestLog.dJ(TAG, "scrollY1：", getScrollY());
    }

    private boolean isContentLessThanOneScreen() {
        return contentView.getHeight() <= getHeight();
    }

    private boolean isContentViewAtTop() {
        return getScrollY() == 0;
    }

    /**
     * 调用通知{@link #gradientScrollListener}进行alpha变更的回调
     *
     * @param yScroll 已在上下文中计算好的y值scroll.
     */
    private void invokeGradientChange(int yScroll) {
        if (gradientScrollListener != null) {
            BestLog.dJ("gradientViewHeight：", gradientViewHeight);
            // alpha = 1 - |y| / height; e.g. height 120 and y 30 give 0.75, and y beyond 120 gives
            // a negative value that is ignored.
            float currAlpha = 1 - (float) (Math.abs(yScroll)) / gradientViewHeight;

            //超过0或者已经向下拖的时候不当顶部遮挡栏的alpha
            if (currAlpha < 0) {
                return;
            }

            if (shouldCallAlphaChanging(currAlpha)) {
                // The color uses lastAlpha, which shouldCallAlphaChanging has just set to
                // currAlpha.
                gradientScrollListener.provideViewToHide().setTextColor(
                        getNewAlphaColor(originalTitleTextColor, lastAlpha));
                gradientScrollListener.onGradientAlphaChanged(lastAlpha);
            }
        }
    }

    /**
     * Records the alpha and returns true only when it differs from the previous one, so
     * setTextColor and the callback are not repeated.
     */
    private boolean shouldCallAlphaChanging(float alpha) {
        final boolean isValidAlpha = (alpha >= 0 || alpha == 1);
        if (!isValidAlpha) {
            return false;
        }
        boolean isNewAlpha = alpha != lastAlpha;
        if (isNewAlpha) {
            lastAlpha = alpha;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onFingerDragElasticChanged(int currY) {
        // During a drag, currY is the child's top and is negative when pulled up, so the title
        // fades as if scrolled, but only while the scroll position is inside the fade range.
        if (currY <= 0 && getScrollY() < gradientViewHeight) {
            invokeGradientChange(currY);
        }
        if (listener != null) {
            listener.onScrollFinger(currY);
        }
    }

    @Override
    protected void onScrollerElasticChanged(int currY, boolean isFinished) {
        // Animation frames fade the title when the content fits the view and the child is above
        // rest, or when at the top with the child between 0 and 5px, where alpha returns to 1.
        if (isContentLessThanOneScreen() && currY <= 0) {
            invokeGradientChange(currY);
        }
        if(isContentViewAtTop() && currY >=0 && currY <= 5) {
            invokeGradientChange(currY);
        }
        if (listener != null) {
            listener.onScrollElastic(currY, isFinished);
        }
    }

    /**
     * 设置顶部需要渐变Alpha的字体颜色
     *
     * @param originalColor 原始颜色
     * @param alphaValue    0-1.0 代表:隐藏到显示
     * @return 按alphaValue缩放透明度后的颜色
     */
    public static int getNewAlphaColor(int originalColor, float alphaValue) {
        // Scales the existing alpha, e.g. 255 at 0.5 becomes 127, keeping the RGB values.
        int alpha = Color.alpha(originalColor);
        int r = Color.red(originalColor);
        int g = Color.green(originalColor);
        int b = Color.blue(originalColor);
        return Color.argb((int) (alpha * alphaValue), r, g, b);
    }

    /**
     * onScroll gets the ScrollView scroll Y, onScrollFinger the child's top during a drag, and
     * onScrollElastic the child's top per animation frame, with true on the last one.
     */
    public interface OnScrollListener {

        public void onScroll(int scrollY);

        public void onScrollFinger(int fingerPosition);

        public void onScrollElastic(int scrollY, boolean isRestored);
    }

    public interface OnGradientScrollListener {
        /**
         * @return 需要渐变字体颜色的TextView
         */
        public TextView provideViewToHide();

        /**
         * @param alpha 0-1.0 代表:隐藏到显示
         */
        public void onGradientAlphaChanged(float alpha);
    }


    public void setOnScrollTitleHideListener(OnGradientScrollListener gradientScrollListener) {
        this.gradientScrollListener = gradientScrollListener;
    }
}
