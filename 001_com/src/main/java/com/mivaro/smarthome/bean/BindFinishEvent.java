/*
 * Carries whether a binding succeeded. The flag is public, so it can be read or changed directly
 * as well as through the accessors.
 */
package com.mivaro.smarthome.bean;

public class BindFinishEvent {

    public boolean isBindSuccess;// 是否绑定成功

    public BindFinishEvent(boolean isBindSuccess) {
        this.isBindSuccess = isBindSuccess;
    }

    public boolean isBindSuccess() {

        return isBindSuccess;
    }

    public void setBindSuccess(boolean bindSuccess) {
        isBindSuccess = bindSuccess;
    }
}
