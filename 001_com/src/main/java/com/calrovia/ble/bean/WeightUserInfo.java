/*
 * Keeps one user's profile for a scale and turns it into a 15-byte command through toCommandBytes.
 * encodeSex and encodeUnit turn sex, athlete status and display unit into small integer codes, and
 * fromUnitCode maps unit codes back to UnitType. setAge and setProductUserNumber ignore
 * out-of-range input and keep the previous value. Weight, waistline and the flags field never
 * reach the command bytes.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.util.ByteUtils;

/**
 * A6,A3 设备用户信息
 *
 */
public class WeightUserInfo extends BaseDeviceProperty
{

	/**
	 * 产品用户编号
	 */
	public int productUserNumber = 1;
	/**
	 * 性别
	 */
	public SexType sex = SexType.MALE;
	/**
	 * 年龄，取值范围 0~150
	 */
	public int age = 20;
	/**
	 * 身高
	 */
	public float height = 1f;
	
	public byte flags = (byte)0xDF;
	/**
	 * 是否是运动员
	 */
	public boolean isAthlete;
	/**
	 * 运动量
	 */
	public int athleteActivityLevel;
	/**
	 * 重量
	 */
	public float weight;
	
	public UnitType unit;

	/**
	 * 目标体重
	 */
	public float goalWeight;
	
	/**
	 * 腰围
	 */
	public float  waistline;
	
	/**
	 * Replaces the field initializer's height of 1 with 1.65. Sex, age and user number keep their
	 * initializer values of MALE, 20 and 1.
	 */
	public WeightUserInfo()
	{
		super();
		height = 1.65f;
		isAthlete = false;
		athleteActivityLevel = 0;
		weight = 0f;
	}

	@Override
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getAge()
	{
		return age;
	}

	public int getAthleteActivityLevel()
	{
		return athleteActivityLevel;
	}

	/**
	 * 组装下发给设备的用户信息指令
	 * */
	public byte[] toCommandBytes()
	{
		// Byte layout: 0 is fixed at 0x51, 1 is fixed at 0xDF, 2 is the user number, 3 the sex
		// code, 4 the age, 5-6 the height, 7 the activity level, 8 the unit code and 9-12 the goal
		// weight. Bytes 13 and 14 stay zero. Each int cast to a byte keeps only its low 8 bits, so
		// user number 257 would be sent as 1.
		byte[] cmdBytes = new byte[15];
		cmdBytes[0] = 0x51;
		cmdBytes[1] = (byte) 0xDF;
		cmdBytes[2] = (byte) productUserNumber;

		cmdBytes[3] = (byte) encodeSex(sex, isAthlete);
		cmdBytes[4] = (byte) age;
		byte[] tmpBytes = ByteUtils.toTwoBytes(height );
		cmdBytes[5] = tmpBytes[0];
		cmdBytes[6] = tmpBytes[1];

		cmdBytes[7] = (byte) athleteActivityLevel;

		cmdBytes[8] = (byte) encodeUnit(unit);
		byte[] goalWeightData = ByteUtils.toFourBytes(goalWeight );
		cmdBytes[9] = goalWeightData[0];
		cmdBytes[10] = goalWeightData[1];
		cmdBytes[11] = goalWeightData[2];
		cmdBytes[12] = goalWeightData[3];
		return cmdBytes;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public float getHeight()
	{
		return height;
	}

	public int getProductUserNumber()
	{
		return productUserNumber;
	}

	public SexType getSex()
	{
		return sex;
	}

	public final int encodeSex(SexType sex, boolean isAthlete)
	{
		// Starts from the plain-male code 1, which is also returned for any sex other than MALE or
		// FEMALE, including null. A male athlete gives 3, a female gives 2 and a female athlete
		// gives 4.
		int result = 1;
		if (sex == SexType.MALE)
		{
			if (isAthlete)
				result = 3;
		} else if (sex == SexType.FEMALE)
		{
			if (isAthlete)
				result = 4;
			else
				result = 2;
		}
		return result;
	}

	public final int encodeUnit(UnitType unit)
	{
		// KG, null and any other unit give 0, LB gives 1 and ST gives 2; these are the codes
		// fromUnitCode reads back.
		int code = 0;
		if (unit == UnitType.UNIT_LB)
		{
			code = 1;
		} else if (unit == UnitType.UNIT_ST)
		{
			code = 2;
		}
		return code;
	}

	public float getWeight()
	{
		return this.weight;
	}

	public boolean isAthlete()
	{
		return isAthlete;
	}

	public void setAge(int age)
	{
		// Accepts only 1 through 149. For example, setAge(150) or setAge(0) leaves the age
		// unchanged, which is 20 by default.
		if (age > 0 && age < 150)
		{
			this.age = age;
		}
	}

	public void setAthlete(boolean isAthlete)
	{
		this.isAthlete = isAthlete;
	}

	public void setAthleteActivityLevel(int athleteActivityLevel)
	{
		this.athleteActivityLevel = athleteActivityLevel;
	}

	public void setGoalWeight(float goalWeight)
	{
		this.goalWeight = goalWeight;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public void setProductUserNumber(int productUserNumber)
	{
		// Ignores negative numbers; zero is accepted.
		if (productUserNumber >= 0)
		{
			this.productUserNumber = productUserNumber;
		}
	}

	public void setSex(SexType sex)
	{
		this.sex = sex;
	}

	/**
	 * 解析 设备界面单位0 代表kg，1 代表lb； (使用单位,字节)
	 * */
	public static UnitType fromUnitCode(int code)
	{
		// Any code other than 1 or 2, including negatives, falls back to KG.
		UnitType type = UnitType.UNIT_KG;

		if (code == 1)
		{
			type = UnitType.UNIT_LB;
		} else if (code == 2)
		{
			type = UnitType.UNIT_ST;
		}
		return type;
	}

	public void setUnit(UnitType unit)
	{
		this.unit = unit;
	}

	public void setWaistline(float waistline)
	{
		this.waistline = waistline;
	}

	public void setWeight(float weight)
	{
		this.weight = weight;
	}

	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("WeightUserInfo [macAddress=");
		builder.append(macAddress);
		builder.append(", productUserNumber=");
		builder.append(productUserNumber);
		builder.append(", sex=");
		builder.append(sex);
		builder.append(", age=");
		builder.append(age);
		builder.append(", height=");
		builder.append(height);
		builder.append(", isAthlete=");
		builder.append(isAthlete);
		builder.append(", athleteActivityLevel=");
		builder.append(athleteActivityLevel);
		builder.append(", weight=");
		builder.append(weight);
		builder.append(", deviceId=");
		builder.append(deviceId);
		builder.append(", flags=");
		builder.append(flags);
		builder.append(", unit=");
		builder.append(unit);
		builder.append(", goalWeight=");
		builder.append(goalWeight);
		builder.append(", waistline=");
		builder.append(waistline);
		builder.append("]");
		return builder.toString();
	}

	

}
