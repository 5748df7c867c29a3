package com.mivaro.smarthome.view.wheelwidget.adapters;

import android.content.Context;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;

/**
 * Numeric Wheel adapter. 数字滚轮适配器。
 */
public class NewNumericWheelAdapter extends NewAbstractWheelTextAdapter {

    /** The default max value 默认最大值 */
    public static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value 默认最小值 */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;
    // divider
    private int mDivider = 1;

    /**
     * Default constructor
     */
    public NewNumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor 数字滚轮适配器的构造函数
     * 
     * @param minValue
     *            the wheel min value 滚轮最小范围
     * @param maxValue
     *            the wheel max value 滚轮最大范围
     */
    public NewNumericWheelAdapter(Context context, int minValue,
            int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor 数字滚轮适配器的构造函数
     * 
     * @param minValue
     *            the wheel min value 滚轮最小范围
     * @param maxValue
     *            the wheel max value 滚轮最大范围
     * @param format
     *            the format string 设置滚轮上展示的文字如果如此。
     */
    public NewNumericWheelAdapter(Context context, int minValue,
            int maxValue, String format) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Items step by mDivider from minValue. For example, minValue 0 and mDivider 5 make
            // index 3 show 15. With a null format the plain decimal is shown, and out-of-range
            // indexes return null.
            int value = minValue + index * mDivider;
            return format != null ? String.format(format, value)
                    : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial last step. For example, minValue 0, maxValue 59 and
        // mDivider 5 give 59/5+1 = 12 items, 0 to 55. A zero mDivider throws ArithmeticException.
        return (maxValue - minValue) / mDivider + 1;
    }

    /**
     * 设置几个数字为之单位。
     * 
     * @param divider
     */
    public void setDivider(int divider) {
        this.mDivider = divider;
    }
}
