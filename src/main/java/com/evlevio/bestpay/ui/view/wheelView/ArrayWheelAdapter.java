package com.evlevio.bestpay.ui.view.wheelView;

/**
 * The labels of an array on a WheelView (DateTimePicker's year, month and day wheels). The length
 * given is how many characters wide the wheel is measured for.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

  private T[] items;
  private int length;

  /** Without a length the wheel takes its narrowest width (DateTimePicker's DateWheelAdapter(items)). */
  public ArrayWheelAdapter(T[] items) {
    this(items, 0);
  }

  public ArrayWheelAdapter(T[] items, int length) {
    this.items = items;
    this.length = length;
  }

  @Override
  public String getItem(int index) {
    if (index >= 0 && index < items.length) {
      return items[index].toString();
    }
    return null;
  }

  @Override
  public int getItemsCount() {
    return items.length;
  }

  @Override
  public int getMaximumLength() {
    return length;
  }
}
