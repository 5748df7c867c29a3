/*
 * Serializable holder for one project entry, with string fields kept as given and a boolean
 * selection flag that defaults to false. DataBeanQueryProduct keeps lists of these both directly
 * and inside a map, while WjaCloudtryCloudQueryProduct holds a single one.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;

public class DataBeanProjects implements Serializable {

    private String label;
    private String dateCount;
    private String priceForm;
    private String dateUnit;
    private String saveDays;
    private String type;
    /**
     * The accessor pair for the flag is isSelect and setSelect, so bean tools that derive property
     * names from accessors see a property called select.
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
