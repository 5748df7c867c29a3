package com.mivaro.smarthome.linkage.bean;

import java.io.Serializable;

/**
 * One value a device property can take in a linkage rule: the key k and value v as the device reads
 * them (snV: the platform's value), its name, the property, the comparison symbol and, for ranges,
 * min and max. checked marks the value picked in a list. Sent between the picker screens.
 */
public class KeyValueBean implements Serializable {
    private String k;
    private String v;
    private String snV;
    private String name;
    private String type;
    private String propertyId;
    private String symbol;
    private String min;
    private String max;
    private boolean checked;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getSnV() {
        return snV;
    }

    public void setSnV(String snV) {
        this.snV = snV;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
