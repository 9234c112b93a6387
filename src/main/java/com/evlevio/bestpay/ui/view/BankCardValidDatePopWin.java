/*
 * Shows a bank-card expiry picker popup. The base window builds this layout and finds the picker,
 * and the confirm button reports the selected month and year as text before closing. After the
 * base constructor runs, this class makes the window touchable and turns outside touches off.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.evlevio.bestpay.ui.view.wheelView.DateTimePicker;

public class BankCardValidDatePopWin extends AbstractValidDateWindow {

    /**
     * This field is separate from the base class's changeListener. The override below fills only
     * this one, and only the confirm click reads it.
     */
    private ValidDateChangeListener changeListener;

    public BankCardValidDatePopWin(Context mContext, String skDate, int width,
                                   int height) {
        super(mContext, skDate, width, height );

        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setTouchable(true);
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(false);
    }

    @Override
    public void setValidChangeLisener( ValidDateChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    protected View generateContentView(Context mContext,
                                       String skDate,int width,int height) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.ui_view_bankcard_validdate_select,
                null);
        View longValidBtn = v.findViewById(R.id.longValidBtn);
        // The selected values are read at click time, so the last wheel positions are reported.
        longValidBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(changeListener!=null) {
                    changeListener.validDateOnChange(getDateStr());
                }
                dismiss();
            }
        });
        View cancleBtn = v.findViewById(R.id.cancleBtn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    protected DateTimePicker getDatePickerView(View contentView) {
        return contentView.findViewById(R.id.datePicker);
    }

    @Override
    protected String getDateStr() {
        // Pads the month to two digits and appends the year's last two digits, so month 7 of year
        // 2029 gives "07" + "29" = "0729".
        StringBuilder sb = new StringBuilder();
        if(selectMonth<10) {
            sb.append("0");
        }
        sb.append(selectMonth).append(selectYear%100);
        return sb.toString();
    }
}
