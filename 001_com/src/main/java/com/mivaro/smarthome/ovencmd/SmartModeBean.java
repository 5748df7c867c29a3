/*
 * Holds the settings of a multi-step smart-mode program and converts them to and from one text
 * command. The first segment carries the preset flag, preset second, minute and hour, and the step
 * count. Seven further segments each carry timer second, timer minute, temperature, conditions and
 * load. Numbers inside a segment are separated by "," and segments are joined by ";". getStrCmd
 * writes every field in that order and the String constructor reads the same order back, so a bean
 * parsed from getStrCmd's output holds the same values; fields of segments the string omits keep
 * their declared defaults.
 */
package com.mivaro.smarthome.ovencmd;

/**
 * 
 * @Description: (智能烤箱智能模式发送数据JAVABEAN)
 * 
 *               格式: 是否预约时间,预约秒,预约分,预约时,步数; 之后每组为
 *               计时秒,计时分,温度,上下火,装载层; 共7组，组间以";"分隔
 * 
 */
public class SmartModeBean {

	/** 是否开启预约时间 */
	private int isPresetTime = 0;
	/** 预约秒 */
	private int presetTimeSecond = 0;
	/** 预约 分钟 */
	private int presetTimeMinute = 0;
	/** 预约小时 */
	private int presetTimeHour = 0;
	/** 步骤数 */
	private int step = 0;
	/** 计时秒 */
	private int timerSecond1 = 0;
	/** 计时分 */
	private int timerMinute1 = 1;
	/** 设置温度 */
	private int temperature1 = 40;
	/** 上下火 */
	private int conditions1 = 0;
	/** 装载层 */
	private int load1 = 2;
	/**
	 * Groups 2 to 7 repeat group 1's five fields and defaults, declared in the same order that
	 * getStrCmd writes and the String constructor reads within each group.
	 */
	private int timerSecond2 = 0;
	private int timerMinute2 = 1;
	private int temperature2 = 40;
	private int conditions2 = 0;
	private int load2 = 2;
	private int timerSecond3 = 0;
	private int timerMinute3 = 1;
	private int temperature3 = 40;
	private int conditions3 = 0;
	private int load3 = 2;
	private int timerSecond4 = 0;
	private int timerMinute4 = 1;
	private int temperature4 = 40;
	private int conditions4 = 0;
	private int load4 = 2;
	private int timerSecond5 = 0;
	private int timerMinute5 = 1;
	private int temperature5 = 40;
	private int conditions5 = 0;
	private int load5 = 2;
	private int timerSecond6 = 0;
	private int timerMinute6 = 1;
	private int temperature6 = 40;
	private int conditions6 = 0;
	private int load6 = 2;
	private int timerSecond7 = 0;
	private int timerMinute7 = 1;
	private int temperature7 = 40;
	private int conditions7 = 0;
	private int load7 = 2;

	/**
	 * Leaves every field at its declared default, so getStrCmd on a fresh bean returns "0,0,0,0,0"
	 * followed by seven "0,1,40,0,2" groups, all joined by ";".
	 */
	public SmartModeBean() {
		super();
	}

	public int getConditions1() {
		return conditions1;
	}

	public int getConditions2() {
		return conditions2;
	}

	public int getConditions3() {
		return conditions3;
	}

	public int getConditions4() {
		return conditions4;
	}

	public int getConditions5() {
		return conditions5;
	}

	public int getConditions6() {
		return conditions6;
	}

	public int getConditions7() {
		return conditions7;
	}

	public int getIsPresetTime() {
		return isPresetTime;
	}

	public int getLoad1() {
		return load1;
	}

	public int getLoad2() {
		return load2;
	}

	public int getLoad3() {
		return load3;
	}

	public int getLoad4() {
		return load4;
	}

	public int getLoad5() {
		return load5;
	}

	public int getLoad6() {
		return load6;
	}

	public int getLoad7() {
		return load7;
	}

	public int getPresetTimeHour() {
		return presetTimeHour;
	}

	public int getPresetTimeMinute() {
		return presetTimeMinute;
	}

