/*
 * Builds the TurnFork command from an OvenState, normalizing its value so that anything other than
 * exactly "true", null included, becomes "false"; setTurnFork updates state and command together.
 */
package com.mivaro.smarthome.ovencmd;

/**
 * 
 * @Description: (烧烤转叉命令)
 */

public class TurnForkCmd extends BaseCmd {

	public TurnForkCmd(OvenState state,String device_id) throws Exception {
		super (state,device_id);
		super.setCmd("TurnFork", !"true".equals(ovenState.getTurnFork()) ? "false" : "true", true);
	}
	
	@Override
	public void setCmd() {
		super.setCmd("TurnFork", !"true".equals(ovenState.getTurnFork()) ? "false" : "true", true);
	}

	@Override
	public void setOvenState() {
		ovenState.setTurnFork(!"true".equals(ovenState.getTurnFork()) ? "false" : "true");
	}

	public void setTurnFork(boolean b) {
		ovenState.setTurnFork(b ? "true" : "false");
		super.setCmd("TurnFork", !b ? "false" : "true", true);
	}

	/**
	 * Changes only ovenState; the command keeps its old value until setCmd() is called.
	 */
	public void setOvenState(OvenState obj) {
		ovenState.setTurnFork(!"true".equals(obj.getTurnFork()) ? "false" : "true");
	}
}
