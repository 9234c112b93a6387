/*
 * Compound view that inflates a layout holding the custom Gallery and a PointTips indicator.
 * setAdapter feeds the gallery and sets the indicator's point count. On each gallery selection,
 * the indicator moves to the position modulo the item count, and the selected item is passed to
 * the OnItemSelectedListener. Both setAdapter and setOnItemSelectedListener need to be called
 * before the first selection, because the selection callback reads both.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 快捷功能的控件
 */
public class ShortcutInfoView<T, A extends BaseAdapter> extends LinearLayout {

    private Context ctx;

    /**
     * Selection wrapped into the range 0 to count-1; reset to 0 when nothing is selected.
     */
    private int itemPosition = 0;

    private A adapter;

    private Gallery gallery;

    private PointTips pointTips;

    private OnItemSelectedListener<T> onItemSelectedListener;

    private LinearLayout rootLayout;

    public ShortcutInfoView(Context context) {
        super(context);
        this.ctx = context;
        initView();
    }

    public ShortcutInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        initView();
    }

    private void initView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so rootLayout refers to this.
        rootLayout = (LinearLayout) li.inflate(R.layout.ui_view_shortcut_info_view, this);
        gallery = rootLayout.findViewById(R.id.shortcut_info_gallery);

        pointTips = findViewById(R.id.shortcut_info_point_tips);

        // 选中项变化时更新指示点并回调
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Wraps the position, e.g. count 4 and position 9 give point 1; the item itself is
                // fetched with the raw position.
                itemPosition = position % adapter.getCount();
                pointTips.setCurrent(itemPosition);
                onItemSelectedListener.display((T) adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                itemPosition = 0;
            }
        });
        requestDisallowInterceptTouchEvent(true);
    }

    public void setAdapter(A adapter) {
        this.adapter = adapter;
        gallery.setAdapter(adapter);

        // With an empty adapter, the indicator is left as it was.
        if (adapter.getCount() > 0) {
            pointTips.setPointSize(adapter.getCount());
            pointTips.setCurrent(0);
        }
    }

    /**
     * 设置选中项的回调
     *
     * @param onItemSelectedListener 选中项回调
     */
    public void setOnItemSelectedListener(
            OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener<T> {
        void display(T object);
    }

}