	public int getPresetTimeSecond() {
		return presetTimeSecond;
	}

	public int getStep() {
		return step;
	}

	/**
	 * Always emits the header and all seven groups, whatever step holds, so the result has exactly
	 * eight segments and 40 numbers, with no trailing ";".
	 */
	public String getStrCmd() {
		StringBuffer buffer = new StringBuffer();
		// The append order must match the index order read by the String constructor, or a round
		// trip would swap values between fields. Example: with isPresetTime 1, presetTimeSecond
		// 30, presetTimeMinute 15, presetTimeHour 2 and step 3, the header reads "1,30,15,2,3".
		buffer.append(String.valueOf(isPresetTime)).append(",")
				.append(String.valueOf(presetTimeSecond)).append(",")
				.append(String.valueOf(presetTimeMinute)).append(",")
				.append(String.valueOf(presetTimeHour)).append(",")
				.append(String.valueOf(step)).append(";")
				.append(String.valueOf(timerSecond1)).append(",")
				.append(String.valueOf(timerMinute1)).append(",")
				.append(String.valueOf(temperature1)).append(",")
				.append(String.valueOf(conditions1)).append(",")
				.append(String.valueOf(load1)).append(";")
				.append(String.valueOf(timerSecond2)).append(",")
				.append(String.valueOf(timerMinute2)).append(",")
				.append(String.valueOf(temperature2)).append(",")
				.append(String.valueOf(conditions2)).append(",")
				.append(String.valueOf(load2)).append(";")
				.append(String.valueOf(timerSecond3)).append(",")
				.append(String.valueOf(timerMinute3)).append(",")
				.append(String.valueOf(temperature3)).append(",")
				.append(String.valueOf(conditions3)).append(",")
				.append(String.valueOf(load3)).append(";")
				.append(String.valueOf(timerSecond4)).append(",")
				.append(String.valueOf(timerMinute4)).append(",")
				.append(String.valueOf(temperature4)).append(",")
				.append(String.valueOf(conditions4)).append(",")
				.append(String.valueOf(load4)).append(";")
				.append(String.valueOf(timerSecond5)).append(",")
				.append(String.valueOf(timerMinute5)).append(",")
				.append(String.valueOf(temperature5)).append(",")
				.append(String.valueOf(conditions5)).append(",")
				.append(String.valueOf(load5)).append(";")
				.append(String.valueOf(timerSecond6)).append(",")
				.append(String.valueOf(timerMinute6)).append(",")
				.append(String.valueOf(temperature6)).append(",")
				.append(String.valueOf(conditions6)).append(",")
				.append(String.valueOf(load6)).append(";")
				.append(String.valueOf(timerSecond7)).append(",")
				.append(String.valueOf(timerMinute7)).append(",")
				.append(String.valueOf(temperature7)).append(",")
				.append(String.valueOf(conditions7)).append(",")
				.append(String.valueOf(load7));
		// No range checks are applied, so a negative field is written with a leading "-" by
		// String.valueOf.
		return buffer.toString();
	}

	public int getTemperature1() {
		return temperature1;
	}

	public int getTemperature2() {
		return temperature2;
	}

	public int getTemperature3() {
		return temperature3;
	}

	public int getTemperature4() {
		return temperature4;
	}

	public int getTemperature5() {
		return temperature5;
	}

	public int getTemperature6() {
		return temperature6;
	}

	public int getTemperature7() {
		return temperature7;
	}

	public int getTimerMinute1() {
		return timerMinute1;
	}

	public int getTimerMinute2() {
		return timerMinute2;
	}

	public int getTimerMinute3() {
		return timerMinute3;
	}

	public int getTimerMinute4() {
		return timerMinute4;
	}

	public int getTimerMinute5() {
		return timerMinute5;
	}

	public int getTimerMinute6() {
		return timerMinute6;
	}

	public int getTimerMinute7() {
		return timerMinute7;
	}

	public int getTimerSecond1() {
		return timerSecond1;
	}

	public int getTimerSecond2() {
		return timerSecond2;
	}

	public int getTimerSecond3() {
		return timerSecond3;
	}

