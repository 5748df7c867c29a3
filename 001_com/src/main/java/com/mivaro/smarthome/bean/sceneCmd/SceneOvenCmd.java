/*
 * Holds oven control parameters and renders them as a DeviceStateBean whose state name follows
 * load and whose value is nine comma-separated integers. Only the timer, temperature and load
 * fields have setters, so the preset and condition fields stay 0.
 */
package com.mivaro.smarthome.bean.sceneCmd;

import com.mivaro.smarthome.bean.DeviceStateBean;

/**
 * 烤箱场景类
 */
public class SceneOvenCmd {
	private int isPresetTime = 0;  //烤箱控制参数，是否预约为0
	private int presetTimeSecond = 0; //预约时间的秒
	private int presetTimeMinute = 0; //预约时间的分
	private int presetTimeHour = 0; //预约时间的时
	private int timerSecond = 0; //定时的秒
	private int timerMinute = 0; //定时的分
	private int temperature = 0; //温度
	private int conditions = 0; //工作条件，为0
	private int load = 0; //加载命令，1：上火 2：下火 3：上下同开
	public DeviceStateBean deviceStateBean = null;

	/**
	 * 组装烤箱控制命令字符串
	 * @return 控制命令字符串，字段之间用逗号分隔
	 */
	private String getStrCmd(){
		StringBuffer buffer = new StringBuffer();

		// The field order is fixed: preset flag, preset second, minute and hour, timer second and
		// minute, temperature, conditions and load. For example, 200 degrees with 30 seconds, 15
		// minutes and load 3 gives 0,0,0,0,30,15,200,0,3.
		buffer.append(String.valueOf(isPresetTime)).append(",")
				.append(String.valueOf(presetTimeSecond)).append(",")
				.append(String.valueOf(presetTimeMinute)).append(",")
				.append(String.valueOf(presetTimeHour)).append(",")
				.append(String.valueOf(timerSecond)).append(",")
				.append(String.valueOf(timerMinute)).append(",")
				.append(String.valueOf(temperature)).append(",")
				.append(String.valueOf(conditions)).append(",")
				.append(String.valueOf(load));

		return buffer.toString();
	}

	public DeviceStateBean getDeviceStateBean(){
		// Each call builds a new bean and also stores it in the public field; a load outside 1 to
		// 3 leaves the state name unset.
		deviceStateBean = new DeviceStateBean();

		if(load == 1){
			deviceStateBean.setState("UpFire");
		}else if(load == 2){
			deviceStateBean.setState("DownFire");
		}else if(load == 3){
			deviceStateBean.setState("ALLFIRE");
		}

		deviceStateBean.setValue(getStrCmd());

		return deviceStateBean;
	}

	public int getTimerSecond() {
		return timerSecond;
	}

	public void setTimerSecond(int timerSecond) {
		this.timerSecond = timerSecond;
	}

	public int getTimerMinute() {
		return timerMinute;
	}

	public void setTimerMinute(int timerMinute) {
		this.timerMinute = timerMinute;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getLoad() {
		return load;
	}

	public void setLoad(int load) {
		this.load = load;
	}
}
