/*
 * Extends the platform Gallery so that a fling advances one item. When auto-play is on, it also
 * steps to the next item every 5 seconds. Auto-play runs through a Handler message that moves
 * right and then re-posts itself via start(). Touch-down removes pending messages, and touch-up or
 * cancel re-arms them, so the timer restarts after each interaction.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SpinnerAdapter;

import com.galtaria.android.log.BestLog;

public class Gallery extends android.widget.Gallery {

    /**
     * Delay in milliseconds between automatic steps.
     */
    private static final int TIME_NEXT = 5000;
    private static final int MESSAGE_NEXT = 1;

    private boolean isAutoPlay = false;

    /**
     * Each message nudges the scroll and sends a right key press to move one item, then schedules
     * the next message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gallery.this.onScroll(null, null, 10, 0);
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            start();
        }
    };

    public Gallery(Context context) {
        super(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery(Context context, AttributeSet attrs,
                   int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling becomes a single left or right key step; Gallery's own fling is not called.
        onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return false;
    }

    /**
     * A finger moving right reveals the previous item, hence DPAD_LEFT.
     */
    private boolean isScrollingLeft(final MotionEvent e1, final MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
    }

    private void start() {
        // Pending messages are cleared first, so repeated calls keep at most one step queued.
        stop();
        if (isAutoPlay) {
            handler.sendEmptyMessageDelayed(MESSAGE_NEXT, TIME_NEXT);
        }
    }

    private void stop() {
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void stopAutoPlay() {
        isAutoPlay = false;
        stop();
    }

    public void startAutoPlay() {
        isAutoPlay = true;
        start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BestLog.d("Gallery","action--->%d",event.getAction());
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            stop();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            start();
        }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            start();
        }
        return super.onTouchEvent(event);
    }
}
