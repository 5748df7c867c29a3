/*
 * Response wrapper that adds a list of sweep records to the common response fields of its base
 * class.
 */
package com.mivaro.sweepingrobot.huabao.bean;

import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;

import java.util.List;

public class SweepRecordRes  extends ResBaseCommon{
    private List<SweepRecord> data;

    public List<SweepRecord> getData() {
        return data;
    }

    public void setData(List<SweepRecord> data) {
        this.data = data;
    }
}
