/*
 * Serializable description of one purchasable service option: six String fields plus a selection
 * flag kept on the client. The flag does not appear in the example payload. It starts false and
 * changes only through setSelect.
 */
package com.mivaro.wjacamera.services.bean.cloudservice;

import java.io.Serializable;

/**
 * 查询所有服务类型的数据的类
 */

public class DataBeanProjects implements Serializable {

    /**
     * dateCount : 1
     * dateUnit : 1
     * label : 0
     * priceForm : 009
     * saveDays : 30
     * type : 001
     */

    private String dateCount;// 次数
    /**
     * dateCount and dateUnit arrive as Strings such as "1" and "3", and nothing in this class
     * converts them.
     */
    private String dateUnit;//  时长单位
    private String label;//标签
    private String priceForm;//价格编号
    private String saveDays;//是存储天数 15 30
    private String type;//类型
    // 选中标记
    private boolean isSelect;

    public String getDateCount() {
        return dateCount;
    }
    public String getDateUnit() {
        return dateUnit;
    }
    public String getLabel() {
        return label;
    }
    public String getPriceForm() {
        return priceForm;
    }

    public String getSaveDays() {
        return saveDays;
    }
    public String getType() {
        return type;
    }
    /**
     * The field isSelect is read through isSelect() and written through setSelect().
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setDateCount(String dateCount) {
        this.dateCount = dateCount;
    }
    public void setDateUnit(String dateUnit) {
        this.dateUnit = dateUnit;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setPriceForm(String priceForm) {
        this.priceForm = priceForm;
    }
    public void setSaveDays(String saveDays) {
        this.saveDays = saveDays;
    }
    public void setSelect(boolean select) {
        isSelect = select;
    }
    public void setType(String type) {
        this.type = type;
    }

}
