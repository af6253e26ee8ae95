/*
 * Lists the consecutive integers from minValue to maxValue inclusive as wheel items, optionally
 * formatted.
 */
package com.lorreno.demo.common.datepicker.wheel;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * Index i shows minValue + i, so for 1 to 12 with format "%02d", index 0 shows "01".
	 */
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	/**
	 * Both ends count, so 1 to 12 gives 12 items.
	 */
	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
