package com.mivaro.afterservice.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewWheelViewAdapter;

/**
 * 时间选择器
 * 
 * 
 */
public interface WheelViewAdapter extends NewWheelViewAdapter {

	/**
	 * 获取ITEM数目
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 通过位置得到项
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old text item view, can be used creating
	 *            a new view
	 * @param parent
	 *            the parent view
	 * @return the wheel item text view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取为空的项
	 * 
	 * @param convertView
	 *            the old text item view, can be used creating
	 *            a new view
	 * @param parent
	 *             the parent view
	 * @return the empty item wheel item text view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册改变者监听数据集
	 * 
	 * @param observer
	 *            the data set observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册改变者从数据集的监听
	 * 
	 * @param observer
	 *            the data set observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
