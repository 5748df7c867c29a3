/*
 * Reply with a text ret and a list of Data entries, each holding a record, userId, serialId and
 * serialNum.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;
import java.util.List;

public class UserList implements Serializable {
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

}
