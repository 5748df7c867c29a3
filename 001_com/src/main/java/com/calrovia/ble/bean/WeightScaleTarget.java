/*
 * Pairs a user number with that user's target weight, both set by the constructor though the
 * public fields stay writable. toString prints them under the label WeightTarget.
 */
package com.calrovia.ble.bean;

/**
 * 
 * 体重目标
 *
 */
public class WeightScaleTarget  extends BaseDeviceProperty
{
	/**用户编号*/
	public int  userNumber;
	/**体重目标*/
	public float target;
	
	
	public WeightScaleTarget(int userNumber,float target)
	{
		this.userNumber = userNumber;
		this.target = target;
	}
	
	public float getTarget()
	{
		return target;
	}
	public int getUserNumber()
	{
		return userNumber;
	}

	

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("WeightTarget ");
		builder.append("[");
		builder.append("userNumber=");
		builder.append(userNumber);
		builder.append(", ");
		builder.append("target=");
		builder.append(target);
		builder.append("]");
		return builder.toString();
	}


	
	
}