	public int getTimerSecond4() {
		return timerSecond4;
	}

	public int getTimerSecond5() {
		return timerSecond5;
	}

	public int getTimerSecond6() {
		return timerSecond6;
	}

	public int getTimerSecond7() {
		return timerSecond7;
	}

	public void setConditions1(int conditions1) {
		this.conditions1 = conditions1;
	}

	public void setConditions2(int conditions2) {
		this.conditions2 = conditions2;
	}

	public void setConditions3(int conditions3) {
		this.conditions3 = conditions3;
	}

	public void setConditions4(int conditions4) {
		this.conditions4 = conditions4;
	}

	public void setConditions5(int conditions5) {
		this.conditions5 = conditions5;
	}

	public void setConditions6(int conditions6) {
		this.conditions6 = conditions6;
	}

	public void setConditions7(int conditions7) {
		this.conditions7 = conditions7;
	}

	/**
	 * Stored unchanged; getStrCmd writes it as the header's first number, and the parsing
	 * constructor reads it back with no check on its value.
	 */
	public void setIsPresetTime(int isPresetTime) {
		this.isPresetTime = isPresetTime;
	}

	public void setLoad1(int load1) {
		this.load1 = load1;
	}

	public void setLoad2(int load2) {
		this.load2 = load2;
	}

	public void setLoad3(int load3) {
		this.load3 = load3;
	}

	public void setLoad4(int load4) {
		this.load4 = load4;
	}

	public void setLoad5(int load5) {
		this.load5 = load5;
	}

	public void setLoad6(int load6) {
		this.load6 = load6;
	}

	public void setLoad7(int load7) {
		this.load7 = load7;
	}

	public void setPresetTimeHour(int presetTimeHour) {
		this.presetTimeHour = presetTimeHour;
	}

	public void setPresetTimeMinute(int presetTimeMinute) {
		this.presetTimeMinute = presetTimeMinute;
	}

	public void setPresetTimeSecond(int presetTimeSecond) {
		this.presetTimeSecond = presetTimeSecond;
	}

	/**
	 * Stored as given; neither getStrCmd nor the parsing constructor uses step to decide how many
	 * groups are written or read.
	 */
	public void setStep(int step) {
		this.step = step;
	}

	public void setTemperature1(int temperature1) {
		this.temperature1 = temperature1;
	}

	public void setTemperature2(int temperature2) {
		this.temperature2 = temperature2;
	}

	public void setTemperature3(int temperature3) {
		this.temperature3 = temperature3;
	}

	public void setTemperature4(int temperature4) {
		this.temperature4 = temperature4;
	}

	public void setTemperature5(int temperature5) {
		this.temperature5 = temperature5;
	}

	public void setTemperature6(int temperature6) {
		this.temperature6 = temperature6;
	}

	public void setTemperature7(int temperature7) {
		this.temperature7 = temperature7;
	}

	public void setTimerMinute1(int timerMinute1) {
		this.timerMinute1 = timerMinute1;
	}

	public void setTimerMinute2(int timerMinute2) {
		this.timerMinute2 = timerMinute2;
	}

	public void setTimerMinute3(int timerMinute3) {
		this.timerMinute3 = timerMinute3;
	}

	public void setTimerMinute4(int timerMinute4) {
		this.timerMinute4 = timerMinute4;
	}

	public void setTimerMinute5(int timerMinute5) {
		this.timerMinute5 = timerMinute5;
	}

	public void setTimerMinute6(int timerMinute6) {
		this.timerMinute6 = timerMinute6;
	}

	public void setTimerMinute7(int timerMinute7) {
		this.timerMinute7 = timerMinute7;
	}

	public void setTimerSecond1(int timerSecond1) {
		this.timerSecond1 = timerSecond1;
	}

	public void setTimerSecond2(int timerSecond2) {
		this.timerSecond2 = timerSecond2;
	}

	public void setTimerSecond3(int timerSecond3) {
		this.timerSecond3 = timerSecond3;
	}

	public void setTimerSecond4(int timerSecond4) {
		this.timerSecond4 = timerSecond4;
	}

