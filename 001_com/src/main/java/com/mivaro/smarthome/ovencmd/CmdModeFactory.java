/*
 * Builds the preset CmdMode for each of the eleven preset heating types. Each preset sets timer
 * minutes, temperature and load, and leaves the preset-time fields, timer seconds and conditions
 * at 0.
 */
package com.mivaro.smarthome.ovencmd;

public class CmdModeFactory {
	public static CmdMode createCmdMode(String presetCmdType) {
		// Stays null for any other type, including Smart, Fan and Query, and that null is returned
		// to the caller.
		CmdMode cmdMode = null;
		// Each type is tested in its own if rather than an else-if chain; the constants all
		// differ, so at most one block runs. A null presetCmdType throws NullPointerException
		// here.
		if (presetCmdType.equals(BaseCmd.CMD_TOAST)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			// With these values CmdMode.getStrCmd yields "0,0,0,0,0,30,220,0,3". The order is
			// preset flag, preset seconds, minutes and hours, then timer seconds, timer minutes,
			// temperature, conditions and load.
			cmdMode.setTimerMinute(30);
			cmdMode.setTemperature(220);
			cmdMode.setConditions(0);
			cmdMode.setLoad(3);
		}
		if (presetCmdType.equals(BaseCmd.CMD_PIZZA)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(20);
			cmdMode.setTemperature(220);
			cmdMode.setConditions(0);
			cmdMode.setLoad(3);
		}
		if (presetCmdType.equals(BaseCmd.CMD_BREAD)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(4);
			cmdMode.setTemperature(230);
			cmdMode.setConditions(0);
			cmdMode.setLoad(3);
		}
		if (presetCmdType.equals(BaseCmd.CMD_CAKE)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(20);
			cmdMode.setTemperature(180);
			cmdMode.setConditions(0);
			cmdMode.setLoad(3);
		}
		if (presetCmdType.equals(BaseCmd.CMD_FISH)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(15);
			cmdMode.setTemperature(200);
			cmdMode.setConditions(0);
			cmdMode.setLoad(3);
		}
		if (presetCmdType.equals(BaseCmd.CMD_COOKIE)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(16);
			cmdMode.setTemperature(160);
			cmdMode.setConditions(0);
			// Cookie and Potato use load 7 and Chicken uses 11, against 3 for Toast, Pizza, Bread,
			// Cake, Fish and AllFire.
			cmdMode.setLoad(7);
		}
		if (presetCmdType.equals(BaseCmd.CMD_POTATO)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(50);
			cmdMode.setTemperature(220);
			cmdMode.setConditions(0);
			cmdMode.setLoad(7);
		}
		if (presetCmdType.equals(BaseCmd.CMD_CHICKEN)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(50);
			cmdMode.setTemperature(220);
			cmdMode.setConditions(0);
			cmdMode.setLoad(11);
		}
		if (presetCmdType.equals(BaseCmd.CMD_UPFIRE)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(20);
			cmdMode.setTemperature(200);
			cmdMode.setConditions(0);
			cmdMode.setLoad(2);
		}
		if (presetCmdType.equals(BaseCmd.CMD_DOWNFIRE)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			// DownFire pairs the longest timer, 60 minutes, with the lowest temperature, 100, and
			// the smallest load, 1.
			cmdMode.setTimerMinute(60);
			cmdMode.setTemperature(100);
			cmdMode.setConditions(0);
			cmdMode.setLoad(1);
		}
		if (presetCmdType.equals(BaseCmd.CMD_ALLFIRE)) {
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(45);
			cmdMode.setTemperature(220);
			cmdMode.setConditions(0);
			cmdMode.setLoad(3);
		}
		return cmdMode;
	}

}
