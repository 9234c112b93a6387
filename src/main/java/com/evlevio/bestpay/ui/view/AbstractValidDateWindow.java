/*
 * Provides a base popup window for picking a date on wheel pickers. The constructor asks the
 * subclass for a content view and the picker inside it, then seeds the picker from a start string
 * whose first eight characters hold year, month and day. After that, each wheel change is copied
 * into selectYear, selectMonth or selectDate. Each change is then turned into text by getDateStr
 * and passed to the registered ValidDateChangeListener, if one is set. Subclasses supply the
 * layout and the picker lookup, and may change the text format.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.evlevio.bestpay.ui.view.wheelView.DateTimePicker;

public abstract class AbstractValidDateWindow extends PopupWindow {

    protected DateTimePicker dateTimePicker;
    protected int selectYear;
    protected int selectMonth;
    protected int selectDate;
    protected ValidDateChangeListener changeListener;

    public AbstractValidDateWindow(int width, int height) {
        super(width, height);
    }

    public AbstractValidDateWindow(Context mContext, String skDate,int width, int height) {
        this(width,height);

        // The order matters: the content view must exist before the picker is looked up in it, and
        // dateTimePicker must be set before initDatePicker uses it. The subclass hook runs during
        // this constructor, before the subclass's own field initializers.
        View contentView = generateContentView(mContext, skDate,width,height);
        setContentView(contentView);
        dateTimePicker = getDatePickerView(contentView);
        initDatePicker(skDate);

        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setValidChangeLisener(ValidDateChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    protected void showValidDate() {
        if(changeListener!=null) {
            changeListener.validDateOnChange(getDateStr());
        }
    }

    /**
     * Year, month and day are written without zero padding, each followed by its unit, so month 3
     * reads 3月.
     */
    protected String getDateStr() {
        return new StringBuffer().append(selectYear).append("年").append(selectMonth).append("月").append(selectDate).append("日").toString();
    }

    protected void initDatePicker(String skDate) {
        // Only strings of at least eight characters are read: characters 0–3 are the year, 4–5 the
        // month and 6–7 the day. parseInt throws on non-digit characters there, and shorter or
        // null input leaves the picker at its own default.
        if(skDate!=null&&skDate.length()>=8){
            String yearStr = skDate.substring(0,4);
            String monthStr = skDate.substring(4,6);
            String dateStr = skDate.substring(6,8);
            if(yearStr!=null) {
                int year = Integer.parseInt(yearStr);
                dateTimePicker.setFirstYear(year);
                dateTimePicker.setCurrentYear(year);
            }
            if(monthStr!=null) {
                dateTimePicker.setCurrentMonth(Integer.parseInt(monthStr));
            }
            if(dateStr!=null){
                dateTimePicker.setCurrentDay(Integer.parseInt(dateStr));
            }
        }

        // A zero field counts as unset and takes the picker's current selection; a non-zero value
        // is kept.
        selectYear = selectYear==0?dateTimePicker.getSelectYear():selectYear;
        selectMonth = selectMonth==0?dateTimePicker.getSelectMonth():selectMonth;
        selectDate = selectDate==0?dateTimePicker.getSelectDate():selectDate;

        // Each wheel callback updates only its own field and then notifies, so the reported text
        // combines the latest value of all three.
        dateTimePicker.setChangeListener(new DateTimePicker.ChangeListener() {
            @Override
            public void onYearChange(int selectPosition, int selectYear) {
                AbstractValidDateWindow.this.selectYear = selectYear;
                showValidDate();
            }

            @Override
            public void onMonthChange(int selectPosition, int selectMonth) {
                AbstractValidDateWindow.this.selectMonth = selectMonth;
                showValidDate();
            }

            @Override
            public void onDateChange(int selectPosition, int selectDate) {
                AbstractValidDateWindow.this.selectDate = selectDate;
                showValidDate();
            }
        });
    }

    protected abstract View generateContentView(Context mContext,
                                                String skDate,int width,int height);

    public int getSelectYear() {
        return selectYear;
    }

    public int getSelectMonth() {
        return selectMonth;
    }

    public int getSelectDate() {
        return selectDate;
    }

    /**
     * These setters change only the stored field, not the picker wheels.
     */
    public void setSelectDate(int selectDate) {
        this.selectDate = selectDate;
    }

    public void setSelectMonth(int selectMonth) {
        this.selectMonth = selectMonth;
    }

    public void setSelectYear(int selectYear) {
        this.selectYear = selectYear;
    }

    public interface ValidDateChangeListener{
        void validDateOnChange(String date);
    }

    protected abstract DateTimePicker getDatePickerView(View contentView);
}
