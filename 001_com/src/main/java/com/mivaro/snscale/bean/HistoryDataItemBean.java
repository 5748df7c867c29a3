package com.mivaro.snscale.bean;

import java.util.List;

/**
 * One past weighing: when, its indicators, the left/right balance, and its row key for paging and deleting.
 */
public class HistoryDataItemBean {

    /** Whether the row shows all its indicators (the list's own state). */
    public boolean showAllFlag;
    private String rowKey;
    private String createTime;
    private String leftBalance;
    private String rightBalance;
    private List<IndicatorHistoryListBean> indicatorList;

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLeftBalance() {
        return leftBalance;
    }

    public void setLeftBalance(String leftBalance) {
        this.leftBalance = leftBalance;
    }

    public String getRightBalance() {
        return rightBalance;
    }

    public void setRightBalance(String rightBalance) {
        this.rightBalance = rightBalance;
    }

    public List<IndicatorHistoryListBean> getIndicatorList() {
        return indicatorList;
    }

    public void setIndicatorList(List<IndicatorHistoryListBean> indicatorList) {
        this.indicatorList = indicatorList;
    }
}
