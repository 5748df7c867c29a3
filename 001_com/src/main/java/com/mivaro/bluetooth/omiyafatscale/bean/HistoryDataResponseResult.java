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

    private String hisStatus;

    public String getHisStatus() {
        return hisStatus;
    }

    public void setHisStatus(String hisStatus) {
        this.hisStatus = hisStatus;
    }

}
