/*
 * Carries one weight-scale measurement, with its body-composition figures, pound and stone
 * conversions and status codes, so it can be passed between Android components as a Parcelable.
 * The fields are public and are also reachable through plain getters and setters, which add no
 * checks. writeToParcel and the Parcel constructor must stay in lockstep: both handle the same
 * fields in the same order and with the same types. Adding, removing or reordering a field in one
 * without the other shifts every later value. The static code constants give names to values
 * stored in the int status fields.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 
 * 体重数据
 *
 */
public class WeightData_A2 implements Parcelable
{
	public String	deviceSn;
	public String	broadcastId;
	public String	date;
	/**
	 * Defaults to a 4-byte array so a freshly built object can be written. writeToParcel reads its
	 * length first, so this field must not be null when the object is parcelled.
	 */
	public byte[]	utcBytes	= new byte[4];
	public String	deviceId;
	public int		userNo;
	public double	weight;
	public double	pbf;
	/**
	 * 第一电阻
	 */
	public double	resistance1;
	/**
	 * 第二电阻
	 */
	public double	resistance2;
	/**
	 * Defaults to the string kg, and toString prints it under the label deviceSelectedUnit.
	 */
	public String	unit		= "kg";
	/**
	 * Starts at zero and both constructors reset it to zero. The Parcel constructor then
	 * overwrites it with the value that was written.
	 */
	public int		flag		= 0x00;

	/**	基础代谢（卡）*/
	public float	basalMetabolism;
	/**	脂肪百分比	*/
	public float	bodyFatRatio;
	/**	水分百分比	*/
	public float	bodyWaterRatio;
	/**	内脏脂肪等级	*/
	public float	visceralFatLevel;
	/**	肌肉百分比 */
	public float	muscleMassRatio;
	/**骨密度*/
	public float	boneDensity;
	/**电量*/
	public byte	battery;
	
	/**
	 * 状态，值用 WeightData_A2.codeA 和 WeightData_A2.codeB表示
	 */
	public int	weightStatus;
	
	/**阻抗是否异常*/
	public int		impedanceStatus;
	
	public double	voltageData;
	/***附加测量如，BMI，水分，肌肉，骨量等*/
	
	public boolean hasAppendMeasurement;
	
	/**
	 * Only setAccuracyStatus assigns this under a lock on the object; assigning the public field
	 * directly takes no lock.
	 */
	public String accuracyStatus;
	
	/**
	 * 磅为体重单位的重量值
	 * */
	public double lbWeightValue;
	/**
	 * 英石为体重单位的重量值
	 * */
	public double stWeightValue;
	/**
	 * 英石体重单位段位值: 0－STLB, 1－ST_LB
	 * STLB：8-13 st，ST_LB ：st值
	 * */
	public int stSectionValue;
	
	/**
	 * Lets the Android framework rebuild instances from a Parcel by handing off to the Parcel
	 * constructor, and allocate typed arrays of the requested size.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public WeightData_A2 createFromParcel(Parcel in) {
			return new WeightData_A2(in);
		}

		public WeightData_A2[] newArray(int size) {
			return new WeightData_A2[size];
		}
	};

	/*************************** Status code API **************/
	
	
	/**非标准站立测量*/
	public static int		codeA		= 3;
	/**站立测量*/
	public static int		codeB		= 5;

	/**静态界面自检，跳电子秤*/
	public static int		codeC		= 4;
	/**仍然有测量数据*/
	public static int		codeD		= 0;

	/**游客模式*/
	public static int		codeE		= 1;

	/**用户模式*/
	public static int		codeF		= 2;
	/**数据有效*/
	public static int		codeG		= 1;
	/**电阻结果有错*/
	public static int		codeH		= 0;
	
	
	
