/*
 * Carries one result for the blood pressure main screen: line chart data, a page of
 * HistoryDataBean rows, a row key, a next-page flag and a refresh flag. It holds no logic; the
 * setters keep the references they are given.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

import com.github.mikephil.charting.data.LineData;

import java.util.List;

/**
 * 血压首页折线图用到的数据
 */
public class BPMainDataBean {

    // 折线图数据
    private LineData lineData;

    // 血压历史数据
    private List<HistoryDataBean> historyDataBeanList;

    /**
     * Shares its name with the paging key field of HistoryDataReqBean; this class only stores it.
     */
    private String rowKey;

    // 是否还有下一页
    private boolean isHasNextPage;

    // 判断是否刷新数据
    private boolean isRefreshData;

    public List<HistoryDataBean> getHistoryDataBeanList() {
        return historyDataBeanList;
    }

    public LineData getLineData() {
        return lineData;
    }

    public String getRowKey() {
        return rowKey;
    }

    public boolean isHasNextPage() {
        return isHasNextPage;
    }

    public boolean isRefreshData() {
        return isRefreshData;
    }

    public void setLineData(LineData lineData) {
        this.lineData = lineData;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public void setHistoryDataBeanList(List<HistoryDataBean> historyDataBeanList) {
        this.historyDataBeanList = historyDataBeanList;
    }

    public void setHasNextPage(boolean hasNextPage) {
        isHasNextPage = hasNextPage;
    }

    public void setRefreshData(boolean refreshData) {
        isRefreshData = refreshData;
    }
}
