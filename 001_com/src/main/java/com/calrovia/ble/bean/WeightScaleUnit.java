/*
 * Wraps a single UnitType chosen at construction; toString prints it as WeightUnit [unit=...].
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.UnitType;

/**
 * 
 * 体重单位
 *
 */
public class WeightScaleUnit  extends BaseDeviceProperty
{
	public UnitType unit;

	public WeightScaleUnit(UnitType unit)
	{
		this.unit = unit;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("WeightUnit [unit=");
		builder.append(unit);
		builder.append("]");
		return builder.toString();
	}

	
}
