package com.evlevio.bestpay.ui.view.wheelView;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
  /**
   * Gets items count
   *
   * @return the count of wheel items
   */
  int getItemsCount();

  /**
   * Gets a wheel item by index.
   *
   * @param index the item index
   * @return the wheel item text or null
   */
  String getItem(int index);

  /**
   * Gets the max length of item index
   *
   * @return the length
   */
  int getMaximumLength();
}
