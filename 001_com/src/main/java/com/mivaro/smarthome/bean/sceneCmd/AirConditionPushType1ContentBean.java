/*
 * Builds an air-conditioner scene command by appending one state entry named Smart to the
 * inherited state set. Its value has seven comma-separated fields: power (1 or 0), a mode code
 * from 0 to 4, the temperature, a wind speed code from 0 to 4, two swing fields fixed at 0, and a
 * timer field fixed at 1. Each call adds another entry and does not replace an earlier one.
 */
package com.mivaro.smarthome.bean.sceneCmd;

import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

public class AirConditionPushType1ContentBean extends PushType1ContentBean{
	/**
	 * 发送空调场景命令
	 * @param powerValue 是否开机
	 * @param modeValue 模式
	 * @param temperature 温度
	 * @param windSpeedValue 风速
	 */
	public void setSceneAirCmd(PowderValue powerValue,ModeValue modeValue,int temperature,WindSpeedValue windSpeedValue){
		//空调空气状态设置字符串组装
		DeviceStateBean tempDeviceStateBean = new DeviceStateBean();
		tempDeviceStateBean.setState("Smart");
		StringBuilder tempBuilder = new StringBuilder();
		//电源,true为开,false为关
		if(powerValue == PowderValue.TRUE){
			tempBuilder.append("1");
		}else{
			tempBuilder.append("0");
		}
		tempBuilder.append(",");
		//模式
		if(modeValue == ModeValue.AUTO){
			tempBuilder.append("0");
		}else if(modeValue == ModeValue.COOL){
			tempBuilder.append("1");
		}else if(modeValue == ModeValue.DEHUMID){
			tempBuilder.append("2");
		}else if(modeValue == ModeValue.WIND){
			tempBuilder.append("3");
		}else if(modeValue == ModeValue.HEAT){
			tempBuilder.append("4");
		}
		tempBuilder.append(",");
		//温度
		tempBuilder.append(String.valueOf(temperature));
		tempBuilder.append(",");
		//风速
		if(windSpeedValue == WindSpeedValue.AUTO){
			tempBuilder.append("0");
		}else if(windSpeedValue == WindSpeedValue.HIGH){
			tempBuilder.append("1");
		}else if(windSpeedValue == WindSpeedValue.MEDIUM){
			tempBuilder.append("2");
		}else if(windSpeedValue == WindSpeedValue.LOW){
			tempBuilder.append("3");
		}else if(windSpeedValue == WindSpeedValue.SLEEPING){
			tempBuilder.append("4");
		}
		tempBuilder.append(",");
		//上下摆风
		tempBuilder.append("0");
		tempBuilder.append(",");
		//左右摆风
		tempBuilder.append("0");
		tempBuilder.append(",");
		//Timer，固定为1
		tempBuilder.append("1");

		tempDeviceStateBean.setValue(tempBuilder.toString());

		// The entry joins the inherited list, so the bean carries it together with any entries it
		// already held.
		this.getStateSet().add(tempDeviceStateBean);
	}

	/**
	 * 电源,true为开,false为关
	 */
	public enum PowderValue{
		TRUE,
		FALSE
	}

	/**
	 * 模式
	 */
	public enum ModeValue{
		AUTO,
		COOL,
		DEHUMID,
		WIND,
		HEAT
	}

	/**
	 * 风速
	 */
	public enum WindSpeedValue{
		AUTO,
		HIGH,
		MEDIUM,
		LOW,
		SLEEPING
	}
}
