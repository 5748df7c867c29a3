/*
 * Fan command that reports the fan as "true" or "false" from the oven state. A null or any value
 * other than "true" is stored and sent as "false". The constructor throws if the mode is null or
 * "true".
 */
package com.mivaro.smartclient.virtual.oven.cmd;

public class FanCmd extends BaseCmd {
	public FanCmd(OvenState state, String type) throws Exception{
		super(state, type);
		if(state == null || state.getMode() == null || "true".equals(state.getMode()))
			throw new Exception("Status is incorrect!");
		super.setCmd(BaseCmd.CMD_FAN, "true".equals(ovenState.getFan()) ? "true" : "false", true);
	}

	@Override
	public void setCmd() {
		super.setCmd(BaseCmd.CMD_FAN, "true".equals(ovenState.getFan()) ? "true" : "false", true);
	}

	@Override
	public void setOvenState() {
		ovenState.setFan("true".equals(ovenState.getFan()) ? "true" : "false");
	}

	/**
	 * Copies the fan flag from another state into this command's state without rebuilding the
	 * command.
	 */
	public void setOvenState(OvenState state) {
		ovenState.setFan("true".equals(state.getFan()) ? "true" : "false");
	}

	/**
	 * Updates the state as well as the command, because sendCmd rebuilds the command from the
	 * state's fan value.
	 */
	public void setFan(boolean fanOn) {
		ovenState.setFan(fanOn ? "true" : "false");
		super.setCmd(BaseCmd.CMD_FAN, fanOn ? "true" : "false", true);
	}

}
