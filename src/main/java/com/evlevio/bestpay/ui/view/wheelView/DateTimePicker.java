/*
 * Builds a horizontal picker from three cyclic wheels for year, 1-based month and day of month,
 * configured in init from optional XML attributes. The year labels start at the current calendar
 * year and run for yearNum entries, while the month and day wheels open on today's month and day.
 * Each wheel has its own change listener that updates one of selectYear, selectMonth or
 * selectDate, which the getters return, and passes old and new values to an optional
 * ChangeListener. The year and month listeners resize the day wheel through changeDateNum, which
 * lowers or raises the count reported by the shared DateWheelAdapter while its 31 labels stay in
 * place. onMeasure records the first child's item height so onDraw can frame the centre row with
 * two lines when showLabel is set.
 */
package com.evlevio.bestpay.ui.view.wheelView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evlevio.bestpay.ui.view.R;

import java.util.Calendar;
import java.util.Objects;

/**
 * 包含年、月、日选择的时间选择器
 */
public class DateTimePicker extends LinearLayout {
  private WheelView yearWheel;
  private WheelView monthWheel;
  private WheelView dateWheel;
  private int firstYear;
  private String[] years;
  /**
   * Always holds 31 day labels; shorter months are handled by lowering the adapter's reported
   * count, not by rebuilding this array.
   */
  private String[] dates = new String[31];
  private String[] months = new String[12];
  private int selectYear;
  private int selectMonth;
  private int selectDate;
  /**
   * Zero until the first onMeasure call copies it from the first child wheel.
   */
  private int itemHeight;
  private ArrayWheelAdapter<String> yearsAdapter;
  private DateWheelAdapter<String> datesAdapter;
  private boolean showLabel;
  private Drawable centerDrawable;
  private boolean hideYear;
  private boolean hideMonth;
  private boolean hideDate;
  private int midLineColor;
  private Paint linePaint;
  private ChangeListener changeListener;
  private final int DEFAULT_YEAR_NUM = 50;
  private final int DEFAULT_VISIBLE_HALF_NUM = 2;
  private int yearNum = DEFAULT_YEAR_NUM;
  /**
   * Rows shown above and below the centre row; each wheel shows twice this plus one, so the
   * default of 2 gives 5 rows.
   */
  private int visibleHalfNums = DEFAULT_VISIBLE_HALF_NUM;

  public DateTimePicker(Context context) {
    super(context);
    init(context, null);
  }

