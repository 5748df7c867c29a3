/*
 * Builds a smart-mode oven command from a SmartCmdMode that holds a header and seven cooking
 * segments. The mode is serialized into the command string handed to the base class, and selected
 * values are copied into the shared OvenState. Construction creates a default mode, builds the
 * string, then updates the oven state, in that order. setSmartCmdMode only copies values from a
 * SmartModeBean into the mode, so setCmd and setOvenState must be called again for those values to
 * reach the command string and OvenState. Only segment 1's timer, temperature and load reach
 * OvenState.
 */
package com.mivaro.smarthome.ovencmd;

public class SmartCmd extends BaseCmd {
    private SmartCmdMode smartCmdMode;

    public SmartCmd(OvenState ovenState, String cmdType) throws Exception {
        super(ovenState, cmdType);
        initializeCmd();
    }

    /**
     * The mode must exist before setCmd and setOvenState run, since both read it.
     */
    private void initializeCmd() {
        smartCmdMode = new SmartCmdMode();
        setCmd();
        setOvenState();
    }

    public SmartCmdMode getSmartCmdMode() {
        return smartCmdMode;
    }

    @Override
    public void setCmd() {
        // The string is rebuilt from the mode's current fields on every call, so calling this
        // after setSmartCmdMode picks up the copied values.
        super.setCmd(cmdType, smartCmdMode.getStrCmd(), true);
    }

    @Override
    public void setOvenState() {
        int step = smartCmdMode.getStep();
        ovenState.setProgress("" + step);

        String orderMode;
        // Only 1 yields "true"; 0 and any other value, such as 2 or -1, give "false".
        if (smartCmdMode.getIsPresetTime() ==0)
            orderMode = "false";
        else if (smartCmdMode.getIsPresetTime() == 1)
            orderMode = "true";
        else
            orderMode = "false";

        // Joined as second, minute, hour, so a preset of 1 h 30 min 0 s gives "0,30,1".
        String timeLeft = smartCmdMode.getPresetTimeSecond() + "," + smartCmdMode.getPresetTimeMinute() + "," + smartCmdMode.getPresetTimeHour();
        // Segment 1 only, seconds first: the defaults give "0,1", and the default temperature
        // gives "40".
        String duration = smartCmdMode.getTimerSecond1() + "," + smartCmdMode.getTimerMinute1();
        String setTemp = String.valueOf(smartCmdMode.getTemperature1());

        ovenState.setOrderMode(orderMode);
        ovenState.setTimeLeft(timeLeft);
        ovenState.setDuration(duration);
        ovenState.setSetTemp(setTemp);

        // menu
        if (cmdType.equals("AllFire") || cmdType.equals("Bread") || cmdType.equals("Cake") || cmdType.equals("Chicken") || cmdType.equals("Cookie") || cmdType.equals("DownFire") || cmdType.equals("Fish") || cmdType.equals("Pizza") || cmdType.equals("Potato") || cmdType.equals("Smart") || cmdType.equals("Toast") || cmdType.equals("UpFire")) {
            ovenState.setMenu(cmdType);
            ovenState.setMode("1");
        }

        if (cmdType.equals("Cancel"))
            ovenState.setMode("1");

        // The four flags decode the low bits of load1: 1 is down fire, 2 up fire, 4 fan and 8 turn
        // fork, and higher bits are ignored. The default load 2 turns only up fire on, while 13
        // (8+4+1) turns on turn fork, fan and down fire.
        if ((smartCmdMode.getLoad1() & 1) == 1 )
            ovenState.setDownFire("true");
        else
            ovenState.setDownFire("false");

        if ((smartCmdMode.getLoad1() & 2) == 2 )
            ovenState.setUpFire("true");
        else
            ovenState.setUpFire("false");

        if ((smartCmdMode.getLoad1() & 4) == 4 )
            ovenState.setFan("true");
        else
            ovenState.setFan("false");

        if ((smartCmdMode.getLoad1() & 8) == 8 )
            ovenState.setTurnFork("true");
        else
            ovenState.setTurnFork("false");
    }

    /**
     * Fields are copied in place, keeping the same mode object. A null bean throws
     * NullPointerException before any field changes.
     */
    public void setSmartCmdMode(SmartModeBean smartModeBean) {
        smartCmdMode.setIsPresetTime(smartModeBean.getIsPresetTime());
        smartCmdMode.setPresetTimeSecond(smartModeBean.getPresetTimeSecond());
        smartCmdMode.setPresetTimeMinute(smartModeBean.getPresetTimeMinute());
        smartCmdMode.setPresetTimeHour(smartModeBean.getPresetTimeHour());
        smartCmdMode.setStep(smartModeBean.getStep());

        smartCmdMode.setTimerSecond1(smartModeBean.getTimerSecond1());
        smartCmdMode.setTimerMinute1(smartModeBean.getTimerMinute1());
        smartCmdMode.setTemperature1(smartModeBean.getTemperature1());
        smartCmdMode.setConditions1(smartModeBean.getConditions1());
        smartCmdMode.setLoad1(smartModeBean.getLoad1());

        smartCmdMode.setTimerSecond2(smartModeBean.getTimerSecond2());
        smartCmdMode.setTimerMinute2(smartModeBean.getTimerMinute2());
        smartCmdMode.setTemperature2(smartModeBean.getTemperature2());
        smartCmdMode.setConditions2(smartModeBean.getConditions2());
        smartCmdMode.setLoad2(smartModeBean.getLoad2());

        smartCmdMode.setTimerSecond3(smartModeBean.getTimerSecond3());
        smartCmdMode.setTimerMinute3(smartModeBean.getTimerMinute3());
        smartCmdMode.setTemperature3(smartModeBean.getTemperature3());
        smartCmdMode.setConditions3(smartModeBean.getConditions3());
        smartCmdMode.setLoad3(smartModeBean.getLoad3());

        smartCmdMode.setTimerSecond4(smartModeBean.getTimerSecond4());
        smartCmdMode.setTimerMinute4(smartModeBean.getTimerMinute4());
        smartCmdMode.setTemperature4(smartModeBean.getTemperature4());
        smartCmdMode.setConditions4(smartModeBean.getConditions4());
        smartCmdMode.setLoad4(smartModeBean.getLoad4());

        smartCmdMode.setTimerSecond5(smartModeBean.getTimerSecond5());
        smartCmdMode.setTimerMinute5(smartModeBean.getTimerMinute5());
        smartCmdMode.setTemperature5(smartModeBean.getTemperature5());
        smartCmdMode.setConditions5(smartModeBean.getConditions5());
        smartCmdMode.setLoad5(smartModeBean.getLoad5());

        smartCmdMode.setTimerSecond6(smartModeBean.getTimerSecond6());
        smartCmdMode.setTimerMinute6(smartModeBean.getTimerMinute6());
        smartCmdMode.setTemperature6(smartModeBean.getTemperature6());
        smartCmdMode.setConditions6(smartModeBean.getConditions6());
        smartCmdMode.setLoad6(smartModeBean.getLoad6());

        smartCmdMode.setTimerSecond7(smartModeBean.getTimerSecond7());
        smartCmdMode.setTimerMinute7(smartModeBean.getTimerMinute7());
        smartCmdMode.setTemperature7(smartModeBean.getTemperature7());
        smartCmdMode.setConditions7(smartModeBean.getConditions7());
        smartCmdMode.setLoad7(smartModeBean.getLoad7());
    }
}
