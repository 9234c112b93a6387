/*
 * Grid view that measures its height against a very large AT_MOST bound, so it lays out all of its
 * rows instead of scrolling them and can sit inside a scrolling parent. An optional styled
 * attribute adds spacing and padding equal to 3% of the screen width, which getInitPadding
 * reports.
 */
package telterex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.ixsato.plugin.R;

/**
 * 自定义扩展{@link GridView}
 */
public class NoScrollGridView extends GridView {

    private int initPadding;
    private boolean isNeedInitPadding;

    public NoScrollGridView(Context context) {
        this(context, null);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.NoScrollGridView);
        // This must be read before init() runs, because init decides on padding from it. It
        // defaults to false.
        isNeedInitPadding = array.getBoolean(R.styleable.NoScrollGridView_isNeedInitPadding, false);
        array.recycle();
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid report the full height of every row. Shifting by
        // two keeps the size within the bits below the measure spec's two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void initAttrs() {
        setVerticalScrollBarEnabled(false);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setVerticalFadingEdgeEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
    }

    private void init() {

        initAttrs();
        if (isNeedInitPadding) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For example, a 1080-pixel-wide screen gives (int) 32.4 = 32 pixels for both spacings
            // and all four paddings.
            initPadding = (int) (metrics.widthPixels * 0.03f);
            setHorizontalSpacing(initPadding);
            setVerticalSpacing(initPadding);
            setPadding(initPadding, initPadding, initPadding, initPadding);
        }
    }

    /**
     * Zero unless the padding attribute was set.
     */
    public int getInitPadding() {
        return initPadding;
    }

}