	/**
	 * Leaves every field at its declared default; the explicit flag reset repeats what the field
	 * initializer already does.
	 */
	public WeightData_A2() {
		super();
		flag = 0x00;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. The parcel is a positional
	 * stream, so any mismatch in order or type misreads every value after it.
	 */
	public WeightData_A2(Parcel in)
	{
		flag = 0x00;
		deviceSn = in.readString();
		broadcastId = in.readString();
		date = in.readString();
		// The length written just before the bytes sizes the array, so readByteArray gets a buffer
		// matching the stored array. For example, the default 4-byte array is written as the int 4
		// followed by the four bytes.
		utcBytes = new byte[in.readInt()];
		in.readByteArray(utcBytes);
		deviceId = in.readString();
		userNo = in.readInt();
		weight = in.readDouble();
		pbf = in.readDouble();
		resistance1 = in.readDouble();
		resistance2 = in.readDouble();
		unit = in.readString();
		flag = in.readInt();

		basalMetabolism = in.readFloat();
		bodyFatRatio = in.readFloat();
		bodyWaterRatio = in.readFloat();
		visceralFatLevel = in.readFloat();
		muscleMassRatio = in.readFloat();
		boneDensity = in.readFloat();
		
		battery = in.readByte();
		weightStatus = in.readInt();
		impedanceStatus = in.readInt();
		voltageData = in.readDouble();
		
		// The boolean travels as a single byte, 1 for true and 0 for false; any nonzero byte reads
		// back as true.
		hasAppendMeasurement = in.readByte() == 0 ? false : true;
		lbWeightValue = in.readDouble();
		stWeightValue = in.readDouble();
		stSectionValue = in.readInt();
		accuracyStatus = in.readString();
	}

	
	public void setBasalMetabolism(float basalMetabolism)
	{
		this.basalMetabolism = basalMetabolism;
	}

	public void setBodyFatRatio(float bodyFatRatio)
	{
		this.bodyFatRatio = bodyFatRatio;
	}

	public void setBodyWaterRatio(float bodyWaterRatio)
	{
		this.bodyWaterRatio = bodyWaterRatio;
	}

	public void setBoneDensity(float boneDensity)
	{
		this.boneDensity = boneDensity;
	}

	public void setBroadcastId(String broadcastId)
	{
		this.broadcastId = broadcastId;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public void setHasAppendMeasurement(boolean hasAppendMeasurement)
	{
		this.hasAppendMeasurement = hasAppendMeasurement;
	}

	public void setImpedanceStatus(int impedanceStatus)
	{
		this.impedanceStatus = impedanceStatus;
	}

	public void setLbWeightValue(double lbWeightValue)
	{
		this.lbWeightValue = lbWeightValue;
	}

	public void setMuscleMassRatio(float muscleMassRatio)
	{
		this.muscleMassRatio = muscleMassRatio;
	}

	public void setResistance1(double resistance1)
	{
		this.resistance1 = resistance1;
	}

	public void setResistance2(double resistance2)
	{
		this.resistance2 = resistance2;
	}

	public void setStSectionValue(int stSectionValue)
	{
		this.stSectionValue = stSectionValue;
	}

	public void setStWeightValue(double stWeightValue)
	{
		this.stWeightValue = stWeightValue;
	}

	public void setUserNo(int userNo)
	{
		this.userNo = userNo;
	}

	/**
	 * Builds a shorter log line than toString. It leaves out the serial, broadcast id, raw time
	 * bytes, both status codes, the accuracy status and the pound and stone values.
	 */
	public String toSummary()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("WeightData [deviceId=");
		builder.append(deviceId);
		builder.append(", date=");
		builder.append(date);
		builder.append(", userNo=");
		builder.append(userNo);
		builder.append(", weight=");
		builder.append(weight);
		builder.append(", pbf=");
		builder.append(pbf);
		builder.append(", resistance_1=");
		builder.append(resistance1);
		builder.append(", resistance_2=");
		builder.append(resistance2);
		builder.append(", unit=");
		builder.append(unit);
		builder.append(", flag=");
		builder.append(flag);

		builder.append(", BasalMetabolism=");
		builder.append(basalMetabolism);
		builder.append(", BodyFatRatio=");
		builder.append(bodyFatRatio);
		builder.append(", BodyWaterRatio=");
		builder.append(bodyWaterRatio);
		builder.append(", VisceralFatLevel=");
		builder.append(visceralFatLevel);
		builder.append(", MuscleMassRatio=");
		builder.append(muscleMassRatio);
		builder.append(", BoneDensity=");
		builder.append(boneDensity);

		builder.append(", Battery=");
		builder.append(battery);

		builder.append(", voltageData=");
		builder.append(voltageData);

		builder.append(", hasAppendMeasurement=");
		builder.append(hasAppendMeasurement);

		builder.append("]");

		return builder.toString();
	}

	public float getBasalMetabolism()
	{
		return basalMetabolism;
	}

	public float getBodyFatRatio()
	{
		return bodyFatRatio;
	}

	public void setVisceralFatLevel(float visceralFatLevel)
	{
		this.visceralFatLevel = visceralFatLevel;
	}

	public float getBodyWaterRatio()
	{
		return bodyWaterRatio;
	}

	public void setVoltageData(double voltageData)
	{
		this.voltageData = voltageData;
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

	public float getBoneDensity()
	{
		return boneDensity;
	}

	public void setWeight(double weight)
	{
		this.weight = weight;
	}

	public String getDate()
	{
		return date;
	}

	public void setWeightStatus(int weightStatus)
	{
		this.weightStatus = weightStatus;
	}

	public int getImpedanceStatus()
	{
		return impedanceStatus;
	}

	public float getMuscleMassRatio()
	{
		return muscleMassRatio;
	}

	public double getResistance2()
	{
		return resistance2;
	}

	public int getUserNo()
	{
		return userNo;
	}

	public double getWeight()
	{
		return weight;
	}

	public int getWeightStatus()
	{
		return weightStatus;
	}

	@Override
	public String toString()
	{
		// Lists every instance field, with the raw time bytes rendered element by element through
		// Arrays.toString.
		StringBuilder builder = new StringBuilder();
		builder.append("WeightData_A2 [deviceSn=");
		builder.append(deviceSn);
		builder.append(", broadcastId=");
		builder.append(broadcastId);
		builder.append(", date=");
		builder.append(date);
		builder.append(", UTCbytes=");
		builder.append(Arrays.toString(utcBytes));
		builder.append(", deviceId=");
		builder.append(deviceId);
		builder.append(", userNo=");
		builder.append(userNo);
		builder.append(", weight=");
		builder.append(weight);
		builder.append(", pbf=");
		builder.append(pbf);
		builder.append(", resistance_1=");
		builder.append(resistance1);
		builder.append(", resistance_2=");
		builder.append(resistance2);
		builder.append(", deviceSelectedUnit=");
		builder.append(unit);
		builder.append(", flag=");
		builder.append(flag);

		builder.append(", BasalMetabolism=");
		builder.append(basalMetabolism);
		builder.append(", BodyFatRatio=");
		builder.append(bodyFatRatio);
		builder.append(", BodyWaterRatio=");
		builder.append(bodyWaterRatio);
		builder.append(", VisceralFatLevel=");
		builder.append(visceralFatLevel);
		builder.append(", MuscleMassRatio=");
		builder.append(muscleMassRatio);
		builder.append(", BoneDensity=");
		builder.append(boneDensity);

		builder.append(", Battery=");
		builder.append(battery);
		builder.append(", weightStatus=");
		builder.append(weightStatus);
		builder.append(", impedanceStatus=");
		builder.append(impedanceStatus);
		builder.append(", voltageData=");
		builder.append(voltageData);

		builder.append(", hasAppendMeasurement=");
		builder.append(hasAppendMeasurement);

		builder.append(", accuracyStatus=");
		builder.append(accuracyStatus);

		builder.append(", lbWeightValue=");
		builder.append(lbWeightValue);
		builder.append(", stWeightValue=");
		builder.append(stWeightValue);
		builder.append(", stSectionValue=");
		builder.append(stSectionValue);

		builder.append("]");

		return builder.toString();
	}

	public boolean getHasAppendMeasurement() {
		return hasAppendMeasurement;
	}

	public void setAccuracyStatus(String accuracyStatus) {
		// Assigns under the object's monitor. The other setters and the Parcel code take no lock,
		// so this only orders calls to this setter and to other code that synchronizes on the same
		// instance.
		synchronized (this)
		{
			this.accuracyStatus = accuracyStatus;
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flag)
	{
		// Writes fields in the order the Parcel constructor reads them back; keep both lists
		// aligned when changing the class.
		out.writeString(deviceSn);
		out.writeString(broadcastId);
		out.writeString(date);
		out.writeInt(utcBytes.length);
		out.writeByteArray(utcBytes);
		out.writeString(deviceId);
		out.writeInt(userNo);
		out.writeDouble(weight);
		out.writeDouble(pbf);
		out.writeDouble(resistance1);
		out.writeDouble(resistance2);
		out.writeString(unit);
		// The parameter named flag hides the field, so this.flag is needed to write the stored
		// value rather than the framework's write flags.
		out.writeInt(this.flag);

		out.writeFloat(basalMetabolism);
		out.writeFloat(bodyFatRatio);
		out.writeFloat(bodyWaterRatio);
		out.writeFloat(visceralFatLevel);
		out.writeFloat(muscleMassRatio);
		out.writeFloat(boneDensity);
		out.writeByte(battery);
		out.writeInt(weightStatus);
		out.writeInt(impedanceStatus);
		out.writeDouble(voltageData);
		// Encodes the boolean as 1 or 0, which matches the nonzero test in the Parcel constructor.
		out.writeByte((byte)(hasAppendMeasurement ? 0x01 : 0x00));
		out.writeDouble(lbWeightValue);
		out.writeDouble(stWeightValue);
		out.writeInt(stSectionValue);
		out.writeString(accuracyStatus);
	}

	public void setBattery(byte battery) {
		this.battery = battery;
	}

}