	public void setTimerSecond5(int timerSecond5) {
		this.timerSecond5 = timerSecond5;
	}

	public void setTimerSecond6(int timerSecond6) {
		this.timerSecond6 = timerSecond6;
	}

	public void setTimerSecond7(int timerSecond7) {
		this.timerSecond7 = timerSecond7;
	}
	
	/**
	 * Parses the format produced by getStrCmd. A null str throws NullPointerException, an empty or
	 * non-numeric field throws NumberFormatException, and a segment with fewer than five numbers
	 * throws ArrayIndexOutOfBoundsException. Numbers beyond the fifth in a segment are ignored.
	 */
	public SmartModeBean(String str) {
		super();
		// String.split drops trailing empty segments, so "1,0,0,0,2;" yields a single segment and
		// every group keeps its default.
		String[] strList = str.split(";");
		// The segment index selects the target: index 0 is the header and index n, from 1 to 7,
		// fills group n.
		for (int i = 0; i < strList.length; i++) {
			String[] strz = strList[i].split(",");
			switch (i) {
			// The header order is second, minute, hour, then step, matching getStrCmd.
			case 0:
				isPresetTime = Integer.parseInt(strz[0]);
				presetTimeSecond = Integer.parseInt(strz[1]);
				presetTimeMinute = Integer.parseInt(strz[2]);
				presetTimeHour = Integer.parseInt(strz[3]);
				step = Integer.parseInt(strz[4]);
				break;
			// Within a group the timer second comes before the timer minute; for example
			// "30,5,180,1,3" sets timerSecond1 30, timerMinute1 5, temperature1 180, conditions1 1
			// and load1 3.
			case 1:
				timerSecond1 = Integer.parseInt(strz[0]);
				timerMinute1 = Integer.parseInt(strz[1]);
				temperature1 = Integer.parseInt(strz[2]);
				conditions1 = Integer.parseInt(strz[3]);
				load1 = Integer.parseInt(strz[4]);
				break;
			case 2:
				timerSecond2 = Integer.parseInt(strz[0]);
				timerMinute2 = Integer.parseInt(strz[1]);
				temperature2 = Integer.parseInt(strz[2]);
				conditions2 = Integer.parseInt(strz[3]);
				load2 = Integer.parseInt(strz[4]);
				break;
			case 3:
				timerSecond3 = Integer.parseInt(strz[0]);
				timerMinute3 = Integer.parseInt(strz[1]);
				temperature3 = Integer.parseInt(strz[2]);
				conditions3 = Integer.parseInt(strz[3]);
				load3 = Integer.parseInt(strz[4]);
				break;
			case 4:
				timerSecond4 = Integer.parseInt(strz[0]);
				timerMinute4 = Integer.parseInt(strz[1]);
				temperature4 = Integer.parseInt(strz[2]);
				conditions4 = Integer.parseInt(strz[3]);
				load4 = Integer.parseInt(strz[4]);
				break;
			case 5:
				timerSecond5 = Integer.parseInt(strz[0]);
				timerMinute5 = Integer.parseInt(strz[1]);
				temperature5 = Integer.parseInt(strz[2]);
				conditions5 = Integer.parseInt(strz[3]);
				load5 = Integer.parseInt(strz[4]);
				break;
			case 6:
				timerSecond6 = Integer.parseInt(strz[0]);
				timerMinute6 = Integer.parseInt(strz[1]);
				temperature6 = Integer.parseInt(strz[2]);
				conditions6 = Integer.parseInt(strz[3]);
				load6 = Integer.parseInt(strz[4]);
				break;
			// Index 7 is the eighth segment; it fills group 7, the last group getStrCmd writes.
			case 7:
				timerSecond7 = Integer.parseInt(strz[0]);
				timerMinute7 = Integer.parseInt(strz[1]);
				temperature7 = Integer.parseInt(strz[2]);
				conditions7 = Integer.parseInt(strz[3]);
				load7 = Integer.parseInt(strz[4]);
				break;

			// Segments past the eighth are ignored, though each one is still split on "," before
			// reaching this branch.
			default:
				break;
			}
		}
	}

}
