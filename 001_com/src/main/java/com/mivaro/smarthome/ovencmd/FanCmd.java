/*
 * Fan toggle command: its single entry is ("Fan", "true" or "false"), taken from the oven state's
 * fan value.
 */
package com.mivaro.smarthome.ovencmd;

public class FanCmd extends BaseCmd{
	public FanCmd(OvenState ovenState,String cmdType ) throws Exception {
		super(ovenState,cmdType);
		super.setCmd(CMD_FAN, "true".equals(this.ovenState.getFan())?"true":"false", true);
	}
	@Override
	public void setCmd() {
		super.setCmd(CMD_FAN, "true".equals(this.ovenState.getFan())?"true":"false", true);
	}

	/**
	 * Updates the oven state and the command together, because getStrCmd and sendCmd rebuild the
	 * entry from ovenState.
	 */
	public void setFan (boolean fan) {
		this.ovenState.setFan(fan?"true":"false");
		super.setCmd(CMD_FAN,fan?"true":"false", true);
		
	}
	/**
	 * 在getStrCmd前调用
	 */
	@Override
	public void setOvenState() {
		// Any fan value other than the exact string "true", null included, becomes "false".
		this.ovenState.setFan("true".equals(this.ovenState.getFan())?"true":"false");
	}
	
	public void setOvenState(OvenState state){
		this.ovenState.setFan("true".equals(state.getFan())?"true":"false");
	}
}
