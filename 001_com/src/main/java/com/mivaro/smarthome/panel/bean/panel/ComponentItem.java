/*
 * Describes one panel component as a set of optional strings, one per control kind.
 * ContainersItem.getComponent builds these objects from its JSON text, and each field also has a
 * plain getter and setter. getCom turns an instance into a list of {fieldName, value} pairs by
 * reflecting over the declared fields and keeping only non-empty values, so a caller can find the
 * control kinds that are present without calling every getter. toString is written out by hand and
 * shares nothing with getCom's reflection.
 */
package com.mivaro.smarthome.panel.bean.panel;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no explicit constructor, so a new instance has every field null and getCom returns an
 * empty list until a setter or the JSON parser fills something in.
 */
public class ComponentItem {
    /**
     * Field names are part of the output: getCom reports each name as the first element of its
     * pair, so renaming or adding a COM_ field changes what callers receive with no other edit in
     * this class.
     */
    private String COM_AP;//wifi
    private String COM_BUTTON;
    private String COM_CLOUD_TIMER;//云定时
    private String COM_IMAGE;//图标
    private String COM_LINE_RANGE;
    private String COM_LINE_UNPACK_RANGE;
    private String COM_LIST;
    private String COM_LOCAL_TIMER;//本地定时
    private String COM_MODIFY_CONFIG;
    private String COM_POWER;//开关
    private String COM_RANGE;//范围(滑杆)
    private String COM_REMAIN_TIME;//剩余时间
    private String COM_ROW_LINE_RANGE;
    private String COM_ROW_LINE_UNPACK_RANGE;
    private String COM_ROW_LIST;
    private String COM_ROW_RANGE;
    private String COM_ROW_SWITCH;
    private String COM_ROW_TIME_PICKER;
    private String COM_ROW_TIME_RANGE;
    private String COM_SLIDE;//滑杆
    private String COM_STATE;//状态
    private String COM_STEP_IMAGE;
    private String COM_SWITCH;
    private String COM_TEMP;//温度
    private String COM_UNPACK_ICON_LIST;//弹窗
    private String COM_UNPACK_LIST;
    private String COM_UNPACK_LIST2;
    private String COM_UNPACK_LIST_POPUP;

    /**
     * Getters return the stored string unchanged, which may be null or empty; getCom is the only
     * method here that filters those out.
     */
    public String getCOM_AP() {
        return COM_AP;
    }

    public String getCOM_BUTTON() {
        return COM_BUTTON;
    }

    public String getCOM_CLOUD_TIMER() {
        return COM_CLOUD_TIMER;
    }

    public String getCOM_IMAGE() {
        return COM_IMAGE;
    }

    public String getCOM_LINE_RANGE() {
        return COM_LINE_RANGE;
    }

    public String getCOM_LINE_UNPACK_RANGE() {
        return COM_LINE_UNPACK_RANGE;
    }

    public String getCOM_LIST() {
        return COM_LIST;
    }

    public String getCOM_LOCAL_TIMER() {
        return COM_LOCAL_TIMER;
    }

    public String getCOM_MODIFY_CONFIG() {
        return COM_MODIFY_CONFIG;
    }

    public String getCOM_POWER() {
        return COM_POWER;
    }

    public String getCOM_RANGE() {
        return COM_RANGE;
    }

    public String getCOM_REMAIN_TIME() {
        return COM_REMAIN_TIME;
    }

    public String getCOM_ROW_LINE_RANGE() {
        return COM_ROW_LINE_RANGE;
    }

    public String getCOM_ROW_LINE_UNPACK_RANGE() {
        return COM_ROW_LINE_UNPACK_RANGE;
    }

    public String getCOM_ROW_LIST() {
        return COM_ROW_LIST;
    }

    public String getCOM_ROW_RANGE() {
        return COM_ROW_RANGE;
    }

    public String getCOM_ROW_SWITCH() {
        return COM_ROW_SWITCH;
    }

    public String getCOM_ROW_TIME_PICKER() {
        return COM_ROW_TIME_PICKER;
    }

    public String getCOM_ROW_TIME_RANGE() {
        return COM_ROW_TIME_RANGE;
    }

    public String getCOM_SLIDE() {
        return COM_SLIDE;
    }

    public String getCOM_STATE() {
        return COM_STATE;
    }

    public String getCOM_STEP_IMAGE() {
        return COM_STEP_IMAGE;
    }

    public String getCOM_SWITCH() {
        return COM_SWITCH;
    }

    public String getCOM_TEMP() {
        return COM_TEMP;
    }

    public String getCOM_UNPACK_ICON_LIST() {
        return COM_UNPACK_ICON_LIST;
    }

