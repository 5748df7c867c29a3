/*
 * Reply with a text code and a hisStatus list of HistoryDataV3 records, the same list type that
 * HistoryDataSaveReq sends.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryDataResponseResult implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private List<HistoryDataV3> hisStatus;

    public List<HistoryDataV3> getHisStatus() {
        return hisStatus;
    }

    public void setHisStatus(List<HistoryDataV3> hisStatus) {
        this.hisStatus = hisStatus;
    }

}
