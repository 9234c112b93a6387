/*
 * RecyclerView adapter that renders each string as one text row and reports taps to a
 * ListAdapterListener together with the row's position. Each bind stores the position as the row's
 * view tag, and the one shared click handler reads it back. setTitleColor can override per-row
 * colors and text sizes, but only with lists whose size matches the item count. The nested
 * interfaces carry clicks back to BestPayBottomDialog and its caller.
 */
package com.evlevio.bestpay.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BestPayBottomViewAdapter extends RecyclerView.Adapter<BestPayBottomViewAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Each constructor replaces this empty list with the caller's list itself, so later changes to
     * that list change the rows.
     */
    private List<String> mTitleContent = new ArrayList<>();
    private List<Integer> mColorList = new ArrayList<>();
    private List<Integer> mTextSizeList = new ArrayList<>();

    private Context mContext;
    private BestPayBottomDialog bestPayBottomDialog;
    /**
     * Set by setTitleColor; onBindViewHolder applies the override lists only while this is true.
     */
    private boolean mIsUpdateColor = false;

    private ListAdapterListener listAdapterListener;

    public BestPayBottomViewAdapter(Context context, List<String> data) {
        mContext = context;
        mTitleContent = data;
    }

    public BestPayBottomViewAdapter(Context context, List<String> data, BestPayBottomDialog bottomDialog, ListAdapterListener listAdapterListener) {
        mContext = context;
        mTitleContent = data;
        this.listAdapterListener = listAdapterListener;
        bestPayBottomDialog = bottomDialog;
    }

    @Override
    public BestPayBottomViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_dialog_currency_bottom_dialog_item, viewGroup, false);
        BestPayBottomViewAdapter.ViewHolder holder = new BestPayBottomViewAdapter.ViewHolder(view);
        // One adapter-wide listener serves all rows; the position comes from the tag set at bind
        // time.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BestPayBottomViewAdapter.ViewHolder viewHolder, int position) {
        // These two labels get the accent color first, the others the layout's C1. A matching
        // color list applied below overrides it.
        if (("清除缓存").equals(mTitleContent.get(position)) || "清空消息记录".equals(mTitleContent.get(position))) {
            viewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.ui_dialog_color_accent));
        } else {
            viewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.ui_dialog_color_C1));
        }
        viewHolder.mTitle.setText(mTitleContent.get(position));
        // 设置字体颜色
        if (mIsUpdateColor && mColorList != null && mColorList.size() == mTitleContent.size()) {
            viewHolder.mTitle.setTextColor(mColorList.get(position));
        }
        if (mIsUpdateColor && mTextSizeList != null && mTextSizeList.size() == mTitleContent.size()) {
            viewHolder.mTitle.setTextSize(mTextSizeList.get(position));
        }

        // Set on every bind because recycled views still carry an earlier row's position.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mTitleContent.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        public ViewHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.tv_currency_title);

        }
    }

    @Override
    public void onClick(View v) {
        if (listAdapterListener != null) {
            // Without a listener, as with the two-argument constructor, taps are ignored.
            listAdapterListener.onAdapterListener(this, bestPayBottomDialog, v, (Integer) v.getTag());
        }
    }


    public interface ListAdapterListener {
        void onAdapterListener(BestPayBottomViewAdapter listAdapter, BestPayBottomDialog bottomDialog, View view, int positon);
    }

    /**
     * BestPayBottomDialog calls cancelClickListener for its cancel row and itemClickListener for
     * list rows.
     */
    public interface OnCurrencyItemClickListener {
        void cancelClickListener(BestPayBottomDialog bottomDialog);

        void itemClickListener(BestPayBottomViewAdapter listAdapter, BestPayBottomDialog bottomDialog, View view, int positon);
    }

    /**
     * mIsUpdateColor is set even when the lists are rejected. After a rejected call with true, an
     * earlier accepted set keeps applying; after one with false, it stops applying. Accepted lists
     * are copied into the adapter's own lists, and a full refresh rebinds every row.
     */
    public void setTitleColor(boolean isUpdate, List<Integer> colorList, List<Integer> textSizeList) {
        mIsUpdateColor = isUpdate;
        if (colorList != null && colorList.size() != 0
                && textSizeList != null && textSizeList.size() != 0
                && colorList.size() == mTitleContent.size() && textSizeList.size() == mTitleContent.size()) {
            if (mColorList != null) {
                mColorList.clear();
            }
            mColorList.addAll(colorList);

            if (mTextSizeList != null) {
                mTextSizeList.clear();
            }
            mTextSizeList.addAll(textSizeList);


            notifyDataSetChanged();
        }
    }
}
