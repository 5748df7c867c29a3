/*
 * Element type that KeyItem.getSubValueRange builds from its JSON text. It holds four strings, d,
 * k, v and vr, behind plain accessors with no parsing or validation.
 */
package com.mivaro.smarthome.panel.bean.panel;

public class SubValueRangeItem {

    private String d;
    private String k;
    private String v;
    private String vr;

    public String getD() {
        return d;
    }

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    public String getVr() {
        return vr;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setVr(String vr) {
        this.vr = vr;
    }
}
