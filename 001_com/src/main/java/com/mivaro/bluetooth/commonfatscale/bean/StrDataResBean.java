/*
 * Extends ResBaseCommon with a data field held as a plain string rather than a parsed object; the
 * class is Serializable.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import java.io.Serializable;
import java.util.List;

public class StrDataResBean extends ResBaseCommon implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
