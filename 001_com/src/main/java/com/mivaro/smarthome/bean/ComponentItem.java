/*
 * Holds up to twenty-six optional String values, one per field, readable one at a time through
 * getters or all together through getCom. ContainersItem.getComponent builds lists of these
 * objects from its stored JSON text. getCom uses reflection to turn each field that is not null
 * into a name/value pair, so the field names themselves become the keys callers receive. Renaming
 * a field therefore changes the key string that getCom reports for it.
 */
package com.mivaro.smarthome.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ComponentItem {

    /**
     * Every declared field must stay a String, because getCom casts each field's value to String
     * and a field of any other type would throw ClassCastException there.
     */
    private String COM_STATE;
    private String COM_SWITCH;
    private String COM_SCENE;
    private String COM_CLOUD_TIMER;
    private String COM_TEMP;
    private String COM_AP;
    private String COM_RANGE;
    private String COM_ROW_RANGE;
    private String COM_ROW_SWITCH;
    private String COM_LINE_RANGE;
    private String COM_LINE_UNPACK_RANGE;
    private String COM_ROW_LINE_RANGE;
    private String COM_ROW_LINE_UNPACK_RANGE;
    private String COM_BUTTON;
    private String COM_IMAGE;
    private String COM_LIST;
    private String COM_UNPACK_LIST;
    private String COM_UNPACK_LIST2;
    private String COM_MODIFY_CONFIG;
    private String COM_ROW_LIST;
    private String COM_UNPACK_ICON_LIST;
    private String COM_POWER;
    private String COM_STEP_IMAGE;
    private String COM_REMAIN_TIME;
    private String COM_ROW_TIME_PICKER;
    private String COM_ROW_TIME_RANGE;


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

    public String getCOM_SCENE() {
        return COM_SCENE;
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

    /**
     * Builds a fresh list of {fieldName, value} pairs for the fields that hold a value. For
     * example, with only COM_SWITCH set to "x" and COM_TEMP set to "y", it returns two arrays,
     * {"COM_SWITCH","x"} and {"COM_TEMP","y"}, and skips the other twenty-four null fields.
     */
    public List<String[]> getCom() {
        List<String[]> list = new ArrayList<>();
        // getClass() lists the runtime class's own fields. A subclass would report only the fields
        // it declares, not the ones inherited from here. The reflected array has no guaranteed
        // order, so callers should not rely on the pairs' positions.
        Field[] fields = this.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            String value = null;
            try {
                // Reading these private fields needs no setAccessible call, because the reading
                // code belongs to the same class that declares them.
                value = (String) fields[i].get(this);
            } catch (IllegalAccessException e) {
                // If the read fails, value stays null and the check below drops that field instead
                // of stopping the loop.
                e.printStackTrace();
            }
            // Only null is filtered out here, so any non-null string, whatever its content, is
            // reported.
            if (value != null) {
                list.add(new String[]{name, value});
            }
        }
        return list;
    }


    /**
     * Each setter stores the given reference as is; setting a field back to null removes that
     * entry from what getCom returns.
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

    public void setCOM_SCENE(String COM_SCENE) {
        this.COM_SCENE = COM_SCENE;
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
}
