/*
 * A plain holder for the weighing-upload reply. Every value is kept as a string, including the
 * save time and the left and right balance, so callers must parse any numbers themselves.
 */
package com.mivaro.snscale.bean;

import java.util.List;

/**
 * Reply to an uploaded weighing: the computed indicators, the balance and the save time.
 */
public class ReportResBean {

    private String code;
    private String desc;
    /**
     * Kept exactly as received, since nothing here checks its format.
     */
    private String time;
    private String leftBalance;
    private String rightBalance;
    /**
     * The indicator entries of the report. The field stays null until setData is called.
     */
    private List<IndicatorListBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public List<IndicatorListBean> getData() {
        return data;
    }

    public void setData(List<IndicatorListBean> data) {
        this.data = data;
    }
}
