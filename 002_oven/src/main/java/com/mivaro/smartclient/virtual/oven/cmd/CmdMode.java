/*
 * Holds one set of cooking parameters as integers and flattens them into a nine-field
 * comma-separated string with getStrCmd. The preset fields hold a delayed start time, and the
 * timer, temperature, conditions and load fields describe the cooking itself.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

//一组命令
public class CmdMode {
	private int isPresetTime; //是否预约烹饪，0表示当前烹饪，1表示预约烹饪
	private int presetTimeSecond; //预约烹饪的秒，如果是立即烹饪，则取值为0
	private int presetTimeMinute; //预约烹饪的分，如果是立即烹饪，则取值为0
	private int presetTimeHour; //预约烹饪的时，如果是立即烹饪，则取值为0
	private int timerSecond;  //烹饪设置的定时器秒数
	private int timerMinute;  //烹饪设置的定时器分钟数
	private int temperature;   //烹饪设置的温度
	private int conditions;   //风扇、转叉等条件信息，无风扇、转叉控制及标准预定义烹饪时，取0
	private int load; //上火、下火等加热信息

	/**
	 * All fields start at 0, so a new instance serializes as "0,0,0,0,0,0,0,0,0", which is
	 * immediate cooking with nothing set.
	 */
	public CmdMode() {
		isPresetTime = 0;
		presetTimeSecond = 0;
		presetTimeMinute = 0;
		presetTimeHour = 0;
		timerSecond = 0;
		timerMinute = 0;
		temperature = 0;
		conditions = 0;
		load = 0;
	}

	//下面是将CmdMode转成以逗号分隔的命令字符串形式
	public String getStrCmd() {
		// Field order is fixed: preset flag, preset second, minute and hour, timer second and
		// minute, temperature, conditions, load. For example, Toast from CmdModeFactory gives
		// "0,0,0,0,0,30,220,0,3". Reordering these appends changes the meaning of every position
		// for whatever parses the string.
		StringBuffer strCmd = new StringBuffer();
		strCmd.append(String.valueOf(this.isPresetTime)).append(",").
				append(String.valueOf(this.presetTimeSecond)).append(",").
				append(String.valueOf(this.presetTimeMinute)).append(",").
				append(String.valueOf(this.presetTimeHour)).append(",").
				append(String.valueOf(this.timerSecond)).append(",").
				append(String.valueOf(this.timerMinute)).append(",").
				append(String.valueOf(this.temperature)).append(",").
				append(String.valueOf(this.conditions)).append(",").
				append(String.valueOf(this.load));
		return strCmd.toString();
	}

	public int getIsPresetTime() {
		return isPresetTime;
	}

	public void setIsPresetTime(int isPresetTime) {
		this.isPresetTime = isPresetTime;
	}

	public int getPresetTimeSecond() {
		return presetTimeSecond;
	}

	public void setPresetTimeSecond(int presetTimeSecond) {
		this.presetTimeSecond = presetTimeSecond;
	}

	public int getPresetTimeMinute() {
		return presetTimeMinute;
	}

	public void setPresetTimeMinute(int presetTimeMinute) {
		this.presetTimeMinute = presetTimeMinute;
	}

	public int getPresetTimeHour() {
		return presetTimeHour;
	}

	public void setPresetTimeHour(int presetTimeHour) {
		this.presetTimeHour = presetTimeHour;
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

	public int getConditions() {
		return conditions;
	}

	public void setConditions(int conditions) {
		this.conditions = conditions;
	}

	public int getLoad() {
		return load;
	}

	public void setLoad(int load) {
		this.load = load;
	}

}
