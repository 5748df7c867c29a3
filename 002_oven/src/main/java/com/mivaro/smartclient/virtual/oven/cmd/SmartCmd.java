/*
 * Builds an oven command of a given type whose payload is the text form of a SmartCmdMode, and
 * mirrors that payload into the OvenState it was given. The constructor hands the state and type
 * to BaseCmd. It then creates a default SmartCmdMode, registers its serialized text through
 * setCmd, and copies the step, preset time, first-stage timer and temperature, and load bits into
 * the state through setOvenState. setSmartCmdMode only copies values into the existing mode.
 * Neither the command text nor OvenState changes until setCmd and setOvenState are called again.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

public class SmartCmd extends BaseCmd {
	private SmartCmdMode smartCmdMode;

	public SmartCmd(OvenState ovenState, String cmdType) throws Exception 
	{
		super(ovenState, cmdType);
		this.initializeCmd();
	}
	
	/**
	 * The mode must exist before setCmd and setOvenState run, because both read it. With the
	 * defaults, the first command text is "0,0,0,0,0" followed by seven ";0,1,40,0,2" groups.
	 */
	private void initializeCmd() 
	{
		this.smartCmdMode = new SmartCmdMode();
		this.setCmd();
		this.setOvenState();
	}
	
	@Override
	public void setCmd() 
	{
		// The text is rebuilt from the current mode on every call, so values set earlier reach
		// BaseCmd only when this is called again.
		super.setCmd(cmdType, this.smartCmdMode.getStrCmd(), true);
	}
	
	public SmartCmdMode getSmartCmdMode() {
		return smartCmdMode;
	}

	/**
	 * Copies field by field into the mode object this command already holds, without replacing it.
	 * smartMode must not be null. All seven stages and the preset header are overwritten.
	 */
	public void setSmartCmdMode(SmartModeBean smartMode) {
		smartCmdMode.setIsPresetTime(smartMode.getIsPresetTime());
		smartCmdMode.setPresetTimeSecond(smartMode.getPresetTimeSecond());
		smartCmdMode.setPresetTimeMinute(smartMode.getPresetTimeMinute());
		smartCmdMode.setPresetTimeHour(smartMode.getPresetTimeHour());
		
		smartCmdMode.setStep(smartMode.getStep());
		
		smartCmdMode.setTimerSecond1(smartMode.getTimerSecond1());
		smartCmdMode.setTimerMinute1(smartMode.getTimerMinute1());
		smartCmdMode.setTemperature1(smartMode.getTemperature1());
		smartCmdMode.setConditions1(smartMode.getConditions1());
		smartCmdMode.setLoad1(smartMode.getLoad1());
		
		smartCmdMode.setTimerSecond2(smartMode.getTimerSecond2());
		smartCmdMode.setTimerMinute2(smartMode.getTimerMinute2());
		smartCmdMode.setTemperature2(smartMode.getTemperature2());
		smartCmdMode.setConditions2(smartMode.getConditions2());
		smartCmdMode.setLoad2(smartMode.getLoad2());
		
		smartCmdMode.setTimerSecond3(smartMode.getTimerSecond3());
		smartCmdMode.setTimerMinute3(smartMode.getTimerMinute3());
		smartCmdMode.setTemperature3(smartMode.getTemperature3());
		smartCmdMode.setConditions3(smartMode.getConditions3());
		smartCmdMode.setLoad3(smartMode.getLoad3());
		
		smartCmdMode.setTimerSecond4(smartMode.getTimerSecond4());
		smartCmdMode.setTimerMinute4(smartMode.getTimerMinute4());
		smartCmdMode.setTemperature4(smartMode.getTemperature4());
		smartCmdMode.setConditions4(smartMode.getConditions4());
		smartCmdMode.setLoad4(smartMode.getLoad4());
		
		smartCmdMode.setTimerSecond5(smartMode.getTimerSecond5());
		smartCmdMode.setTimerMinute5(smartMode.getTimerMinute5());
		smartCmdMode.setTemperature5(smartMode.getTemperature5());
		smartCmdMode.setConditions5(smartMode.getConditions5());
		smartCmdMode.setLoad5(smartMode.getLoad5());
		
		smartCmdMode.setTimerSecond6(smartMode.getTimerSecond6());
		smartCmdMode.setTimerMinute6(smartMode.getTimerMinute6());
		smartCmdMode.setTemperature6(smartMode.getTemperature6());
		smartCmdMode.setConditions6(smartMode.getConditions6());
		smartCmdMode.setLoad6(smartMode.getLoad6());
		
		smartCmdMode.setTimerSecond7(smartMode.getTimerSecond7());
		smartCmdMode.setTimerMinute7(smartMode.getTimerMinute7());
		smartCmdMode.setTemperature7(smartMode.getTemperature7());
		smartCmdMode.setConditions7(smartMode.getConditions7());
		smartCmdMode.setLoad7(smartMode.getLoad7());
	}

	@Override
	public void setOvenState() {
		// 预约状态
		String isOrder = "false";
		// 步骤信息
		int progress = this.smartCmdMode.getStep();
		// The step is stored as decimal text, so a step of 3 becomes "3".
		ovenState.setProgress(progress+"");

		// Only 1 turns order mode on. A value of 0, or any other value, leaves isOrder as "false".
		if (smartCmdMode.getIsPresetTime() == 0)
			isOrder = "false";
		else if (smartCmdMode.getIsPresetTime() == 1)
			isOrder = "true";
		
		
		// The order is seconds, minutes, hours, so 30 s, 15 min and 2 h give "30,15,2". The
		// duration comes from stage 1 only, seconds then minutes; the defaults give "0,1".
		String leftTime = this.smartCmdMode.getPresetTimeSecond() + "," + this.smartCmdMode.getPresetTimeMinute() + "," + this.smartCmdMode.getPresetTimeHour();
		String duration = this.smartCmdMode.getTimerSecond1() + "," + this.smartCmdMode.getTimerMinute1();
		String targetTemperature = String.valueOf(this.smartCmdMode.getTemperature1());
		// 火力信息
		String load = String.valueOf(smartCmdMode.getLoad1());
		
		ovenState.setOrderMode(isOrder);
		ovenState.setTimeLeft(leftTime);
		ovenState.setDuration(duration);
		ovenState.setSetTemp(targetTemperature);
		// Menu and mode change only for these exact, case-sensitive type names. Any other type
		// leaves both as they were in OvenState. A null cmdType throws NullPointerException here.
		if(cmdType.equals("AllFire") || cmdType.equals("AllFire") || cmdType.equals("Bread")
				|| cmdType.equals("Cake") || cmdType.equals("Chicken")
				|| cmdType.equals("Cookie") || cmdType.equals("DownFire") || cmdType.equals("Fish")
				|| cmdType.equals("Pizza") || cmdType.equals("Potato") || cmdType.equals("Smart")
				|| cmdType.equals("Toast") || cmdType.equals("UpFire")) {
			ovenState.setMenu(cmdType);
			ovenState.setMode("1");
		}
		// Cancel sets mode "1" but leaves the menu at whatever value it had before.
		if(cmdType.equals("Cancel")) {
			ovenState.setMode("1");
		}
        // Bits 0 to 3 of load1 drive down fire, up fire, fan and turn fork in that order, and each
        // flag is rewritten on every call; higher bits are ignored. The default load1 of 2 gives
        // only up fire "true". A load1 of 13 (binary 1101) gives down fire, fan and turn fork
        // "true" and up fire "false".
        if((smartCmdMode.getLoad1() & 0x01) == 0x01) {
			ovenState.setDownFire("true");
        }
        else {
        	ovenState.setDownFire("false");
        }
        if((smartCmdMode.getLoad1() & 0x02) == 0x02) {
			ovenState.setUpFire("true");
        }
        else {
        	ovenState.setUpFire("false");
        }
        if((smartCmdMode.getLoad1() & 0x04) == 0x04) {
			ovenState.setFan("true");
        }
        else {
        	ovenState.setFan("false");
        }
        if((smartCmdMode.getLoad1() & 0x08) == 0x08){
			ovenState.setTurnFork("true");
        }
        else {
        	ovenState.setTurnFork("false");
        }
	}
}
