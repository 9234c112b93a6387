/*
 * Supplies the content for a validity-date popup: a layout holding a date picker, which the base
 * window takes through getDatePickerView, and a button that reports a fixed label instead of a
 * date.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evlevio.bestpay.ui.view.wheelView.DateTimePicker;

public class ValidDatePopWin extends AbstractValidDateWindow{

	public ValidDatePopWin(Context context, String value, int width, int height) {
		super(context, value, width, height);
	}

	@Override
	protected View generateContentView(Context context, String value, int width, int height) {
		View view = LayoutInflater.from(context).inflate(R.layout.ui_view_idcard_validdate_select, null);
		view.findViewById(R.id.longValidBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (changeListener != null) {
					// The fixed label goes to the listener in place of a picked date; the window
					// then closes.
					changeListener.validDateOnChange("长期有效");
				}
				dismiss();
			}
		});
		return view;
	}
	@Override
	protected DateTimePicker getDatePickerView(View view) {
		return view.findViewById(R.id.datePicker);
	}

}
