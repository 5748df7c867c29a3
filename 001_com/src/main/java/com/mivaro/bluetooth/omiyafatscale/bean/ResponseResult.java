/*
 * Reply carrying only the text ret field, the same one ResBaseCommon and UserList hold.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;
import java.util.List;

public class ResponseResult implements Serializable {
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

}
