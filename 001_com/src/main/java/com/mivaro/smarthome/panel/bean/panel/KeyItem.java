/*
 * Describes one device property for the control panel. The server-side fields carry its name,
 * type, numeric bounds and step as strings, together with parallel string lists and a
 * subValueRange JSON string. That JSON is parsed into SubValueRangeItem objects on each
 * getSubValueRange call. comType, cmdValue, isModify and position hold working state set from
 * code. getUnit substitutes "" for a missing unit, while other getters return stored values as
 * they are.
 */
package com.mivaro.smarthome.panel.bean.panel;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.utils.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class KeyItem implements Serializable {

    private String key;
    private String name;
    private String type;
    /**
     * min, max and step stay strings here; callers must parse them before any arithmetic and
     * handle null or non-numeric text themselves.
     */
    private String min;//最小值
    private String max;//最大值
    private String step;//步长
    private String snPropertyId;//不为null表示这是组装属性
    private String mutexProperty;
    private List<String> k;//组装属性
    private List<String> v;//属性值
    private List<String> snV;//如果是组装属性,这个表示属性列表
    private List<String> icon;
    private String unit;//单位
    /**
     * Stored as JSON text; setSubValueRange takes the string while getSubValueRange returns parsed
     * objects.
     */
    private String subValueRange;//组装属性 SV关联属性范围
    private String value;

    private String comType;//控件类型
    private String cmdValue;//发送命令值

    /**
     * Defaults to false; its accessors are named isModify and setModify rather than following the
     * field name.
     */
    private boolean isModify;//是否可以修改，此字段是本地使用

    /**
     * Starts at 0 and changes only through setPosition.
     */
    private int position = 0;//发送命令时颜色的所处的位置

    public String getCmdValue() {
        return cmdValue;
    }

    public String getComType() {
        return comType;
    }

    public List<String> getIcon() {
        return icon;
    }

    public List<String> getK() {
        return k;
    }

    public String getKey() {
        return key;
    }


    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getMutexProperty() {
        return mutexProperty;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getSnPropertyId() {
        return snPropertyId;
    }

    public List<String> getSnV() {
        return snV;
    }

    public String getStep() {
        return step;
    }

    public List<SubValueRangeItem> getSubValueRange() {
        // Parses again on every call, so changes to the returned items are not kept. A null or
        // empty string yields null rather than an empty list.
        if (!TextUtils.isEmpty(subValueRange)) {
            return GsonUtils.fromJson(subValueRange, new TypeToken<List<SubValueRangeItem>>() {
            }.getType());
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        // Never returns null: with value "25" and no unit, value + getUnit() gives "25" instead of
        // "25null".
        if (!TextUtils.isEmpty(unit)) {
            return unit;
        }
        return "";
    }

    public List<String> getV() {
        return v;
    }

    public String getValue() {
        return value;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setCmdValue(String cmdValue) {
        this.cmdValue = cmdValue;
    }

    public void setComType(String comType) {
        this.comType = comType;
    }

    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public void setK(List<String> k) {
        this.k = k;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public void setMutexProperty(String mutexProperty) {
        this.mutexProperty = mutexProperty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSnPropertyId(String snPropertyId) {
        this.snPropertyId = snPropertyId;
    }

    public void setSnV(List<String> snV) {
        this.snV = snV;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setSubValueRange(String subValueRange) {
        this.subValueRange = subValueRange;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setV(List<String> v) {
        this.v = v;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints the raw unit field, which may be null, and the unparsed subValueRange text, not
        // the getters' results.
        return "KeyItem{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", min='" + min + '\'' +
                ", max='" + max + '\'' +
                ", step='" + step + '\'' +
                ", snPropertyId='" + snPropertyId + '\'' +
                ", mutexProperty='" + mutexProperty + '\'' +
                ", k=" + k +
                ", v=" + v +
                ", snV=" + snV +
                ", icon=" + icon +
                ", unit='" + unit + '\'' +
                ", subValueRange='" + subValueRange + '\'' +
                ", value='" + value + '\'' +
                ", comType='" + comType + '\'' +
                ", cmdValue='" + cmdValue + '\'' +
                ", isModify=" + isModify +
                ", position=" + position +
                '}';
    }
}
