/*
 * Gives a ScrollView a rubber-band effect: when the content is at its top or bottom edge and the
 * finger keeps dragging, the single child is laid out again, offset by half the drag distance. On
 * release, a Scroller animates the child back to its resting position. dispatchTouchEvent decides
 * when elastic dragging starts and moves the child, while computeScroll steps the return
 * animation. computeScroll also keeps lastContentLayoutY in step, so a touch that interrupts the
 * animation carries on from the current offset. Subclasses observe both phases through
 * onFingerDragElasticChanged and onScrollerElasticChanged.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;
import android.widget.Scroller;

public class ElasticScrollView extends ScrollView {

    /**
     * Duration in milliseconds passed to Scroller.startScroll for the return animation.
     */
    static final int TIME_BACK_TO_ORIGIN = 800; //回到原点的时间
    /**
     * Damped offset applied on the last elastic MOVE; reset to 0 on release.
     */
    int offsetOld = 0; //上一个偏移值
    protected View contentView;//内容布局
    private float startY;//起始Y
    /**
     * Child bounds from the latest layout pass: left and right are reused on every reposition, and
     * top is the target of the return animation.
     */
    private Rect originalRect = new Rect();
    private Scroller mScroller;
    private boolean enablePullUp = true; //是否允许上拉
    private boolean enablePullDown = true;
    /**
     * Snapshot of isCanPullUp/isCanPullDown taken when a drag is first evaluated; both being true
     * means the content fits the view, so either direction is elastic.
     */
    private boolean canPullUp = false; //当前是否可上拉（或下拉）
    private boolean canPullDown = false;
    private boolean isMoved = false; //是否已移动
    /**
     * Set when a touch interrupts the return animation, so the next drag enters elastic mode in
     * either direction and release animates back even without further movement.
     */
    private boolean continueDrag;
    private int touchSlop;
    /**
     * Child top that the current elastic drag starts from: 0 at rest, or the offset left behind by
     * an interrupted animation.
     */
    private int lastContentLayoutY;
    /**
     * The child moves half as far as the finger, e.g. a 100px drag shifts it 50px.
     */
    private static final float MOVE_FACTOR = 0.5F; //滚动阻力因子
    /**
     * When false, touches skip all elastic handling and go straight to ScrollView.
     */
    private boolean canScroll =true;

    public ElasticScrollView(Context context) {
        this(context, null);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScroller = new Scroller(context);
        // Minimum finger travel before elastic mode starts; a sixth of it is also the tolerance in
        // the edge checks of ACTION_MOVE.
        touchSlop = ViewConfiguration.get(this.getContext())
                .getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is managed; with no child, every touch goes straight to ScrollView.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Whatever mode is requested, OVER_SCROLL_NEVER is applied, so the platform overscroll
        // effect does not compete with the elastic offset.
        mode = OVER_SCROLL_NEVER;
        super.setOverScrollMode(mode);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return; // 内容布局未初始化
        }
        // 初始化时获取内容布局初始位置
        originalRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!canScroll) {
            return super.dispatchTouchEvent(event);
        }
        if (contentView == null) {
            return super.dispatchTouchEvent(event);
        } else {
            // A touch during the return animation freezes the child where it is; continueDrag lets
            // the next drag resume from that point.
            if (!mScroller.isFinished()) { //终止滚动动画
                mScroller.forceFinished(true);
                continueDrag = true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;

                // event.getY() reads pointer index 0, so if the new finger takes index 0, startY
                // is shifted by its distance from the other finger to keep the drag from jumping.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (isMoved) {
                        int pointerIndex = event.getActionIndex();
                        if (pointerIndex == 0) {
                            //相对于第一个手指的Y轴偏移量
                            float offsetY = event.getY(pointerIndex) - event.getY(1);
                            startY += offsetY;
                        }
                    }
                    break;

                // When the finger at index 0 lifts, getY() will next read the remaining finger, so
                // startY is shifted by the gap between them.
                case MotionEvent.ACTION_POINTER_UP:
                    if (isMoved) {
                        int pointerIndex = event.getActionIndex();
                        if (pointerIndex == 0) {
                            float offsetY = event.getY(1) - event.getY();
                            startY += offsetY;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Finger travel since startY, positive when moving down.
                    float currY = event.getY();
                    int distanceY = (int) (currY - startY);
                    // Elastic mode starts when pulling down at the top, pulling up at the bottom,
                    // pulling either way when the content fits, or after an interrupted animation,
                    // and only once travel exceeds touchSlop; e.g. with a slop of 8, a 5px pull is
                    // ignored.
                    if (!isMoved) {
                        canPullUp = isCanPullUp();
                        canPullDown = isCanPullDown();
                        // 判断是否进入弹性拖动
                        isMoved = (canPullDown && (distanceY > 0 || continueDrag))
                                || (canPullUp && (distanceY < 0 || continueDrag))
                                || (canPullUp && canPullDown);

                        // 移动距离需超过touchSlop
                        isMoved &= Math.abs(distanceY) > touchSlop;
                        if (isMoved) {
                            // The origin is reset to the current point so the slop distance is not
                            // added, and the child starts exactly at lastContentLayoutY.
                            startY = event.getY();
                            distanceY = (int) (currY - startY);
                            continueDrag = false;
                        }
                    }
                    if (isMoved) {
                        //实际偏移量
                        int actualMovingY = getActualMovingY(distanceY);
                        // In a one-direction pull, elasticity ends once the child crosses back
                        // past its rest position by more than touchSlop/6; e.g. with a slop of 24,
                        // pulling down is allowed until the top reaches -4.
                        if (canPullDown && !canPullUp) {
                            isMoved = isEnablePullDown()
                                    && contentView.getTop() >= -touchSlop/6;
                        } else if (canPullUp && !canPullDown) {
                            isMoved = isEnablePullUp()
                                    && contentView.getTop() <= touchSlop/6;
                        }
                        if (isMoved) {
                            // Only the vertical position changes: top is lastContentLayoutY plus
                            // the damped offset, and the height is kept.
                            contentView.layout(originalRect.left,
                                    lastContentLayoutY + actualMovingY,
                                    originalRect.right,
                                    lastContentLayoutY + contentView.getHeight() + actualMovingY);
                            onFingerDragElasticChanged(lastContentLayoutY + actualMovingY);
                            offsetOld = actualMovingY;
                            invalidate();
                            // The MOVE is consumed so ScrollView does not also scroll the content.
                            return true;
                        } else {
                            // On leaving elastic mode, the child snaps back to top 0 and the drag
                            // origin restarts, so later moves scroll normally or re-evaluate
                            // entry.
                            lastContentLayoutY = 0;
                            contentView.layout(originalRect.left, 0,
                                    originalRect.right, contentView.getHeight());
                            startY =  event.getY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release: animate from the current top back to originalRect.top, e.g. top 60
                    // and rest 0 gives dy -60 over 800ms.
                    if (isMoved || continueDrag) {
                        lastContentLayoutY = contentView.getTop();
                        mScroller.startScroll(0, contentView.getTop(),
                                0, originalRect.top - contentView.getTop(), TIME_BACK_TO_ORIGIN);
                        invalidate();
                        if (isMoved) {
                            // The UP is turned into CANCEL so children do not treat the elastic
                            // drag as a click.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        // All gesture state is cleared so the next gesture is evaluated afresh.
                        canPullDown = false;
                        canPullUp = false;
                        isMoved = false;
                        offsetOld = 0;
                        continueDrag = false;
                    }
                    break;

                default:
                    break;
            }

            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // On each frame while the Scroller runs, the child is placed at the current Y and another
        // frame is requested; lastContentLayoutY follows so an interrupting touch starts from
        // here.
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            contentView.layout(originalRect.left, currY, originalRect.right,
                    currY + contentView.getHeight());
            lastContentLayoutY = contentView.getTop();
            onScrollerElasticChanged(currY, mScroller.isFinished());
            postInvalidate();
        }
    }

    /**
     * Subclass hook; currY is the child's top during a finger drag.
     */
    protected void onFingerDragElasticChanged(int currY) {

    }

    /**
     * Subclass hook called on every animation frame with the child's top; isFinished is true on
     * the final frame.
     */
    protected void onScrollerElasticChanged(int currY, boolean isFinished) {

    }

    protected boolean isCanPullDown() {
        // At the top when the scroll position is 0 or less.
        return isEnablePullDown() && getScrollY() <= 0;
    }

    protected boolean isCanPullUp() {
        // At the bottom when the child height fits within the visible height plus the scroll,
        // which also holds when the content is shorter than the view.
        return isEnablePullUp()
                && contentView.getHeight() <= getHeight() + getScrollY();
    }

    public boolean isEnablePullDown() {
        return enablePullDown;
    }

    public void setEnablePullDown(boolean enablePullDown) {
        this.enablePullDown = enablePullDown;
    }

    public boolean isEnablePullUp() {
        return enablePullUp;
    }

    public void setEnablePullUp(boolean enablePullUp) {
        this.enablePullUp = enablePullUp;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private int getActualMovingY(int currMovingY) {
        // Truncates toward zero, e.g. -7 becomes -3.
        return (int) (currMovingY * MOVE_FACTOR);
    }
}
