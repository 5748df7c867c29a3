/*
 * Builds the default CmdMode for each predefined or custom cooking type. Each branch creates a new
 * instance and sets all nine fields, so callers can change the result without affecting later
 * calls. Every branch asks for immediate cooking with zero preset time, zero timer seconds and
 * zero conditions. Only timer minutes, temperature and load differ between types.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

//构造一组命令的工厂类
public class CmdModeFactory {

	public static CmdMode createCmdMode(String type) {
		// Stays null when no branch matches. This covers Smart, Fan, TurnFork, Query, Cancel and
		// Power, so the caller gets null for those types.
		CmdMode
				cmdMode = null;

		//"Toast" 烤面包，默认220℃烤30分钟
		if (type.equals(BaseCmd.CMD_TOAST)) { 
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0); //立即烹饪，预约时间的秒默认为0
			cmdMode.setPresetTimeMinute(0); //立即烹饪，预约时间的分默认为0
			cmdMode.setPresetTimeHour(0); //立即烹饪，预约时间的时默认为0
			// Timer seconds stay 0 in every branch, so each default duration is whole minutes,
			// here 30.
			cmdMode.setTimerSecond(0); 
			cmdMode.setTimerMinute(30);
			cmdMode.setTemperature(220);
			cmdMode.setConditions(0); //无风扇及转叉信息,0
			cmdMode.setLoad(3); //上下火都启动,11
		} else if (type.equals(BaseCmd.CMD_PIZZA)) { //"Pizza" 披萨饼，默认220℃烤20分钟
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
		} else if (type.equals(BaseCmd.CMD_BREAD)) { //"Bread" 面包，默认230℃烤4分钟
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
		} else if (type.equals(BaseCmd.CMD_CAKE)) { //"Cake" 蛋糕，默认180℃烤20分钟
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
		} else if (type.equals(BaseCmd.CMD_FISH)) { //"Fish" 烤鱼，默认200℃烤15分钟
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
		} else if (type.equals(BaseCmd.CMD_COOKIE)) { //"Cookie" 饼干，默认160℃烤16分钟
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(16);
			cmdMode.setTemperature(160);
			cmdMode.setConditions(0);
			// Cookie is the first type that uses a load other than 3. Its string becomes
			// "0,0,0,0,0,16,160,0,7".
			cmdMode.setLoad(7);
		} else if (type.equals(BaseCmd.CMD_POTATO)) { //"Potato" 烤土豆，默认220℃烤50分钟
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(50);
			cmdMode.setTemperature(220);
			cmdMode.setConditions(0);
			// Potato shares Chicken's 50 minutes at 220 but keeps Cookie's load of 7.
			cmdMode.setLoad(7);
		} else if (type.equals(BaseCmd.CMD_CHICKEN)) { //"Chicken" 烤鸡，默认220℃烤50分钟
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(50);	
			cmdMode.setTemperature(220);
			cmdMode.setConditions(0);
			// Chicken is the only type that sets load 11.
			cmdMode.setLoad(11);
		} else if (type.equals(BaseCmd.CMD_UPFIRE)) { //"UpFire" 上火，默认200℃烤20分钟
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(20);
			cmdMode.setTemperature(200);
			cmdMode.setConditions(0);
			// UpFire's load of 2 and DownFire's load of 1 are the only single-digit loads below 3.
			// AllFire returns to 3, the same as Toast.
			cmdMode.setLoad(2);
		} else if (type.equals(BaseCmd.CMD_DOWNFIRE)) { //"DownFire" 下火，默认100℃烤60分钟
			cmdMode = new CmdMode();
			cmdMode.setIsPresetTime(0);
			cmdMode.setPresetTimeSecond(0);
			cmdMode.setPresetTimeMinute(0);
			cmdMode.setPresetTimeHour(0);
			cmdMode.setTimerSecond(0);
			cmdMode.setTimerMinute(60);
			cmdMode.setTemperature(100);
			cmdMode.setConditions(0);
			// DownFire has the longest default timer (60 minutes) and the lowest temperature
			// (100).
			cmdMode.setLoad(1);
		} else if (type.equals(BaseCmd.CMD_ALLFIRE)) { //"AllFire" 双火，默认220℃烤45分钟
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
		// Returns either a fully set CmdMode or null. No partly built instance is ever returned.
		return cmdMode;
	}
}
