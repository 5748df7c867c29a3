package com.mivaro.smarthome.ovencmd;

/**
 * All fields start at 0, so an unset CmdMode serializes to nine zeros.
 */
public class CmdMode {
	private int isPresetTime = 0;
	private int presetTimeSecond = 0;
	private int presetTimeMinute = 0;
	private int presetTimeHour = 0;
	private int timerSecond = 0;
	private int timerMinute = 0;
	private int temperature = 0;
	private int conditions = 0;
	private int load = 0;

	/**
	 * @return the conditions
	 */
	public int getConditions() {
		return conditions;
	}

	/**
	 * @return the isPresetTime
	 */
	public int getIsPresetTime() {
		return isPresetTime;
	}

	/**
	 * @return the load
	 */
	public int getLoad() {
		return load;
	}

	/**
	 * @return the presetTimeHour
	 */
	public int getPresetTimeHour() {
		return presetTimeHour;
	}

	/**
	 * @return the presetTimeMinute
	 */
	public int getPresetTimeMinute() {
		return presetTimeMinute;
	}

	/**
	 * @return the presetTimeSecond
	 */
	public int getPresetTimeSecond() {
		return presetTimeSecond;
	}

	/**
	 * Fields are joined by commas in a fixed order: isPresetTime, presetTimeSecond,
	 * presetTimeMinute, presetTimeHour, timerSecond, timerMinute, temperature, conditions, load.
	 * Position is the only key, so changing the order changes what each value means. For example,
	 * the Toast preset gives "0,0,0,0,0,30,220,0,3". There is no separator escaping or trailing
	 * comma.
	 */
	public String getStrCmd() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(String.valueOf(isPresetTime)).append(",")
				.append(String.valueOf(presetTimeSecond)).append(",")
				.append(String.valueOf(presetTimeMinute)).append(",")
				.append(String.valueOf(presetTimeHour)).append(",")
				.append(String.valueOf(timerSecond)).append(",")
				.append(String.valueOf(timerMinute)).append(",")
				.append(String.valueOf(temperature)).append(",")
				.append(String.valueOf(conditions)).append(",")
				.append(String.valueOf(load));
		return stringBuffer.toString();
	}

	/**
	 * @return the temperature
	 */
	public int getTemperature() {
		return temperature;
	}

	/**
	 * @return the timerMinute
	 */
	public int getTimerMinute() {
		return timerMinute;
	}

	/**
	 * @return the timerSecond
	 */
	public int getTimerSecond() {
		return timerSecond;
	}

	/**
	 * @param conditions
	 *            the conditions to set
	 */
	public void setConditions(int conditions) {
		this.conditions = conditions;
	}

	/**
	 * @param isPresetTime
	 *            the isPresetTime to set
	 */
	public void setIsPresetTime(int isPresetTime) {
		this.isPresetTime = isPresetTime;
	}

	/**
	 * @param load
	 *            the load to set
	 */
	public void setLoad(int load) {
		this.load = load;
	}

	/**
	 * @param presetTimeHour
	 *            the presetTimeHour to set
	 */
	public void setPresetTimeHour(int presetTimeHour) {
		this.presetTimeHour = presetTimeHour;
	}

	/**
	 * @param presetTimeMinute
	 *            the presetTimeMinute to set
	 */
	public void setPresetTimeMinute(int presetTimeMinute) {
		this.presetTimeMinute = presetTimeMinute;
	}

	/**
	 * @param presetTimeSecond
	 *            the presetTimeSecond to set
	 */
	public void setPresetTimeSecond(int presetTimeSecond) {
		this.presetTimeSecond = presetTimeSecond;
	}

	/**
	 * @param temperature
	 *            the temperature to set
	 */
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	/**
	 * @param timerMinute
	 *            the timerMinute to set
	 */
	public void setTimerMinute(int timerMinute) {
		this.timerMinute = timerMinute;
	}

	/**
	 * @param timerSecond
	 *            the timerSecond to set
	 */
	public void setTimerSecond(int timerSecond) {
		this.timerSecond = timerSecond;
	}

}
