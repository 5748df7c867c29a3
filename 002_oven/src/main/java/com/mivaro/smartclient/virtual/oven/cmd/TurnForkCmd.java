/*
 * Builds a "TurnFork" command from an oven state, reducing its turn fork value to "true" or
 * "false" (anything but exactly "true" becomes "false"); setTurnFork updates the state and command
 * value together.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

public class TurnForkCmd extends BaseCmd {

    public TurnForkCmd(OvenState ovenState, String cmdType) throws Exception {
        super(ovenState, cmdType);
        // Runs after super, so a null state reaches BaseCmd first; a mode of exactly "true" is
        // refused.
        if ((ovenState == null) || (ovenState.getMode() == null) || ("true".equals(ovenState.getMode()))) {
            throw new Exception("Status is incorrect!");
        }
        super.setCmd("TurnFork", "true".equals(this.ovenState.getTurnFork()) ? "true" : "false", true);
    }

    @Override
    public void setCmd() {
        super.setCmd("TurnFork", "true".equals(this.ovenState.getTurnFork()) ? "true" : "false", true);
    }

    @Override
    public void setOvenState() {
        this.ovenState.setTurnFork("true".equals(this.ovenState.getTurnFork()) ? "true" : "false");
    }

    public void setOvenState(OvenState ovenState) {
        this.ovenState.setTurnFork("true".equals(ovenState.getTurnFork()) ? "true" : "false");
    }

    public void setTurnFork(boolean isTurnFork) {
        this.ovenState.setTurnFork(isTurnFork ? "true" : "false");
        super.setCmd("TurnFork", isTurnFork ? "true" : "false", true);
    }
}
