/*
 * Builds a water-heater status view from a stored device record. The constructor parses the remote
 * state-set JSON with Gson, copies the DispTemp value unchanged and maps IsHeating to a display
 * label, throwing a RuntimeException when parsing fails or the set is empty. The setters let
 * callers overwrite either field later. equals and hashCode combine both fields with the base
 * class's result, while toString shows only the two fields.
 */
package com.mivaro.smarthome.bean.deviceList.status;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.deviceList.DeviceInfoBase;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;

import java.util.ArrayList;

public class HeaterWaterInfo extends DeviceInfoBase {
	public static final String DISPTEMP_KEY = "DispTemp";//当前水温
	public static final String ISHEATING_KEY = "IsHeating";//是否加热
	private String dispTemp;
	/**
	 * An empty string when IsHeating is 0 and 加热中 (heating) when it is 1; any other value keeps
	 * the earlier value, which is null if none was seen.
	 */
	private String isHeating;

	public HeaterWaterInfo(SmartDeviceInfo dbDeviceInfo) {
		super(DeviceType.HEATER_WATER, dbDeviceInfo);
		Gson gson = new Gson();
		PushType1ContentBean tempPushType1ContentBean = gson.fromJson(dbDeviceInfo.getRemoteStateSet(),
				PushType1ContentBean.class);
		if (tempPushType1ContentBean == null || tempPushType1ContentBean.getStateSet() == null || tempPushType1ContentBean.getStateSet().size() == 0) {
			throw new RuntimeException();
		}
		ArrayList<DeviceStateBean> stateSet = tempPushType1ContentBean.getStateSet();
		for (DeviceStateBean deviceStateBean : stateSet) {
			String key = deviceStateBean.getState();
			String value = deviceStateBean.getValue();
			// A later duplicate entry overwrites an earlier one.
			if(key != null && HeaterWaterInfo.DISPTEMP_KEY.equals(key)){
				this.dispTemp = value;
				continue;
			}
			if(key != null && HeaterWaterInfo.ISHEATING_KEY.equals(key)){
				if("0".equals(value)){
					this.isHeating = "";
					continue;
				}
				if("1".equals(value)){
					this.isHeating = "加热中";
					continue;
				}
				continue;
			}
		}
	}

	public String getDispTemp() {
		return dispTemp;
	}

	public void setDispTemp(String value) {
		this.dispTemp = value;
	}

	public String getIsHeating() {
		return isHeating;
	}

	public void setIsHeating(String value) {
		this.isHeating = value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// A HeaterWaterInfo equals only another HeaterWaterInfo whose base-class fields also
		// match.
		if (!(o instanceof HeaterWaterInfo) || !super.equals(o)) return false;

		HeaterWaterInfo that = (HeaterWaterInfo) o;

		if (dispTemp != null ? !dispTemp.equals(that.dispTemp) : that.dispTemp != null) return false;
		return !(isHeating != null ? !isHeating.equals(that.isHeating) : that.isHeating != null);
	}

	@Override
	public int hashCode() {
		// Starts from the base hash and mixes in the same two fields that equals compares, using 0
		// for null.
		int result = super.hashCode();
		result = 31 * result + (dispTemp != null ? dispTemp.hashCode() : 0);
		result = 31 * result + (isHeating != null ? isHeating.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "HeaterWaterInfo{" +
				"dispTemp='" + dispTemp + '\'' +
				", isHeating='" + isHeating + '\'' +
				'}';
	}
}
