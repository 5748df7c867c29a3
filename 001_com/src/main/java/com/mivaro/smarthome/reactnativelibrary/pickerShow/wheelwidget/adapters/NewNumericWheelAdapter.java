package com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters;

import android.content.Context;

/**
 * Numeric Wheel adapter.
 */
public class NewNumericWheelAdapter extends NewAbstractWheelTextAdapter {

	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;
	
	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;

	// Values
	private int minValue;
	private int maxValue;
	
	// format
	private String format;

	// Divider
	private int mDivider =1;

	/**
	 * Constructor
	 * @param context the current context
	 */
	public NewNumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NewNumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NewNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);

		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Values step by mDivider from minValue, e.g. min 0, divider 5, index 3 gives 15.
			int value = minValue + (index * mDivider);
			// format is a String.format pattern that receives the int value, e.g. "%02d" shows 5
			// as "05".
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Example: min 0, max 59, divider 5 gives 59 / 5 + 1 = 12 items (0 to 55); integer
		// division drops a partial last step.
		return (maxValue - minValue) / mDivider + 1;
	}

	/**
	 * 设置刻度
	 * @param divider 刻度长度
	 */
	public void setDivider(int divider){
		// Changes both the item count and the values; the divider must be non-zero because
		// getItemsCount divides by it.
		mDivider = divider;
	}
}
