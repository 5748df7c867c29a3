/*
 * Abstract base for the scene-card edit controls: a RelativeLayout holding tap, type, key and
 * value strings plus two flags, with changeColor and setDefault left to each subclass. Subclasses
 * fill these fields in their constructors, and some override getValue to derive the value from
 * their own selection state instead of the value field.
 */
package com.mivaro.smarthome.biucard.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 各类控件的基类信息
 */
@SuppressLint("ViewConstructor")
public abstract class BaseView extends RelativeLayout {
    public String tap;

    public String type;

    public String key;

    public String value;

    /**
     * Set true by subclasses once the selection changes, including changes made by setDefault
     * through a simulated click or progress change.
     */
    public boolean isEdit = false;

    /**
     * Subclasses set this on the first click, or from construction for controls that always hold a
     * value.
     */
    public boolean canSubmit = false;

    public BaseView(Context context) {
        super(context);
    }

    public String getKey() {
        return key;
    }

    public String getTap() {
        return tap;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isCanSubmit() {
        return canSubmit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setCanSubmit(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTap(String tap) {
        this.tap = tap;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 改变控件的颜色
     *
     * @param colorString 需要设置控件的颜色
     */
    public abstract void changeColor(String colorString);

    /**
     * 设置控件的默认值(如果控件有该属性的话)
     *
     * @param value 控件的默认值
     */
    public abstract void setDefault(String value);
}
