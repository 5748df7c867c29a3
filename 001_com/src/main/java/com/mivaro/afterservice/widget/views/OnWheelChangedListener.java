package com.mivaro.afterservice.widget.views;

/**
 * 时间选择器
 * 
 * 
 */
public interface OnWheelChangedListener {
	/**
	 *  改变者
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
