/*
 * Wheel adapter for second-level categories that shows each AsCommTypeBeanData's category
 * description in the tempValue label of an item_birth_year row.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.afterservice.model.order.AsCommTypeBeanData;
import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;

import java.util.List;

/**
 * 二级分类适配器
 * 
 */
public class CommTypeAdapter extends AbstractWheelTextAdapter
{
	private List<AsCommTypeBeanData> list;

	/**
	 * Constructor
	 */
	public CommTypeAdapter(Context context, List<AsCommTypeBeanData> beans, int minsize, int maxsize, int sshow)
	{
		// The item text view id is passed as 0 here and set afterwards through
		// setItemTextResource.
		super(context, R.layout.item_birth_year, 0, minsize, maxsize, sshow);
		list = beans;
		setItemTextResource(R.id.tempValue);
	}
	
	public AsCommTypeBeanData getAsCommTypeBeanDataByIndex(int index)
	{
		if (list == null)
		{
			return null;
		}
		// Locks the list object itself, so this read is excluded only against other code that
		// synchronizes on the same list. The null check above must run first, because
		// synchronizing on null throws.
		synchronized (list)
		{
			// A null or empty list yields null. The index is not range-checked, so it must lie in
			// 0..size-1.
			if (list == null || list.isEmpty() )
			{
				return null;
			}
			return list.get(index);
		}
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent)
	{
		return super.getItem(index, cachedView, parent);
	}

	@Override
	public int getItemsCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		AsCommTypeBeanData bean = list.get(index);
		return bean != null ? bean.getCategoryDesc() : "";
	}
}
