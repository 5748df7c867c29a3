/*
 * A common reply (ret, msg, code) whose data is a single text value rather than a list.
 */
package com.mivaro.bluetooth.icomeonfatscale.bean;

import java.io.Serializable;
import java.util.List;

public class ShareContentId extends ResBaseCommon implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
