/*
 * Holds one oven's reported status as strings and converts it to and from the push payload, which
 * is a device id plus a list of state/value pairs. The constructors that take a
 * PushType1ContentBean or its JSON walk the pair list and copy each recognised key into the
 * matching field. getPushType1ContentBean and getStringPushType1ContentBean run the reverse
 * mapping and emit one pair per non-empty field. The *_KEY constants are the vocabulary both
 * directions match on, so a key renamed for one direction must be renamed for the other.
 * safetyInfo and faultInfo are set only through the plain constructors and setters, because
 * neither direction of the pair mapping touches them.
 */
package com.mivaro.smarthome.ovencmd;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;
import java.util.List;

public class OvenState {
	
	/**
	 * Filled from the payload's modId rather than from a state pair, and written back as modId by
	 * getPushType1ContentBean.
	 */
	private String deviceId; //	设备ID
	private String wifi;//	WiFi指示灯
	private String power;//	电源
	private String mode;//	模式
	private String menu;//菜单

	/**
	 * The fields from here on hold raw protocol values: PredefinedHeatCmd writes duration as
	 * "second,minute" and the fire, fan and turnFork flags as "true" or "false".
	 */
	private String duration;//	时间
	private String setTemp;//	设置温度
	private String door;//	门
	private String upFire;//	上管
	private String downFire;//	下管
	private String fan;//风扇
	private String turnFork;//	转叉
	private String realTemp;//	实际温度
	private String progress;//	进度
	private String orderMode;//	预约
	private String timeLeft;//	剩余时间
	private String deviceSN;//	设备SN
	/**
	 * No *_KEY constant exists for this field or for faultInfo, so payload parsing never sets them
	 * and serialisation never emits them.
	 */
	private String safetyInfo;//	安全信息
	private String faultInfo;//	故障信息
	
	/**
	 * Keys are matched with case-sensitive equals, so a pair whose state is "wifi" rather than
	 * "Wifi" is ignored when parsing.
	 */
	public static final String WIFI_KEY = "Wifi";//	WiFi指示灯
	public static final String POWER_KEY = "Power";//	电源
	public static final String MODE_KEY = "Mode";//	模式
	public static final String MENU_KEY = "Menu";//菜单
	public static final String DURATION_KEY = "Duration";//	时间
	public static final String SETTEMP_KEY = "SetTemp";//	设置温度
	public static final String DOOR_KEY = "Door";//	门
	public static final String UPFIRE_KEY = "UpFire";//	上管
	public static final String DOWNFIRE_KEY = "DownFire";//	下管
	public static final String FAN_KEY = "Fan";//风扇
	public static final String TURN_FORK_KEY = "TurnFork";//	转叉
	public static final String REALTEMP_KEY = "RealTemp";//	实际温度
	public static final String PROGRESS_KEY = "Progress";//	进度
	public static final String ORDERMODE_KEY = "OrderMode";//	预约
	public static final String TIMELEFT_KEY = "TimeLeft";//	剩余时间
	public static final String DEVICESN_KEY = "DeviceSN";//	设备SN
	
	private static final String LOG_TAG = "OvenState";
	
	/**
	 * Every field starts as the empty string, which the serialisers treat like null and leave out,
	 * so a fresh instance serialises to an empty state set.
	 */
	public OvenState(){
		deviceId = ""; //	设备ID
		wifi = "";//	WiFi指示灯
		power = "";//	电源
		mode = "";//	模式
		menu = "";//菜单
		
		duration = "";//	时间
		setTemp = "";//	设置温度
		door = "";//	门
		upFire = "";//	上管
		downFire = "";//	下管
		fan = "";//风扇
		turnFork = "";//	转叉
		realTemp = "";//	实际温度
		progress = "";//	进度
		orderMode = "";//	预约
		timeLeft = "";//	剩余时间
		deviceSN = "";//	设备SN
		safetyInfo = "";//	安全信息
		faultInfo = "";//	故障信息
	}
	
