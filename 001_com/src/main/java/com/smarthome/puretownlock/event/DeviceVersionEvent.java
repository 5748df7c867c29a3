/*
 * Holds version strings for four components (ble, board, algo and motor), plus a string success
 * field and a boolean inHome. Keeping versions as text preserves leading zeros, as in 0506, so
 * comparing them as numbers needs parsing by the caller. There is no toString override, so logging
 * an instance shows only the class name and hash.
 */
package com.smarthome.puretownlock.event;

public class DeviceVersionEvent {

    /**
     * success :
     * bleVersion : 8529
     * boardVersion : 0506
     * algoVersion : 0000
     * motorVersion : 4400
     * inHome : false
     */

    private String success;
    private String bleVersion;
    private String boardVersion;
    private String algoVersion;
    private String motorVersion;
    /**
     * This is the only boolean here. isInHome returns false until setInHome is called.
     */
    private boolean inHome;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(String bleVersion) {
        this.bleVersion = bleVersion;
    }

    public String getBoardVersion() {
        return boardVersion;
    }

    public void setBoardVersion(String boardVersion) {
        this.boardVersion = boardVersion;
    }

    public String getAlgoVersion() {
        return algoVersion;
    }

    public void setAlgoVersion(String algoVersion) {
        this.algoVersion = algoVersion;
    }

    public String getMotorVersion() {
        return motorVersion;
    }

    public void setMotorVersion(String motorVersion) {
        this.motorVersion = motorVersion;
    }

    public boolean isInHome() {
        return inHome;
    }

    public void setInHome(boolean inHome) {
        this.inHome = inHome;
    }
    
}
