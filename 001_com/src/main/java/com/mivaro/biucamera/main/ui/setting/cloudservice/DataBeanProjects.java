/*
 * Serializable holder for one selectable option, with string fields behind plain getters and
 * setters; CloudSaveTimeAdapter reads saveDays, label and isSelect from it to build and style each
 * list row.
 */
package com.mivaro.biucamera.main.ui.setting.cloudservice;

import java.io.Serializable;

public class DataBeanProjects implements Serializable {

    private String dateCount;
    private String dateUnit;
    private String label;
    private String priceForm;
    /**
     * Kept as a String and placed directly into the row text, so it is shown exactly as stored.
     */
    private String saveDays;
    private String type;

    /**
     * Starts false, and only setSelect changes it; the adapter draws the highlighted style when it
     * is true.
     */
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

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