    public String getCOM_UNPACK_LIST() {
        return COM_UNPACK_LIST;
    }

    public String getCOM_UNPACK_LIST2() {
        return COM_UNPACK_LIST2;
    }

    public String getCOM_UNPACK_LIST_POPUP() {
        return COM_UNPACK_LIST_POPUP;
    }

    /**
     * Setters store the value unchanged; setting null or "" makes getCom drop that field from its
     * result.
     */
    public void setCOM_AP(String COM_AP) {
        this.COM_AP = COM_AP;
    }

    public void setCOM_BUTTON(String COM_BUTTON) {
        this.COM_BUTTON = COM_BUTTON;
    }

    public void setCOM_CLOUD_TIMER(String COM_CLOUD_TIMER) {
        this.COM_CLOUD_TIMER = COM_CLOUD_TIMER;
    }

    public void setCOM_IMAGE(String COM_IMAGE) {
        this.COM_IMAGE = COM_IMAGE;
    }

    public void setCOM_LINE_RANGE(String COM_LINE_RANGE) {
        this.COM_LINE_RANGE = COM_LINE_RANGE;
    }

    public void setCOM_LINE_UNPACK_RANGE(String COM_LINE_UNPACK_RANGE) {
        this.COM_LINE_UNPACK_RANGE = COM_LINE_UNPACK_RANGE;
    }

    public void setCOM_LIST(String COM_LIST) {
        this.COM_LIST = COM_LIST;
    }

    public void setCOM_LOCAL_TIMER(String COM_LOCAL_TIMER) {
        this.COM_LOCAL_TIMER = COM_LOCAL_TIMER;
    }

    public void setCOM_MODIFY_CONFIG(String COM_MODIFY_CONFIG) {
        this.COM_MODIFY_CONFIG = COM_MODIFY_CONFIG;
    }

    public void setCOM_POWER(String COM_POWER) {
        this.COM_POWER = COM_POWER;
    }

    public void setCOM_RANGE(String COM_RANGE) {
        this.COM_RANGE = COM_RANGE;
    }

    public void setCOM_REMAIN_TIME(String COM_REMAIN_TIME) {
        this.COM_REMAIN_TIME = COM_REMAIN_TIME;
    }

    public void setCOM_ROW_LINE_RANGE(String COM_ROW_LINE_RANGE) {
        this.COM_ROW_LINE_RANGE = COM_ROW_LINE_RANGE;
    }

    public void setCOM_ROW_LINE_UNPACK_RANGE(String COM_ROW_LINE_UNPACK_RANGE) {
        this.COM_ROW_LINE_UNPACK_RANGE = COM_ROW_LINE_UNPACK_RANGE;
    }

    public void setCOM_ROW_LIST(String COM_ROW_LIST) {
        this.COM_ROW_LIST = COM_ROW_LIST;
    }

    public void setCOM_ROW_RANGE(String COM_ROW_RANGE) {
        this.COM_ROW_RANGE = COM_ROW_RANGE;
    }

    public void setCOM_ROW_SWITCH(String COM_ROW_SWITCH) {
        this.COM_ROW_SWITCH = COM_ROW_SWITCH;
    }

    public void setCOM_ROW_TIME_PICKER(String COM_ROW_TIME_PICKER) {
        this.COM_ROW_TIME_PICKER = COM_ROW_TIME_PICKER;
    }

    public void setCOM_ROW_TIME_RANGE(String COM_ROW_TIME_RANGE) {
        this.COM_ROW_TIME_RANGE = COM_ROW_TIME_RANGE;
    }

    public void setCOM_SLIDE(String COM_SLIDE) {
        this.COM_SLIDE = COM_SLIDE;
    }

    public void setCOM_STATE(String COM_STATE) {
        this.COM_STATE = COM_STATE;
    }

    public void setCOM_STEP_IMAGE(String COM_STEP_IMAGE) {
        this.COM_STEP_IMAGE = COM_STEP_IMAGE;
    }

    public void setCOM_SWITCH(String COM_SWITCH) {
        this.COM_SWITCH = COM_SWITCH;
    }

    public void setCOM_TEMP(String COM_TEMP) {
        this.COM_TEMP = COM_TEMP;
    }

    public void setCOM_UNPACK_ICON_LIST(String COM_UNPACK_ICON_LIST) {
        this.COM_UNPACK_ICON_LIST = COM_UNPACK_ICON_LIST;
    }

    public void setCOM_UNPACK_LIST(String COM_UNPACK_LIST) {
        this.COM_UNPACK_LIST = COM_UNPACK_LIST;
    }

