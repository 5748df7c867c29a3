/*
 * Extends ResBaseCommon with one data field holding a PrizeBean, which is null until set; the
 * class is Serializable.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import java.io.Serializable;
import java.util.List;

public class PrizeResult extends ResBaseCommon implements Serializable {
    private PrizeBean data;

    public PrizeBean getData() {
        return data;
    }

    public void setData(PrizeBean data) {
        this.data = data;
    }

}
