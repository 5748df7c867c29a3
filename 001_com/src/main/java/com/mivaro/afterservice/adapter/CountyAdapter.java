/*
 * Wheel adapter that shows one district name per row from a DistrictBean list, limiting each label
 * to two ems and one line.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.afterservice.model.address.DistrictBean;
import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;

import java.util.List;

public class CountyAdapter extends AbstractWheelTextAdapter
{
	/**
	 * 数据
	 */
	List<DistrictBean> list;

	/**
	 * Constructor
	 */
	public CountyAdapter(Context context, List<DistrictBean> districtBeans, int maxsize, int minsize, int show)
	{
		super(context, R.layout.item_birth_year, 0, maxsize, minsize, show);
		list = districtBeans;
		setItemTextResource(R.id.tempValue);
	}
	
	/**
	 * 根据index获取数据
	 * @param index index
	 * @return
	 */
	public synchronized DistrictBean getCountyDataByIndex(int index)
	{
		// Synchronized on the adapter. Returns null for a null or empty list or for an index at or
		// past the end, while a negative index goes straight to list.get.
		if (list == null || list.isEmpty() || index >= list.size())
		{
			return null;
		}
		return list.get(index);
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent)
	{
		View view = super.getItem(index, cachedView, parent);
		// The limits apply only when the row view is itself a TextView; any other view is returned
		// unchanged.
		if (view instanceof TextView)
		{
			((TextView)view).setMaxEms(2);
			((TextView)view).setMaxLines(1);
		}
		return view;
	}


	@Override
	public int getItemsCount()
	{
		int count = list != null ? list.size() : 0;
		return count;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		String url = null;
		// A null list or a null entry gives null text; the index is not range-checked.
		if (list == null || list.get(index) == null)
		{
			return url;
		}
		DistrictBean areaBean = list.get(index);
		if (areaBean != null)
		{
			url = areaBean.getDistName();
		}
		return url;
	}
}