    public void setCOM_UNPACK_LIST2(String COM_UNPACK_LIST2) {
        this.COM_UNPACK_LIST2 = COM_UNPACK_LIST2;
    }

    public void setCOM_UNPACK_LIST_POPUP(String COM_UNPACK_LIST_POPUP) {
        this.COM_UNPACK_LIST_POPUP = COM_UNPACK_LIST_POPUP;
    }

    /**
     * 获取控件属性
     */
    public List<String[]> getCom() {
        // A fresh list is built on each call, so callers may modify it without affecting this
        // object.
        List<String[]> list = new ArrayList<>();
        // getClass() gives the runtime class, so for a subclass instance only that subclass's own
        // fields are scanned. The list order follows getDeclaredFields, which Java does not
        // promise to match source order, so callers should not depend on pair positions.
        Field[] f = getClass().getDeclaredFields();
        for (int i = 0; i < f.length; i++) {
            String fieldName = f[i].getName();//字段名字
            String fieldValue = null;
            try {
                // Reading a private field needs no setAccessible here, because the code doing the
                // reflection belongs to the class that declares the field. A field of a non-String
                // type would fail this cast with ClassCastException, which the catch below
                // absorbs.
                fieldValue = (String) f[i].get(this);//值
            } catch (Exception e) {
                // On any failure the stack trace is printed and fieldValue stays null, so that
                // field is skipped and the loop continues with the next one.
                e.printStackTrace();
            }
            // TextUtils.isEmpty treats both null and "" as empty. Example: with COM_POWER = "x",
            // COM_TEMP = "" and the rest null, the result is one pair, {"COM_POWER", "x"}.
            if (!TextUtils.isEmpty(fieldValue)) {
                String[] pair = new String[]{fieldName, fieldValue};
                list.add(pair);
            }
        }
        // The result is empty, never null, when no field holds text.
        return list;
    }

    @Override
    public String toString() {
        // Lists all 28 fields, in an order that differs from their declarations. A newly added
        // field needs a manual line here, although getCom picks it up by itself.
        return "ComponentItem{" +
                "COM_STATE='" + COM_STATE + '\'' +
                ", COM_POWER='" + COM_POWER + '\'' +
                ", COM_TEMP='" + COM_TEMP + '\'' +
                ", COM_LIST='" + COM_LIST + '\'' +
                ", COM_SWITCH='" + COM_SWITCH + '\'' +
                ", COM_CLOUD_TIMER='" + COM_CLOUD_TIMER + '\'' +
                ", COM_BUTTON='" + COM_BUTTON + '\'' +
                ", COM_UNPACK_ICON_LIST='" + COM_UNPACK_ICON_LIST + '\'' +
                ", COM_ROW_TIME_PICKER='" + COM_ROW_TIME_PICKER + '\'' +
                ", COM_ROW_LINE_UNPACK_RANGE='" + COM_ROW_LINE_UNPACK_RANGE + '\'' +
                ", COM_REMAIN_TIME='" + COM_REMAIN_TIME + '\'' +
                ", COM_MODIFY_CONFIG='" + COM_MODIFY_CONFIG + '\'' +
                ", COM_ROW_RANGE='" + COM_ROW_RANGE + '\'' +
                ", COM_ROW_SWITCH='" + COM_ROW_SWITCH + '\'' +
                ", COM_ROW_LINE_RANGE='" + COM_ROW_LINE_RANGE + '\'' +
                ", COM_STEP_IMAGE='" + COM_STEP_IMAGE + '\'' +
                ", COM_ROW_LIST='" + COM_ROW_LIST + '\'' +
                ", COM_ROW_TIME_RANGE='" + COM_ROW_TIME_RANGE + '\'' +
                ", COM_IMAGE='" + COM_IMAGE + '\'' +
                ", COM_RANGE='" + COM_RANGE + '\'' +
                ", COM_AP='" + COM_AP + '\'' +
                ", COM_LINE_RANGE='" + COM_LINE_RANGE + '\'' +
                ", COM_LINE_UNPACK_RANGE='" + COM_LINE_UNPACK_RANGE + '\'' +
                ", COM_UNPACK_LIST='" + COM_UNPACK_LIST + '\'' +
                ", COM_SLIDE='" + COM_SLIDE + '\'' +
                ", COM_UNPACK_LIST2='" + COM_UNPACK_LIST2 + '\'' +
                ", COM_UNPACK_LIST_POPUP='" + COM_UNPACK_LIST_POPUP + '\'' +
                ", COM_LOCAL_TIMER='" + COM_LOCAL_TIMER + '\'' +
                '}';
    }
}
