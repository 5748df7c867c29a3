/*
 * Carries a single string, ret, which is null until set, with a getter and a setter; the class is
 * Serializable.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import java.io.Serializable;

public class ResponseResult implements Serializable {
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

}
