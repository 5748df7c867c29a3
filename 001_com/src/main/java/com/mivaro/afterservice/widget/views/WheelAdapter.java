package com.mivaro.afterservice.widget.views;

/**
 * 时间选择器
 * 
 */
public interface WheelAdapter {
	/**
	 * 获取项
	 * 
	 * @param index 必须获取项的下标
	 * @return 实际项或无Item_empty，如果索引指向一个不可用的数据
	 */
	public String getItem(int index);
	
	/**
	 * 获取总共有多少节项目
	 *
	 * @return 项目的数量
	 */
	public int getItemsCount();

	
	/**
	 * 返回最大长度文本项
     *
	 * @return 最大长度文本项， -1如果没有最大的长度中使用
	 */
	public int getMaximumLength();
}
