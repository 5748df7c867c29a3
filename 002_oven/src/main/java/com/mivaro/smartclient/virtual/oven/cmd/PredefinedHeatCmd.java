/*
 * Builds a preset heating command from a CmdMode chosen by cmdType, then writes the oven's
 * expected state into the OvenState handed to BaseCmd. The constructor runs the base constructor,
 * looks up the mode, then sets the command and the state, in that order, because both of the last
 * two steps read cmdMode.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

public class PredefinedHeatCmd extends BaseCmd
{
    private CmdMode cmdMode;

    public PredefinedHeatCmd(OvenState ovenState, String cmdType)
            throws Exception
    {
        super(ovenState, cmdType);
        initializeCmd();
    }

    private void initializeCmd()
    {
        cmdMode = CmdModeFactory.createCmdMode(cmdType);
        setCmd();
        setOvenState();
    }

    /*
     * 设置cmd
     */
    @Override
    public void setCmd()
    {
        super.setCmd(cmdType, cmdMode.getStrCmd(), true);
    }
    
    /*
     * 设置烤箱期望状态
     */
    @Override
    public void setOvenState()
    {
        // Any isPresetTime other than 0 or 1 keeps the default "false".
        String orderMode = "false";
        if (cmdMode.getIsPresetTime() == 0)
        {
            orderMode = "false";
        }
        else if (cmdMode.getIsPresetTime() == 1)
        {
            orderMode = "true";
        }
        
        // Both strings run from the smallest unit up: 30 s, 5 min and 1 h give "30,5,1", and 0 s
        // with 20 min gives a duration of "0,20".
        String timeLeft = cmdMode.getPresetTimeSecond() +"," + cmdMode.getPresetTimeMinute() +"," + cmdMode.getPresetTimeHour();
        String duration = cmdMode.getTimerSecond() + "," + cmdMode.getTimerMinute();
        String setTemp = "" + cmdMode.getTemperature();
        int load = cmdMode.getLoad();

        // Progress is set to "1" whatever the cmdType.
        ovenState.setProgress("1");
        ovenState.setOrderMode(orderMode);
        ovenState.setTimeLeft(timeLeft);
        ovenState.setDuration(duration);
        ovenState.setSetTemp(setTemp);
        
        // Named menus record cmdType as the menu and set mode "1". Cancel, below, only sets the
        // mode and leaves the previous menu in place.
        if (cmdType.equals("AllFire") 
                || cmdType.equals("AllFire")
                || cmdType.equals("Bread")
                || cmdType.equals("Cake")
                || cmdType.equals("Chicken")
                || cmdType.equals("Cookie")
                || cmdType.equals("DownFire")
                || cmdType.equals("Fish")
                || cmdType.equals("Pizza")
                || cmdType.equals("Potato")
                || cmdType.equals("Smart")
                || cmdType.equals("Toast")
                || cmdType.equals("UpFire"))
        {
            ovenState.setMenu(cmdType);
            ovenState.setMode("1");
        }
        
        if (cmdType.equals("Cancel"))
        {
            ovenState.setMode("1");
        }

        // load bits: 1 = down fire, 2 = up fire, 4 = fan, 8 = turn fork
        if ((load & 0x1) == 0x1)
        {
            ovenState.setDownFire("true");
        }
        else
        {
            ovenState.setDownFire("false");
        }
        
        if ((load & 0x2) == 0x2)
        {
            ovenState.setUpFire("true");
        }
        else
        {
            ovenState.setUpFire("false");
        }
        
        if ((load & 0x4) == 0x4)
        {
            ovenState.setFan("true");
        }
        else
        {
            ovenState.setFan("false");
        }
        
        if ((load & 0x8) == 0x8)
        {
            ovenState.setTurnFork("true");
        }
        else
        {
            ovenState.setTurnFork("false");
        }
    }
    public CmdMode getCmdMode() {
		return cmdMode;
	}
}
