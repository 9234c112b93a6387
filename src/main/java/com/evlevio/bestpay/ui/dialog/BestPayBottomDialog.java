/*
 * Bottom sheet that lists string items in a RecyclerView, with an optional title row and a cancel
 * row. onCreateView inflates the layout, binds the views and wires the cancel click. Item clicks
 * travel from BestPayBottomViewAdapter through an inner ListAdapterListener to the caller's
 * OnCurrencyItemClickListener, which also receives cancel clicks. When a title is requested, the
 * first list element becomes the title and is removed from the caller's own list.
 */
package com.evlevio.bestpay.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.bestpay.ui.dialog.widget.base.BottomBaseDialog;

import java.util.List;

public class BestPayBottomDialog extends BottomBaseDialog implements View.OnClickListener {
    private List<String> mItemList;

    private RecyclerView mRecyclerView;
    private BestPayBottomViewAdapter adapter;
    private BestPayBottomViewAdapter.OnCurrencyItemClickListener onCurrencyItemClickListener;
    private LinearLayout mCancel;

    private Context mContext;
    /**
     * 是否需要设置顶部标题栏
     */
    private boolean mNeedTitle;
    private LinearLayout mTitleContainer;
    private TextView mTitle;
    private TextView mCancelTextView;

    /**
     * The item list is kept by reference, so title mode later removes an element from the caller's
     * list.
     */
    public BestPayBottomDialog(Context context, List<String> itemList, BestPayBottomViewAdapter.OnCurrencyItemClickListener onCurrencyItemClickListener, boolean isNeedTitle) {
        super(context);
        mContext = context;
        mItemList = itemList;
        this.onCurrencyItemClickListener = onCurrencyItemClickListener;
        this.mNeedTitle = isNeedTitle;
    }


    public BestPayBottomDialog(Context context, View customView) {
        super(context, customView);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_dialog_currency_bottom, null);
        initView(view);
        initListener();

        return view;
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_customer_bottom_dialog);
        mCancel = view.findViewById(R.id.ll_cancel);
        mTitleContainer = view.findViewById(R.id.ll_currency_container);
        mTitle = view.findViewById(R.id.tv_currency_dialog_title);
        mCancelTextView = view.findViewById(R.id.tv_customer_bottom_dialog);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // In title mode element 0 becomes the title and is removed. For example, ["Pick", "A",
        // "B"] shows title Pick and rows A and B. The list must therefore be non-empty and
        // mutable. The cancel text also switches to color C2.
        if (mNeedTitle) {
            mTitleContainer.setVisibility(View.VISIBLE);
            mTitleContainer.setOnClickListener(this);
            mTitle.setText(mItemList.get(0));
            mItemList.remove(0);
            mCancelTextView.setTextColor(context.getResources().getColor(R.color.ui_dialog_color_C2));
        } else {
            mTitleContainer.setVisibility(View.GONE);
        }
        // Adapter callbacks are forwarded unchanged, so onCurrencyItemClickListener must be
        // non-null by the time a row is tapped.
        adapter = new BestPayBottomViewAdapter(context, mItemList, this, new BestPayBottomViewAdapter.ListAdapterListener() {
            @Override
            public void onAdapterListener(BestPayBottomViewAdapter listAdapter, BestPayBottomDialog bottomDialog, View view, int positon) {
                onCurrencyItemClickListener.itemClickListener(listAdapter, bottomDialog, view, positon);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        // Only the cancel row invokes a callback.
        if (R.id.ll_cancel == v.getId()) {
            onCurrencyItemClickListener.cancelClickListener(this);
        } else if (R.id.ll_currency_container == v.getId()) {
            // clicks on the title bar are consumed without action
        }

    }


    /**
     * Has no effect before onCreateView has built the adapter. The adapter also rejects lists
     * whose size differs from the row count, which is the count after any title removal.
     */
    public void updateListTitleColor(List<Integer> colorList, List<Integer> textSizeList) {
        if (adapter != null) {
            adapter.setTitleColor(true, colorList, textSizeList);
        }
    }

    /**
     * textSize goes to TextView.setTextSize, which reads it as scaled pixels.
     */
    public void updateCancelBtnColor(int color, int textSize) {
        if (mCancelTextView != null) {
            mCancelTextView.setTextColor(color);
            mCancelTextView.setTextSize(textSize);
        }
    }
}
