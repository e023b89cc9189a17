/*
 * Feeds a wheel with the numbers 0 through 9 as text; the count is 9 - 0 + 1 = 10.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;

public final class NumericWheelAdapter extends AbstractWheelAdapter {
	private int minValue = 0;
	private int maxValue = 9;

	private String format = null;

	public NumericWheelAdapter(Context context) {
		super(context);
	}

	@Override
	public final int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public final CharSequence getItemText(int index) {
		// Indexes outside 0 to 9 give null; a null format gives plain decimal text.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return null;
	}

}
