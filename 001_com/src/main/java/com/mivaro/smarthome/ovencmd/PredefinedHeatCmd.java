/*
 * Builds a preset heating command. The constructor passes the oven state and command type to
 * BaseCmd, gets the preset for that type from CmdModeFactory, sends the preset's command string,
 * and writes the preset's timer, temperature and load bits into the shared OvenState. The fields
 * it writes overwrite any earlier values in that state object.
 */
package com.mivaro.smarthome.ovencmd;

public class PredefinedHeatCmd extends BaseCmd {
	
	private CmdMode pc = null;
	
	public PredefinedHeatCmd(OvenState ovenState, String cmdType) throws Exception {
		super(ovenState, cmdType);
		// pc must be created before setCmd and setOvenState run, because both read it.
		initializeCmd();
	}

	private void initializeCmd(){
		pc = CmdModeFactory.createCmdMode(cmdType);
		setCmd();
		setOvenState();
	}

	public CmdMode getCmdMode(){
		return pc;
	}
	
	@Override
	public void setCmd() {
		super.setCmd(cmdType, pc.getStrCmd(), true);
	}

	@Override
	public void setOvenState() {
		String s;
		if( pc.getIsPresetTime() == 1 ){
			s = "true";
		}else{
			s = "false";
		}
		
		// Parts are joined lowest unit first, so second 0, minute 30, hour 1 gives "0,30,1";
		// duration has no hour part.
		String strTimeLeft = pc.getPresetTimeSecond() + "," + 
				   		  	 pc.getPresetTimeMinute() + "," + 
				   		  	 pc.getPresetTimeHour();
		
		String strDuration = pc.getTimerSecond() + "," +
				             pc.getTimerMinute();   
		
		String strSetTemp = String.valueOf(pc.getTemperature());
		ovenState.setProgress("1");
		ovenState.setOrderMode(s);
		ovenState.setTimeLeft(strTimeLeft);
		ovenState.setDuration(strDuration);
		ovenState.setSetTemp(strSetTemp);
        // Only these types record a menu. Any other type leaves menu as it was, and leaves mode as
        // it was too, except Cancel.
        if( cmdType.equals("AllFire") ||
        	cmdType.equals("Bread")   || 
        	cmdType.equals("Cake")    ||
        	cmdType.equals("Chicken") || 
        	cmdType.equals("Cookie")  ||
        	cmdType.equals("DownFire")|| 
        	cmdType.equals("Fish")    ||
        	cmdType.equals("Pizza")   || 
        	cmdType.equals("Potato")  ||
        	cmdType.equals("Smart")   ||
        	cmdType.equals("Toast")   ||
        	cmdType.equals("UpFire") ){
        	
        	ovenState.setMenu(cmdType);
        	ovenState.setMode("1");
        }
        
        if( cmdType.equals("Cancel") ){
        	
        	ovenState.setMode("1");
        }
		
		// Load is a bit mask: 1 is downFire, 2 is upFire, 4 is fan and 8 is turnFork. For example,
		// load 5 sets downFire and fan to "true" and upFire and turnFork to "false".
		if( (pc.getLoad() & 1) == 1 ){
			ovenState.setDownFire("true");
		}
		else{
			ovenState.setDownFire("false");
		}

		if( (pc.getLoad() & 2) == 2 ){
			ovenState.setUpFire("true");
		}
		else{
			ovenState.setUpFire("false");
		}

		if( (pc.getLoad() & 4) == 4 ){
			ovenState.setFan("true");
		}
		else{
			ovenState.setFan("false");
		}

		if( (pc.getLoad() & 8) == 8 ){
			ovenState.setTurnFork("true");
		}
		else{
			ovenState.setTurnFork("false");
		}
		
	}
	
}
