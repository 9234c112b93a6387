/*
 * Custom view that draws pointSize dots in a row, each 3dp in radius and 6dp apart, and colours
 * the one at index current blue and the rest light grey. setPointSize() remeasures because the
 * width depends on the count. setCurrent() only redraws.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 指示点: a row of dots, the current one lit.
 */
public class PointTips extends View {

    private static final int COLOR_CURRENT = 0xFF1677FF;
    private static final int COLOR_OTHER = Color.LTGRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pointSize;
    private int current;

    public PointTips(Context context) {
        this(context, null);
    }

    public PointTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setPointSize(int count) {
        pointSize = count;
        requestLayout();
        invalidate();
    }

    public void setCurrent(int index) {
        current = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the dot diameters plus the gaps between dots, plus padding. At density 2
        // (radius 6, gap 12), 3 dots give 36 + 24 = 60px. Math.max keeps 0 dots at 0 width instead
        // of a negative gap.
        int w = (int) (pointSize * 2 * radius + Math.max(pointSize - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize() lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < pointSize; i++) {
            // A current index outside 0..pointSize-1 leaves every dot grey.
            paint.setColor(i == current ? COLOR_CURRENT : COLOR_OTHER);
            // Dot i is centred at paddingLeft + radius + i·(2·radius + gap). At radius 6 and gap
            // 12, the centres fall at 6, 24 and 42 past the left padding.
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + gap), cy, radius, paint);
        }
    }
}
