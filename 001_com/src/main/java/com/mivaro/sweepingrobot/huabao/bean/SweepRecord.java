package com.mivaro.sweepingrobot.huabao.bean;

import java.io.Serializable;

/**
 * One finished sweep as the robot reports it: the day (reportTimeStr, yyyy-MM-dd) and its data
 * fields: data2 the duration in seconds, data3 the area, data4 the map picture, data5 the sweep's
 * start time in milliseconds.
 */
public class SweepRecord implements Serializable {
    private String reportTimeStr;
    private String data2;
    private String data3;
    private String data4;
    private String data5;

    public String getReportTimeStr() {
        return reportTimeStr;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getData4() {
        return data4;
    }

    public String getData5() {
        return data5;
    }
}
