/*
 * Wheel adapter that shows one city name per row from the given AsCityBean list, using
 * item_birth_year rows whose label is the tempValue view.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.afterservice.model.address.AsCityBean;
import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;

import java.util.List;

public class CityAdapter extends AbstractWheelTextAdapter
{
	/**
	 * 数据列表
	 */
	private List<AsCityBean> list;

	/**
	 * Constructor
	 */
	public CityAdapter(Context context, List<AsCityBean> cities, int currentItem, int maxsize, int minsize)
	{
		super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
		this.list = cities;
		setItemTextResource(R.id.tempValue);
	}

	/**
	 * Returns null for a null or empty list or for an index at or past the end; a negative index
	 * is not checked and goes straight to list.get.
	 */
	public synchronized AsCityBean getCityDataBeanByIndex(int index)
	{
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
		// A null list or a null entry gives null text; the index itself is not range-checked.
		if (list == null || list.get(index) == null)
		{
			return url;
		}
		AsCityBean areaBean = list.get(index);
		if (areaBean != null)
		{
			url = areaBean.getCityName();
		}
		return url;
	}
}