  public DateTimePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    Objects.requireNonNull(context, "context can not be null");
    if (null != attrs) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ui_view_DateTimePicker);
      yearNum = typedArray.getInteger(R.styleable.ui_view_DateTimePicker_ui_view_year_num, DEFAULT_YEAR_NUM);
      visibleHalfNums = typedArray.getInteger(R.styleable.ui_view_DateTimePicker_ui_view_half_visible_num, DEFAULT_VISIBLE_HALF_NUM);
      centerDrawable = typedArray.getDrawable(R.styleable.ui_view_DateTimePicker_ui_view_center_drawable);
      hideYear = typedArray.getBoolean(R.styleable.ui_view_DateTimePicker_ui_view_hide_year, false);
      hideMonth = typedArray.getBoolean(R.styleable.ui_view_DateTimePicker_ui_view_hide_month, false);
      hideDate = typedArray.getBoolean(R.styleable.ui_view_DateTimePicker_ui_view_hide_date, false);
      showLabel = typedArray.getBoolean(R.styleable.ui_view_DateTimePicker_ui_view_show_label, false);
      midLineColor = typedArray.getColor(R.styleable.ui_view_DateTimePicker_ui_view_mid_line_color, Color.GRAY);
      typedArray.recycle();
    } else {
      yearNum = DEFAULT_YEAR_NUM;
      visibleHalfNums = DEFAULT_VISIBLE_HALF_NUM;
    }

    // With firstYear Y and the default yearNum of 50, the labels run from Y to Y+49.
    firstYear = Calendar.getInstance().get(Calendar.YEAR);
    years = new String[yearNum];
    for (int i = 0; i < yearNum; i++) {
      years[i] = (firstYear + i) + "年";
    }
    for (int j = 0; j < 12; j++) {
      months[j] = (j + 1) + "月";
    }
    for (int k = 0; k < 31; k++) {
      dates[k] = (k + 1) + "日";
    }
    yearsAdapter = new ArrayWheelAdapter<>(years, 6);
    ArrayWheelAdapter<String> monthsAdapter = new ArrayWheelAdapter<>(months, 4);
    datesAdapter = new DateWheelAdapter<>(dates, 4);

    this.setOrientation(LinearLayout.HORIZONTAL);
    // The same params object is shared by all three wheels; width 0 with weight 1 splits the row
    // equally among the wheels that are actually added.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.weight = 1.0f;

    yearWheel = new WheelView(context);
    yearWheel.setAdapter(yearsAdapter);
    yearWheel.setLayoutParams(params);
    yearWheel.setCyclic(true);
    try {
      yearWheel.setVisibleItems(visibleHalfNums * 2 + 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The listener fields are instance initializers, which run before the constructor body calls
    // init, so they are already set here.
    yearWheel.addChangingListener(yearChangeListener);
    monthWheel = new WheelView(context);
    monthWheel.setAdapter(monthsAdapter);
    monthWheel.setLayoutParams(params);
    monthWheel.setCyclic(true);
    try {
      monthWheel.setVisibleItems(visibleHalfNums * 2 + 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    monthWheel.addChangingListener(monthChangeListener);

    dateWheel = new WheelView(context);
    dateWheel.setAdapter(datesAdapter);
    dateWheel.setLayoutParams(params);
    dateWheel.setCyclic(true);
    try {
      dateWheel.setVisibleItems(visibleHalfNums * 2 + 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    dateWheel.addChangingListener(dateChangeListener);

    // Hidden wheels are still created and wired to listeners; they are only left out of the
    // layout.
    if (!hideYear) {
      this.addView(yearWheel);
    }
    if (!hideMonth) {
      this.addView(monthWheel);
    }
    if (!hideDate) {
      this.addView(dateWheel);
    }

    selectYear = yearWheel.getCurrentItem() + firstYear;
    // Calendar.MONTH is zero-based, selectMonth is 1-based
    selectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    selectDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    // Wheel indices are 0-based, so month 3 maps to index 2 and day 15 to index 14.
    monthWheel.setCurrentItem(selectMonth - 1);
    dateWheel.setCurrentItem(selectDate - 1);

    // ViewGroups skip onDraw by default; clearing this flag lets the centre lines be drawn.
    this.setWillNotDraw(false);
    linePaint = new Paint();
    linePaint.setColor(midLineColor);
  }

  public int getSelectDate() {
    return selectDate;
  }

  public int getSelectMonth() {
    return selectMonth;
  }

  public int getSelectYear() {
    return selectYear;
  }

  public void setChangeListener(ChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  /**
   * Changes the day count only while February is selected and only when divisibility by 4 differs
   * between the old and new year, e.g. moving to a year divisible by 4 raises the count to 29.
   */
  private OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
      selectYear = newValue + firstYear;
      int oldSelectYear = oldValue + firstYear;
      if (selectMonth == 2) {
        if (selectYear % 4 == 0 && oldSelectYear % 4 != 0) {
          changeDateNum(29);
        } else if (selectYear % 4 != 0 && oldSelectYear % 4 == 0) {
          changeDateNum(28);
        }
      }
      if (changeListener != null) {
        changeListener.onYearChange(oldSelectYear, selectYear);
      }
    }
  };

  /**
   * Picks 29 or 28 days for February by divisibility of selectYear by 4, 30 for months where
   * is30DayMonth is true and 31 otherwise, and skips changeDateNum when the count already matches.
   */
  private OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
      selectMonth = newValue + 1;
      if (selectMonth == 2 && selectYear % 4 == 0) {
        if (datesAdapter.getItemsCount() != 29) {
          changeDateNum(29);
        }
      } else if (selectMonth == 2) {
        if (datesAdapter.getItemsCount() != 28) {
          changeDateNum(28);
        }
      } else if (is30DayMonth(selectMonth)) {
        if (datesAdapter.getItemsCount() != 30) {
          changeDateNum(30);
        }
      } else {
        if (datesAdapter.getItemsCount() != 31) {
          changeDateNum(31);
        }
      }
      if (changeListener != null) {
        changeListener.onMonthChange(oldValue + 1, selectMonth);
      }
    }
  };
  private OnWheelChangedListener dateChangeListener = new OnWheelChangedListener() {
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
      // Clamps February days past the month end: index 28 or more becomes 28 in a year not
      // divisible by 4, while in a divisible year only indices above 28 are pulled back, e.g.
      // newValue 30 (day 31) becomes index 28 and day 29.
      if (selectMonth == 2 && newValue >= 28) {
        if (selectYear % 4 != 0) {
          dateWheel.setCurrentItem(27);
          selectDate = 28;
        } else {
          if (newValue > 28) {
            dateWheel.setCurrentItem(28);
            selectDate = 29;
          } else {
            selectDate = newValue + 1;
          }
        }
      } else {
        selectDate = newValue + 1;
      }
      if (changeListener != null) {
        changeListener.onDateChange(oldValue + 1, selectDate);
      }
    }
  };

  /**
   * Returns true for the even months 4 and 6 below 8 (2 is excluded) and the odd months 9 and 11
   * above 8.
   */
  private boolean is30DayMonth(int month) {
    if (month >= 1 && month < 8 && month != 2 && month % 2 == 0) {
      return true;
    } else if (month > 8 && month <= 12 && month % 2 != 0) {
      return true;
    } else {
      return false;
    }
  }

  private void changeDateNum(int num) {
    // Moves the wheel back to the last valid day before the count shrinks, e.g. selectDate 31 and
    // num 30 give index 29.
    if (selectDate > num) {
      dateWheel.setCurrentItem(num - 1);
    }
    datesAdapter.setItemsCount(num);
    // Both calls are needed so the wheel rebuilds its rows with the new count and repaints.
    dateWheel.invalidateLayouts();
    dateWheel.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int h = this.getHeight();
    if (showLabel) {
      // Draws the lines half an item above and below the vertical centre, e.g. height 300 and
      // itemHeight 60 give y = 120 and y = 180.
      canvas.drawLine(0, (h / 2) - (itemHeight / 2), getMeasuredWidth(), (h / 2) - (itemHeight / 2), linePaint);
      canvas.drawLine(0, (h / 2) + (itemHeight / 2), getMeasuredWidth(), (h / 2) + (itemHeight / 2), linePaint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The first child is the year wheel unless it is hidden, in which case the next added wheel is
    // used.
    itemHeight = ((WheelView) getChildAt(0)).getItemHeight();
  }

  /**
   * set first year of the wheel
   */
  public void setFirstYear(int firstYear) {
    // Rewrites the first yearNum labels and sets a new adapter so the wheel shows them; the
    // selected year follows the wheel's index.
    this.firstYear = firstYear;
    for (int i = 0; i < yearNum; i++) {
      years[i] = (this.firstYear + i) + "年";
    }
    yearsAdapter = new ArrayWheelAdapter<>(years, 6);
    yearWheel.setAdapter(yearsAdapter);
    selectYear = yearWheel.getCurrentItem() + this.firstYear;
  }

  /**
   * set current year of the wheel
   * default is today's year
   */
  public void setCurrentYear(int year) {
    // Accepts only years inside the label range firstYear to firstYear + yearNum - 1; other values
    // are ignored silently.
    if (year >= firstYear && year <= firstYear + yearNum - 1) {
      yearWheel.setCurrentItem(year - firstYear);
    }
  }

  /**
   * set current day of the wheel range in [1-31]
   */
  public void setCurrentDay(int day) {
    // Accepts any day from 1 to 31 whatever the selected month; values outside that range are
    // ignored.
    if (day >= 1 && day <= 31) {
      dateWheel.setCurrentItem(day - 1);
    }
  }

  /**
   * set current month of the wheel range in [1-12]
   */
  public void setCurrentMonth(int month) {
    // Months outside 1 to 12 are ignored; a valid month maps to index month - 1.
    if (month >= 1 && month <= 12) {
      monthWheel.setCurrentItem(month - 1);
    }
  }

  /**
   * Keeps the full label array but reports itemsCount instead of its length, which is how
   * changeDateNum hides days 29 to 31.
   */
  private static class DateWheelAdapter<T> extends ArrayWheelAdapter<T> {
    private int itemsCount;

    DateWheelAdapter(T[] items) {
      super(items);
      itemsCount = items.length;
    }

    DateWheelAdapter(T[] items, int length) {
      super(items, length);
      itemsCount = items.length;
    }

    @Override
    public int getItemsCount() {
      return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
      this.itemsCount = itemsCount;
    }
  }

  /**
   * Receives real years and 1-based months and days, not wheel indices, so each wheel's index is
   * converted before these calls.
   */
  public interface ChangeListener {
    void onYearChange(int oldValue, int newValue);

    void onMonthChange(int oldValue, int newValue);

    void onDateChange(int oldValue, int newValue);
  }
}
