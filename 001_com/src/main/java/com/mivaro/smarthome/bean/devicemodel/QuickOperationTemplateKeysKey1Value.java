/*
 * Holds one selectable value of a panel key: the raw value v, the text n and two icon references.
 * It is Serializable so it can be written inside the parcel list of
 * QuickOperationTemplateKeysKey1.
 */
package com.mivaro.smarthome.bean.devicemodel;

import com.mivaro.smarthome.utils.StringUtil;

import java.io.Serializable;

/**
 * 快速操作面板model
 */
public class QuickOperationTemplateKeysKey1Value implements Serializable {

    private String v;
    private String n;
    private String i;//图标
    private String is;//选中图标

    public QuickOperationTemplateKeysKey1Value(){

    }

    public String getI() {
        return i;
    }

    public String getIs() {
        return is;
    }

    public String getN() {
        return n;
    }

    public String getV() {
        return v;
    }

    /**
     * Treats the entry as on when v matches the string "1" according to StringUtil.equals; any
     * other text counts as not open.
     */
    public boolean isOpen(){
        return StringUtil.equals(v,"1");
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setV(String v) {
        this.v = v;
    }

    @Override
    public String toString() {
        return "QuickOperationTemplateKeysKey1Value{" +
                "v='" + v + '\'' +
                ", n='" + n + '\'' +
                ", i='" + i + '\'' +
                ", is='" + is + '\'' +
                '}';
    }
}
