/*
 * Maps a command type string to its command class. All eleven predefined and custom cooking types
 * go to PredefinedHeatCmd.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

public class CmdFactory {

	public static BaseCmd createCmd(OvenState ovenState, String cmdType) throws Exception {
		BaseCmd baseCmd = null;
		// A null cmdType throws NullPointerException here. Exceptions thrown by a command
		// constructor reach the caller.
		if (cmdType.equals(BaseCmd.CMD_TOAST) || cmdType.equals(BaseCmd.CMD_PIZZA)
				|| cmdType.equals(BaseCmd.CMD_BREAD) || cmdType.equals(BaseCmd.CMD_CAKE)
				|| cmdType.equals(BaseCmd.CMD_FISH) || cmdType.equals(BaseCmd.CMD_COOKIE)
				|| cmdType.equals(BaseCmd.CMD_POTATO) || cmdType.equals(BaseCmd.CMD_CHICKEN)
				|| cmdType.equals(BaseCmd.CMD_UPFIRE) || cmdType.equals(BaseCmd.CMD_DOWNFIRE)
				|| cmdType.equals(BaseCmd.CMD_ALLFIRE)) {
			baseCmd =  new PredefinedHeatCmd(ovenState, cmdType);
		} else if (cmdType.equals(BaseCmd.CMD_FAN)) {
			baseCmd = new FanCmd(ovenState, cmdType);
		} else if (cmdType.equals(BaseCmd.CMD_TURN_FORK)) {
			baseCmd = new TurnForkCmd(ovenState, cmdType);
		} else if (cmdType.equals(BaseCmd.CMD_QUERY)) {
			baseCmd = new QueryCmd(ovenState, cmdType);
		} else if (cmdType.equals(BaseCmd.CMD_SMART)) {
			baseCmd = new SmartCmd(ovenState, cmdType);
		} else if (cmdType.equals(BaseCmd.CMD_CANCEL)){
			baseCmd = new CancelCmd(ovenState, cmdType);
		}
		// Unmatched types, such as "Power", give null, so callers must check before sending.
		return baseCmd;
	}
}
