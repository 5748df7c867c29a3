/*
 * Sends a single Cancel=0 entry and sets the oven mode to "1" when sent. The constructor throws if
 * the state's mode is null or "true".
 */
package com.mivaro.smartclient.virtual.oven.cmd;

public class CancelCmd extends BaseCmd {

	public CancelCmd(OvenState state, String type) throws Exception{
		super(state, type);
		if(state == null || state.getMode() == null || "true".equals(state.getMode()))
			throw new Exception("Status is incorrect!");
		super.setCmd(BaseCmd.CMD_CANCEL, "0", true);
	}

	@Override
	public void setCmd() {
		super.setCmd(BaseCmd.CMD_CANCEL, "0", true);
	}

	@Override
	public void setOvenState() {
		if (cmdType.equals(BaseCmd.CMD_CANCEL)) {
			ovenState.setMode("1");
		}
	}
}
