package com.mivaro.afterservice.widget.views;

/**
 * 时间选择器
 * 
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 被称为滚动时间开始的监听器
     *
	 * @param wheel 时间选择器.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 被称为滚动时间结束的监听器
     *
	 * @param wheel 时间选择器
	 */
	void onScrollingFinished(WheelView wheel);
}
