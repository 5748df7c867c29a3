package com.mivaro.smarthome.panel.bean;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Timer query response (in the itapig envelope) with a code, a list of timer entries and srvTime. All scalar values are
 * kept as strings, and data stays null until set.
 */
public class QueryTimerResp extends HttpItapigBaseBean implements Serializable {

    private String code;
    private List<QueryTimerRespData> data;
    private String srvTime;

    public String getCode() {
        return code;
    }

    public List<QueryTimerRespData> getData() {
        return data;
    }

    public String getSrvTime() {
        return srvTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<QueryTimerRespData> data) {
        this.data = data;
    }

    public void setSrvTime(String srvTime) {
        this.srvTime = srvTime;
    }
}
