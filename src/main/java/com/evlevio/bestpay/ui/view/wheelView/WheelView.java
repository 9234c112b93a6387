package com.evlevio.bestpay.ui.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel view: visibleItems rows of the adapter with the current item in the centre. Drag and
 * fling move the rows and always come to rest on an item; a cyclic wheel wraps at both ends.
 * Changing listeners hear every change of the current item, a programmatic one included. The
 * item count is read from the adapter each time, so an adapter may change it.
 */
public class WheelView extends View {
  private static final int DEFAULT_VISIBLE_ITEMS = 5;
  private static final int ITEM_TEXT_COLOR = 0xFF999999;
  private static final int CURRENT_TEXT_COLOR = 0xFF333333;
  private static final int FRAME_DELAY = 16;
  private static final int SNAP_DURATION = 200;

  private WheelAdapter adapter;
  private int currentItem;
  private int visibleItems = DEFAULT_VISIBLE_ITEMS;
  private boolean cyclic;
  private final int itemHeight;
  private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

  // How far, in px, the rows are moved down from their resting place; always under one row.
  private int scrollingOffset;
  // The part of a finger move under one px, kept for the next move.
  private float dragRemainder;
  private final Scroller scroller;
  private int lastScrollY;
  private boolean snapping;
  private final GestureDetector gestureDetector;
  private final Handler handler = new Handler(Looper.getMainLooper());

  private final Runnable scrollStep = new Runnable() {
    @Override
    public void run() {
      scroller.computeScrollOffset();
      int y = scroller.getCurrY();
      int delta = y - lastScrollY;
      lastScrollY = y;
      if (delta != 0) {
        doScroll(delta);
      }
      if (!scroller.isFinished()) {
        handler.postDelayed(this, FRAME_DELAY);
      } else if (snapping) {
        snapping = false;
      } else {
        snap();
      }
    }
  };

  private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onDown(MotionEvent e) {
      stopScrolling();
      dragRemainder = 0;
      return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      float distance = dragRemainder - distanceY;
      dragRemainder = distance - (int) distance;
      doScroll((int) distance);
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      lastScrollY = 0;
      scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
      handler.post(scrollStep);
      return true;
    }
  };

  public WheelView(Context context) {
    this(context, null);
  }

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
        context.getResources().getDisplayMetrics());
    paint.setTextSize(textSize);
    paint.setTextAlign(Paint.Align.CENTER);
    itemHeight = (int) (textSize * 2.2f);
    scroller = new Scroller(context);
    gestureDetector = new GestureDetector(context, gestureListener);
    gestureDetector.setIsLongpressEnabled(false);
  }

  public void setAdapter(WheelAdapter adapter) {
    this.adapter = adapter;
    invalidateLayouts();
  }

  public void setCyclic(boolean cyclic) {
    this.cyclic = cyclic;
    invalidate();
  }

  public void setVisibleItems(int count) {
    visibleItems = count;
    requestLayout();
    invalidate();
  }

  public void addChangingListener(OnWheelChangedListener listener) {
    changingListeners.add(listener);
  }

  public int getCurrentItem() {
    return currentItem;
  }

  /**
   * Row height in px.
   */
  public int getItemHeight() {
    return itemHeight;
  }

  /**
   * Re-reads the adapter (its item count may have changed) and redraws.
   */
  public void invalidateLayouts() {
    requestLayout();
    invalidate();
  }

  /**
   * Stops any scrolling and moves to index; a cyclic wheel wraps an index out of range, another
   * wheel ignores it. Listeners are told when the item changes.
   */
  public void setCurrentItem(int index) {
    stopScrolling();
    scrollingOffset = 0;
    changeCurrentItem(index);
    invalidate();
  }

  private int itemsCount() {
    return adapter == null ? 0 : adapter.getItemsCount();
  }

  private void changeCurrentItem(int index) {
    int count = itemsCount();
    if (count == 0) {
      return;
    }
    if (index < 0 || index >= count) {
      if (!cyclic) {
        return;
      }
      index = (index % count + count) % count;
    }
    if (index == currentItem) {
      return;
    }
    int old = currentItem;
    currentItem = index;
    // A copy, as a listener may change the wheel (and so call this again) while it is told.
    for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
      listener.onChanged(this, old, index);
    }
  }

  private void doScroll(int delta) {
    int count = itemsCount();
    if (count == 0) {
      return;
    }
    scrollingOffset += delta;
    int steps = scrollingOffset / itemHeight;
    int pos = currentItem - steps;
    if (!cyclic && pos < 0) {
      steps = currentItem;
      pos = 0;
      scrollingOffset = Math.min(scrollingOffset, steps * itemHeight);
    } else if (!cyclic && pos >= count) {
      pos = count - 1;
      steps = currentItem - pos;
      scrollingOffset = Math.max(scrollingOffset, steps * itemHeight);
    }
    int rest = scrollingOffset - steps * itemHeight;
    changeCurrentItem(pos);
    scrollingOffset = rest;
    invalidate();
  }

  /**
   * Scrolls the rest of the way to the nearest item.
   */
  private void snap() {
    int delta;
    if (scrollingOffset > itemHeight / 2) {
      delta = itemHeight - scrollingOffset;
    } else if (scrollingOffset < -itemHeight / 2) {
      delta = -itemHeight - scrollingOffset;
    } else {
      delta = -scrollingOffset;
    }
    if (delta == 0) {
      return;
    }
    lastScrollY = 0;
    snapping = true;
    scroller.startScroll(0, 0, 0, delta, SNAP_DURATION);
    handler.removeCallbacks(scrollStep);
    handler.post(scrollStep);
  }

  private void stopScrolling() {
    scroller.forceFinished(true);
    handler.removeCallbacks(scrollStep);
    snapping = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled() || adapter == null) {
      return true;
    }
    if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    gestureDetector.onTouchEvent(event);
    int action = event.getAction();
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
      snap();
    }
    return true;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
    int width = (int) (Math.max(maxLength, 2) * paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
    int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int count = itemsCount();
    if (count == 0) {
      return;
    }
    float centerX = getWidth() / 2f;
    float centerTop = (getHeight() - itemHeight) / 2f + scrollingOffset;
    float textOffset = itemHeight / 2f - (paint.descent() + paint.ascent()) / 2;
    int half = visibleItems / 2 + 1;
    for (int i = -half; i <= half; i++) {
      int index = currentItem + i;
      if (cyclic) {
        index = (index % count + count) % count;
      } else if (index < 0 || index >= count) {
        continue;
      }
      String text = adapter.getItem(index);
      if (text != null) {
        paint.setColor(i == 0 ? CURRENT_TEXT_COLOR : ITEM_TEXT_COLOR);
        canvas.drawText(text, centerX, centerTop + i * itemHeight + textOffset, paint);
      }
    }
  }
}
