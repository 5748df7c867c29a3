package com.mivaro.smarthome.bean.scene;

import java.io.Serializable;
import java.util.List;

/**
 * One settable property of a device model in a scene. type "0"/"1" is a switch or mode list whose
 * command values are k and shown names v; "2" is a range (min..max, unit); "3" a time
 * (hour and minute ranges, under key and key2). key is the command key and sn the description key. enable, isEnables,
 * isSelects and the current values are the template screen's choices.
 */
public class SceneStateKey implements Serializable {

    private String key;
    private String key2;
    private String sn;
    private String name;
    private String type;
    private String unit;
    private List<String> k;
    private List<String> v;
    private String min;
    private String max;
    private String minHour;
    private String maxHour;
    private String minMinute;
    private String maxMinute;

    private boolean enable;
    private List<Boolean> isEnables;
    private List<Boolean> isSelects;
    private String currentProgress;
    private String currentHour;
    private String currentMinute;

    public String getKey() {
        return key;
    }

    /** The second command key of a time property (its minutes; key holds the hours). */
    public String getKey2() {
        return key2;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public List<String> getK() {
        return k;
    }

    public List<String> getV() {
        return v;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getMinHour() {
        return minHour;
    }

    public String getMaxHour() {
        return maxHour;
    }

    public String getMinMinute() {
        return minMinute;
    }

    public String getMaxMinute() {
        return maxMinute;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<Boolean> getIsEnables() {
        return isEnables;
    }

    public void setIsEnables(List<Boolean> isEnables) {
        this.isEnables = isEnables;
    }

    public List<Boolean> getIsSelects() {
        return isSelects;
    }

    public void setIsSelects(List<Boolean> isSelects) {
        this.isSelects = isSelects;
    }

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    public String getCurrentMinute() {
        return currentMinute;
    }

    public void setCurrentMinute(String currentMinute) {
        this.currentMinute = currentMinute;
    }
}
