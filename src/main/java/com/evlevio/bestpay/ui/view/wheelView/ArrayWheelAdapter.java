package com.evlevio.bestpay.ui.view.wheelView;

/**
 * The labels of an array on a WheelView (DateTimePicker's year, month and day wheels). The length
 * given is how many characters wide the wheel is measured for.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

  private final T[] items;
  private final int length;

  /** Without a length the wheel takes its narrowest width (DateTimePicker's DateWheelAdapter(items)). */
  public ArrayWheelAdapter(T[] items) {
    this(items, 0);
  }

  public ArrayWheelAdapter(T[] items, int length) {
    this.items = items;
    this.length = length;
  }

  /** The label at index, null outside the array. */
  @Override
  public String getItem(int index) {
    return index < 0 || index >= items.length ? null : items[index].toString();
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
