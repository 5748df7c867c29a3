/*
 * Wheel adapter for third-level categories that shows each AsSubCommTypeBean's description in the
 * tempValue label of an item_birth_year row.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.afterservice.model.order.AsSubCommTypeBean;
import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;

import java.util.List;

/**
 * 三级分类适配器
 * 
 */
public class ClsfdtionTypeAdapter extends AbstractWheelTextAdapter
{
	List<AsSubCommTypeBean> list;

	public ClsfdtionTypeAdapter(Context context, List<AsSubCommTypeBean> bean, int maxsize, int minsize, int show)
	{
		super(context, R.layout.item_birth_year, 0, maxsize, minsize, show);
		list = bean;
		setItemTextResource(R.id.tempValue);
	}
	
	/**
	 * A null or empty list yields null, but an index outside 0..size-1 goes straight to list.get.
	 */
	public AsSubCommTypeBean getAsCommTypeBeanDataByIndex(int index)
	{
		if (list == null || list.isEmpty())
		{
			return null;
		}
		return list.get(index);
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
		// Needs a non-null list; a null entry shows as empty text rather than null.
		AsSubCommTypeBean bean = list.get(index);
		return bean != null ? bean.getCmmdtyCtgryDesc() : "";
	}
}
