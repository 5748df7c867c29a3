/*
 * Pairs line chart data with a TrendDataBean so both travel as one result, through plain getters
 * and setters.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

import com.github.mikephil.charting.data.LineData;

/**
 * 首页获取史详情折线图用到的数据
 */
public class BPTrendDataBean {

    private LineData lineData;

    private TrendDataBean trendDataBean;

    public LineData getLineData() {
        return lineData;
    }

    public TrendDataBean getTrendDataBean() {
        return trendDataBean;
    }

    public void setLineData(LineData lineData) {
        this.lineData = lineData;
    }

    public void setTrendDataBean(TrendDataBean trendDataBean) {
        this.trendDataBean = trendDataBean;
    }
}
