/*
 * Base for wheel text adapters that forwards the layout ids and the min, max and default values
 * unchanged to NewAbstractWheelTextAdapter.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;

public abstract class BaseAsAdapter extends NewAbstractWheelTextAdapter
{

	/**
	 * Constructor
	 */
	protected BaseAsAdapter(Context context, int itemResource, int itemTextResource, int minValue, int maxValue, int defaultValue)
	{
		super(context, itemResource, itemTextResource, minValue, maxValue, defaultValue);
	}

}
