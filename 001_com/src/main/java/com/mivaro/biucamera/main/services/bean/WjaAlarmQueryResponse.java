/*
 * Holds three alarm switches as booleans, all false until set.
 */
package com.mivaro.biucamera.main.services.bean;

import java.io.Serializable;

public class WjaAlarmQueryResponse implements Serializable {

    private boolean isCryOpen;
    private boolean isMoveOpen;
    /**
     * isScanWithMove has its own setter and does not depend on the other two.
     */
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

    /**
     * The setter names drop the is prefix that both the fields and the getters carry.
     */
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