	/**
	 * Assigns the arguments as given, nulls included; the serialisers skip a null field just as
	 * they skip an empty one.
	 */
	public OvenState( String deviceId, //	设备ID
			String wifi,//	WiFi指示灯
			String power,//	电源
			String mode,//	模式
			String menu,//菜单
			
			String duration,//	时间
			String setTemp,//	设置温度
			String door,//	门
			String upFire,//	上管
			String downFire,//	下管
			String fan,//风扇
			String turnFork,//	转叉
			String realTemp,//	实际温度
			String progress,//	进度
			String orderMode,//	预约
			String timeLeft,//	剩余时间
			String deviceSN,//	设备SN
			String safetyInfo,//	安全信息
			String faultInfo//	故障信息
			){
		this.deviceId = deviceId; //	设备ID
		this.wifi = wifi;//	WiFi指示灯
		this.power = power;//	电源
		this.mode = mode;//	模式
		this.menu = menu;//菜单
		
		this.duration = duration;//	时间
		this.setTemp = setTemp;//	设置温度
		this.door = door;//	门
		this.upFire = upFire;//	上管
		this.downFire = downFire;//	下管
		this.fan = fan;//风扇
		this.turnFork = turnFork;//	转叉
		this.realTemp = realTemp;//	实际温度
		this.progress = progress;//	进度
		this.orderMode = orderMode;//	预约
		this.timeLeft = timeLeft;//	剩余时间
		this.deviceSN = deviceSN;//	设备SN
		this.safetyInfo = safetyInfo;
		this.faultInfo = faultInfo;
	}
	/**
	 * Copies field by field through o's getters. Strings are immutable, so the copy can be changed
	 * through its setters without affecting o. A null o throws NullPointerException.
	 */
	public OvenState(OvenState o){
		this.deviceId = o.getDeviceId(); //	设备ID
		this.wifi = o.getWifi();//	WiFi指示灯
		this.power = o.getPower();//	电源
		this.mode = o.getMode();//	模式
		this.menu = o.getMenu();//菜单
		
		this.duration = o.getDuration();//	时间
		this.setTemp = o.getSetTemp();//	设置温度
		this.door = o.getDoor();//	门
		this.upFire = o.getUpFire();//	上管
		this.downFire = o.getDownFire();//	下管
		this.fan = o.getFan();//风扇
		this.turnFork = o.getTurnFork();//	转叉
		this.realTemp = o.getRealTemp();//	实际温度
		this.progress = o.getProgress();//	进度
		this.orderMode = o.getOrderMode();//	预约
		this.timeLeft = o.getTimeLeft();//	剩余时间
		this.deviceSN = o.getDeviceSN();//	设备SN
		this.safetyInfo = o.getSafetyInfo();//	安全信息
		this.faultInfo = o.getFaultInfo();//	故障信息
	}
	public OvenState(PushType1ContentBean pushType1ContentBean){
		// On a null bean, or a null or empty state set, the constructor returns before any
		// assignment. Every field, deviceId included, then stays null rather than the empty string
		// the no-arg constructor gives.
		if(pushType1ContentBean==null || pushType1ContentBean.getStateSet()==null || pushType1ContentBean.getStateSet().size()==0){
			return;
		}
		// modId is taken as is, even when it is null.
		this.deviceId = pushType1ContentBean.getModId();
		List<DeviceStateBean> deviceStateBeans = pushType1ContentBean.getStateSet();
		// Pairs are applied in list order, so a key that appears twice keeps the later value. A
		// null state, or a state that matches no constant, is skipped without error, and fields
		// with no pair in the list stay null.
		for (DeviceStateBean deviceStateBean : deviceStateBeans) {
			String state = deviceStateBean.getState();
			String value = deviceStateBean.getValue();
			if(state!=null && WIFI_KEY.equals(state)){
				wifi = value;
			}else if(state!=null && POWER_KEY.equals(state)){
				power = value;
			}else if(state!=null && MODE_KEY.equals(state)){
				mode = value;
			}else if(state!=null && MENU_KEY.equals(state)){
				menu = value;
			}else if(state!=null && DURATION_KEY.equals(state)){
				duration = value;
			}else if(state!=null && SETTEMP_KEY.equals(state)){
				setTemp = value;
			}else if(state!=null && DOOR_KEY.equals(state)){
				door = value;
			}else if(state!=null && UPFIRE_KEY.equals(state)){
				upFire = value;
			}else if(state!=null && DOWNFIRE_KEY.equals(state)){
				downFire = value;
			}else if(state!=null && FAN_KEY.equals(state)){
				fan = value;
			}else if(state!=null && TURN_FORK_KEY.equals(state)){
				turnFork = value;
			}else if(state!=null && REALTEMP_KEY.equals(state)){
				realTemp = value;
			}else if(state!=null && PROGRESS_KEY.equals(state)){
				progress = value;
			}else if(state!=null && ORDERMODE_KEY.equals(state)){
				orderMode = value;
			}else if(state!=null && TIMELEFT_KEY.equals(state)){
				timeLeft = value;
			}else if(state!=null && DEVICESN_KEY.equals(state)){
				deviceSN = value;
			}
		}
	}
	/**
	 * Applies the same mapping as the bean constructor after Gson parses the JSON text into a
	 * PushType1ContentBean.
	 */
	public OvenState(String pushType1ContentJson){
		// Gson returns null for null or empty input, and the next check turns that into an
		// all-null instance; malformed JSON makes Gson throw JsonSyntaxException out of the
		// constructor.
		PushType1ContentBean pushType1ContentBean = new Gson().fromJson(pushType1ContentJson, PushType1ContentBean.class);
		if(pushType1ContentBean==null || pushType1ContentBean.getStateSet()==null || pushType1ContentBean.getStateSet().size()==0){
			return;
		}
		this.deviceId = pushType1ContentBean.getModId();
		List<DeviceStateBean> deviceStateBeans = pushType1ContentBean.getStateSet();
		for (DeviceStateBean deviceStateBean : deviceStateBeans) {
			String state = deviceStateBean.getState();
			String value = deviceStateBean.getValue();
			if(state!=null && WIFI_KEY.equals(state)){
				wifi = value;
			}else if(state!=null && POWER_KEY.equals(state)){
				power = value;
			}else if(state!=null && MODE_KEY.equals(state)){
				mode = value;
			}else if(state!=null && MENU_KEY.equals(state)){
				menu = value;
			}else if(state!=null && DURATION_KEY.equals(state)){
				duration = value;
			}else if(state!=null && SETTEMP_KEY.equals(state)){
				setTemp = value;
			}else if(state!=null && DOOR_KEY.equals(state)){
				door = value;
			}else if(state!=null && UPFIRE_KEY.equals(state)){
				upFire = value;
			}else if(state!=null && DOWNFIRE_KEY.equals(state)){
				downFire = value;
			}else if(state!=null && REALTEMP_KEY.equals(state)){
				realTemp = value;
			}else if(state!=null && FAN_KEY.equals(state)){
				fan = value;
			}else if(state!=null && TURN_FORK_KEY.equals(state)){
				turnFork = value;
			}else if(state!=null && PROGRESS_KEY.equals(state)){
				progress = value;
			}else if(state!=null && ORDERMODE_KEY.equals(state)){
				orderMode = value;
			}else if(state!=null && TIMELEFT_KEY.equals(state)){
				timeLeft = value;
			}else if(state!=null && DEVICESN_KEY.equals(state)){
				deviceSN = value;
			}
		}
	}	
	public String getDeviceId() {
		return deviceId;
	}
	public String getDeviceSN() {
		return deviceSN;
	}
	public String getDoor() {
		return door;
	}
	public String getDownFire() {
		return downFire;
	}
	public String getDuration() {
		return duration;
	}
	public String getFan() {
		return fan;
	}
	public String getFaultInfo() {
		return faultInfo;
	}
	public String getMenu() {
		return menu;
	}
	public String getMode() {
		return mode;
	}
	public String getOrderMode() {
		return orderMode;
	}
	public String getPower() {
		return power;
	}
	public String getProgress() {
		return progress;
	}
	/**
	 * Rebuilds the push payload with modId taken from deviceId. It adds one DeviceStateBean per
	 * field that holds a non-null, non-empty value, in the fixed order Wifi, Power, Mode, Menu,
	 * Duration, SetTemp, Door, UpFire, DownFire, Fan, TurnFork, RealTemp, Progress, OrderMode,
	 * TimeLeft, DeviceSN.
	 */
	public PushType1ContentBean getPushType1ContentBean() {
		PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
		pushType1ContentBean.setModId(deviceId);
		ArrayList<DeviceStateBean> deviceStateBeans = new ArrayList<DeviceStateBean>();

		// Example: if only power = "1" and setTemp = "180" are set, the list holds exactly two
		// pairs, Power then SetTemp.
		if(wifi!=null && !"".equals(wifi)){
		DeviceStateBean deviceStateBean1 = new DeviceStateBean();
		deviceStateBean1.setState(WIFI_KEY);
		deviceStateBean1.setValue(wifi);
		deviceStateBeans.add(deviceStateBean1);
		}
		
		if(power!=null && !"".equals(power)){
		DeviceStateBean deviceStateBean2 = new DeviceStateBean();
		deviceStateBean2.setState(POWER_KEY);
		deviceStateBean2.setValue(power);
		deviceStateBeans.add(deviceStateBean2);
		}
		
		if(mode!=null && !"".equals(mode)){
		DeviceStateBean deviceStateBean3 = new DeviceStateBean();
		deviceStateBean3.setState(MODE_KEY);
		deviceStateBean3.setValue(mode);
		deviceStateBeans.add(deviceStateBean3);
		}
		
		if(menu!=null && !"".equals(menu)){
		DeviceStateBean deviceStateBean4 = new DeviceStateBean();
		deviceStateBean4.setState(MENU_KEY);
		deviceStateBean4.setValue(menu);
		deviceStateBeans.add(deviceStateBean4);
		}
		
		if(duration!=null && !"".equals(duration)){
		DeviceStateBean deviceStateBean5 = new DeviceStateBean();
		deviceStateBean5.setState(DURATION_KEY);
		deviceStateBean5.setValue(duration);
		deviceStateBeans.add(deviceStateBean5);
		}
		
		if(setTemp!=null && !"".equals(setTemp)){
		DeviceStateBean deviceStateBean6 = new DeviceStateBean();
		deviceStateBean6.setState(SETTEMP_KEY);
		deviceStateBean6.setValue(setTemp);
		deviceStateBeans.add(deviceStateBean6);
		}
		
		if(door!=null && !"".equals(door)){
		DeviceStateBean deviceStateBean7 = new DeviceStateBean();
		deviceStateBean7.setState(DOOR_KEY);
		deviceStateBean7.setValue(door);
		deviceStateBeans.add(deviceStateBean7);
		}
		
		if(upFire!=null && !"".equals(upFire)){
		DeviceStateBean deviceStateBean8 = new DeviceStateBean();
		deviceStateBean8.setState(UPFIRE_KEY);
		deviceStateBean8.setValue(upFire);
		deviceStateBeans.add(deviceStateBean8);
		}
		
		if(downFire!=null && !"".equals(downFire)){
		DeviceStateBean deviceStateBean9 = new DeviceStateBean();
		deviceStateBean9.setState(DOWNFIRE_KEY);
		deviceStateBean9.setValue(downFire);
		deviceStateBeans.add(deviceStateBean9);
		}
		
		if(fan!=null && !"".equals(fan)){
		DeviceStateBean deviceStateBean10 = new DeviceStateBean();
		deviceStateBean10.setState(FAN_KEY);
		deviceStateBean10.setValue(fan);
		deviceStateBeans.add(deviceStateBean10);
		}
		
		if(turnFork!=null && !"".equals(turnFork)){
		DeviceStateBean deviceStateBean11 = new DeviceStateBean();
		deviceStateBean11.setState(TURN_FORK_KEY);
		deviceStateBean11.setValue(turnFork);
		deviceStateBeans.add(deviceStateBean11);
		}
		
		if(realTemp!=null && !"".equals(realTemp)){
		DeviceStateBean deviceStateBean12 = new DeviceStateBean();
		deviceStateBean12.setState(REALTEMP_KEY);
		deviceStateBean12.setValue(realTemp);
		deviceStateBeans.add(deviceStateBean12);
		}
		
		if(progress!=null && !"".equals(progress)){
		DeviceStateBean deviceStateBean13 = new DeviceStateBean();
		deviceStateBean13.setState(PROGRESS_KEY);
		deviceStateBean13.setValue(progress);
		deviceStateBeans.add(deviceStateBean13);
		}
		
		if(orderMode!=null && !"".equals(orderMode)){
		DeviceStateBean deviceStateBean14 = new DeviceStateBean();
		deviceStateBean14.setState(ORDERMODE_KEY);
		deviceStateBean14.setValue(orderMode);
		deviceStateBeans.add(deviceStateBean14);
		}
		
		if(timeLeft!=null && !"".equals(timeLeft)){
		DeviceStateBean deviceStateBean15 = new DeviceStateBean();
		deviceStateBean15.setState(TIMELEFT_KEY);
		deviceStateBean15.setValue(timeLeft);
		deviceStateBeans.add(deviceStateBean15);
		}
		
		if(deviceSN!=null && !"".equals(deviceSN)){
		DeviceStateBean deviceStateBean16 = new DeviceStateBean();
		deviceStateBean16.setState(DEVICESN_KEY);
		deviceStateBean16.setValue(deviceSN);
		deviceStateBeans.add(deviceStateBean16);
		}
		
		// Feeding this result back into the bean constructor restores every keyed field that was
		// non-empty, while empty fields come back as null. If every field was empty, the state set
		// is empty and even deviceId comes back null.
		pushType1ContentBean.setStateSet(deviceStateBeans);		
		return pushType1ContentBean;
	}
	public String getRealTemp() {
		return realTemp;
	}
	public String getSafetyInfo() {
		return safetyInfo;
	}
	public String getSetTemp() {
		return setTemp;
	}
	/**
	 * Builds the same pair list as getPushType1ContentBean, but sets modId to null instead of
	 * deviceId and returns the bean as Gson JSON text.
	 */
	public String getStringPushType1ContentBean(){
		PushType1ContentBean pushType1ContentBean = new PushType1ContentBean();
		// Gson leaves out null fields by default, so the JSON has no modId key at all.
		pushType1ContentBean.setModId(null);
		ArrayList<DeviceStateBean> deviceStateBeans = new ArrayList<DeviceStateBean>();

		if(wifi!=null && !"".equals(wifi)){
		DeviceStateBean deviceStateBean1 = new DeviceStateBean();
		deviceStateBean1.setState(WIFI_KEY);
		deviceStateBean1.setValue(wifi);
		deviceStateBeans.add(deviceStateBean1);
		}
		
		if(power!=null && !"".equals(power)){
		DeviceStateBean deviceStateBean2 = new DeviceStateBean();
		deviceStateBean2.setState(POWER_KEY);
		deviceStateBean2.setValue(power);
		deviceStateBeans.add(deviceStateBean2);
		}
		
		if(mode!=null && !"".equals(mode)){
		DeviceStateBean deviceStateBean3 = new DeviceStateBean();
		deviceStateBean3.setState(MODE_KEY);
		deviceStateBean3.setValue(mode);
		deviceStateBeans.add(deviceStateBean3);
		}
		
		if(menu!=null && !"".equals(menu)){
		DeviceStateBean deviceStateBean4 = new DeviceStateBean();
		deviceStateBean4.setState(MENU_KEY);
		deviceStateBean4.setValue(menu);
		deviceStateBeans.add(deviceStateBean4);
		}
		
		if(duration!=null && !"".equals(duration)){
		DeviceStateBean deviceStateBean5 = new DeviceStateBean();
		deviceStateBean5.setState(DURATION_KEY);
		deviceStateBean5.setValue(duration);
		deviceStateBeans.add(deviceStateBean5);
		}
		
		if(setTemp!=null && !"".equals(setTemp)){
		DeviceStateBean deviceStateBean6 = new DeviceStateBean();
		deviceStateBean6.setState(SETTEMP_KEY);
		deviceStateBean6.setValue(setTemp);
		deviceStateBeans.add(deviceStateBean6);
		}
		
		if(door!=null && !"".equals(door)){
		DeviceStateBean deviceStateBean7 = new DeviceStateBean();
		deviceStateBean7.setState(DOOR_KEY);
		deviceStateBean7.setValue(door);
		deviceStateBeans.add(deviceStateBean7);
		}
		
		if(upFire!=null && !"".equals(upFire)){
		DeviceStateBean deviceStateBean8 = new DeviceStateBean();
		deviceStateBean8.setState(UPFIRE_KEY);
		deviceStateBean8.setValue(upFire);
		deviceStateBeans.add(deviceStateBean8);
		}
		
		if(downFire!=null && !"".equals(downFire)){
		DeviceStateBean deviceStateBean9 = new DeviceStateBean();
		deviceStateBean9.setState(DOWNFIRE_KEY);
		deviceStateBean9.setValue(downFire);
		deviceStateBeans.add(deviceStateBean9);
		}
		
		if(fan!=null && !"".equals(fan)){
		DeviceStateBean deviceStateBean10 = new DeviceStateBean();
		deviceStateBean10.setState(FAN_KEY);
		deviceStateBean10.setValue(fan);
		deviceStateBeans.add(deviceStateBean10);
		}
		
		if(turnFork!=null && !"".equals(turnFork)){
		DeviceStateBean deviceStateBean11 = new DeviceStateBean();
		deviceStateBean11.setState(TURN_FORK_KEY);
		deviceStateBean11.setValue(turnFork);
		deviceStateBeans.add(deviceStateBean11);
		}
		
		if(realTemp!=null && !"".equals(realTemp)){
		DeviceStateBean deviceStateBean12 = new DeviceStateBean();
		deviceStateBean12.setState(REALTEMP_KEY);
		deviceStateBean12.setValue(realTemp);
		deviceStateBeans.add(deviceStateBean12);
		}
		
		if(progress!=null && !"".equals(progress)){
		DeviceStateBean deviceStateBean13 = new DeviceStateBean();
		deviceStateBean13.setState(PROGRESS_KEY);
		deviceStateBean13.setValue(progress);
		deviceStateBeans.add(deviceStateBean13);
		}
		
		if(orderMode!=null && !"".equals(orderMode)){
		DeviceStateBean deviceStateBean14 = new DeviceStateBean();
		deviceStateBean14.setState(ORDERMODE_KEY);
		deviceStateBean14.setValue(orderMode);
		deviceStateBeans.add(deviceStateBean14);
		}
		
		if(timeLeft!=null && !"".equals(timeLeft)){
		DeviceStateBean deviceStateBean15 = new DeviceStateBean();
		deviceStateBean15.setState(TIMELEFT_KEY);
		deviceStateBean15.setValue(timeLeft);
		deviceStateBeans.add(deviceStateBean15);
		}
		
		if(deviceSN!=null && !"".equals(deviceSN)){
		DeviceStateBean deviceStateBean16 = new DeviceStateBean();
		deviceStateBean16.setState(DEVICESN_KEY);
		deviceStateBean16.setValue(deviceSN);
		deviceStateBeans.add(deviceStateBean16);
		}
		
		pushType1ContentBean.setStateSet(deviceStateBeans);		
		// A new Gson instance is created on each call. Passing this string to the String
		// constructor yields a state whose deviceId is null.
		return new Gson().toJson(pushType1ContentBean);
	}
	public String getTimeLeft() {
		return timeLeft;
	}
	public String getTurnFork() {
		return turnFork;
	}
	public String getUpFire() {
		return upFire;
	}
	
	public String getWifi() {
		return wifi;
	}
	/**
	 * The setters store values without checks; setting "" or null removes that key from the next
	 * serialised payload.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}
	public void setDoor(String door) {
		this.door = door;
	}
	public void setDownFire(String downFire) {
		this.downFire = downFire;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setFan(String fan) {
		this.fan = fan;
	}
	public void setFaultInfo(String faultInfo) {
		this.faultInfo = faultInfo;
	}
	public void setMenu(String menu) {
		this.menu = menu;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}
	public void setPower(String power) {
		this.power = power;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public void setRealTemp(String realTemp) {
		this.realTemp = realTemp;
	}
	public void setSafetyInfo(String safetyInfo) {
		this.safetyInfo = safetyInfo;
	}
	public void setSetTemp(String setTemp) {
		this.setTemp = setTemp;
	}
	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
	}
	public void setTurnFork(String turnFork) {
		this.turnFork = turnFork;
	}
	public void setUpFire(String upFire) {
		this.upFire = upFire;
	}	
	public void setWifi(String wifi) {
		this.wifi = wifi;
	}
}
