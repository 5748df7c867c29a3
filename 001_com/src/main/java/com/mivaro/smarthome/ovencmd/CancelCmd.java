/*
 * Cancel command: it holds one ("Cancel", "0") entry and sets the oven mode to "1" when the type
 * is Cancel.
 */
package com.mivaro.smarthome.ovencmd;

public class CancelCmd extends BaseCmd {
	public CancelCmd(OvenState ovenState, String cmdType) throws Exception {
		super(ovenState, cmdType);
		super.setCmd(CMD_CANCEL, "0", true);
	}

	@Override
	public void setCmd() {
		super.setCmd(CMD_CANCEL, "0", true);
	}

	@Override
	public void setOvenState() {
		if (cmdType.equals(CMD_CANCEL)) {
			this.ovenState.setMode("1");
		}
	}

}
