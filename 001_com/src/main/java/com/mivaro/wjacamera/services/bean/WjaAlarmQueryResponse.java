/*
 * Serializable holder for three boolean switches, each false until set. Getters keep the is prefix
 * and setters drop it: for example, field isCryOpen is read by isCryOpen() and written by
 * setCryOpen(boolean).
 */
package com.mivaro.wjacamera.services.bean;

import java.io.Serializable;

public class WjaAlarmQueryResponse implements Serializable {

    private boolean isCryOpen;
    private boolean isMoveOpen;
    private boolean isScanWithMove;

    public boolean isCryOpen() {
        return isCryOpen;
    }

    public boolean isMoveOpen() {
        return isMoveOpen;
    }

    public boolean isScanWithMove() {
        return isScanWithMove;
    }

    public void setCryOpen(boolean cryOpen) {
        isCryOpen = cryOpen;
    }

    public void setMoveOpen(boolean moveOpen) {
        isMoveOpen = moveOpen;
    }

    public void setScanWithMove(boolean scanWithMove) {
        isScanWithMove = scanWithMove;
    }
}
