/*
 * Envelope of a history reply: code, desc and time as strings around a list of HistoryDataBean
 * rows. In the sample, each row's pressureLevel arrives as a quoted string, which matches the
 * String field in HistoryDataBean. The sample rows carry no remark, so that field keeps its null
 * default unless something sets it.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

import java.util.List;

/**
 * 历史数据返回后台数据
 */
public class HistoryDataRespBean {

    /**
     * code : 0
     * desc : success
     * time : 1537342057625
     * data : [{"rowkey":"PT20180919102900","diastolicPressure":90,"systolicPressure":110,"heartRate":60,"irregularHeartbeat":false,"pressureLevel":"2","measureTime":"2018-09-19 10:29:00"},{"rowkey":"PT20180919144500","diastolicPressure":80,"systolicPressure":60,"heartRate":60,"irregularHeartbeat":false,"pressureLevel":"0","measureTime":"2018-09-19 14:45:00"},{"rowkey":"PT20180919152300","diastolicPressure":90,"systolicPressure":80,"heartRate":60,"irregularHeartbeat":false,"pressureLevel":"0","measureTime":"2018-09-19 15:23:00"},{"rowkey":"PT20180919153700","diastolicPressure":50,"systolicPressure":20,"heartRate":60,"irregularHeartbeat":false,"pressureLevel":"0","measureTime":"2018-09-19 15:37:00"},{"rowkey":"PT20180919172900","diastolicPressure":90,"systolicPressure":110,"heartRate":60,"irregularHeartbeat":false,"pressureLevel":"2","measureTime":"2018-09-19 17:29:00"}]
     */

    private String code;
    private String desc;
    private String time;
    private List<HistoryDataBean> data;

    /**
     * The code is a string, so a success check compares text, "0" in the sample.
     */
    public String getCode() {
        return code;
    }

    public List<HistoryDataBean> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<HistoryDataBean> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
