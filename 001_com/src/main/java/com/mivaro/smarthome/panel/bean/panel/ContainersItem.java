/*
 * Describes one container of a control panel: layout numbers, an id, a background, an image and
 * the components it holds. Components arrive as a JSON string and are parsed into ComponentItem
 * objects only when getComponent is called. Everything else is a plain stored value.
 */
package com.mivaro.smarthome.panel.bean.panel;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.utils.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class ContainersItem implements Serializable {

    private String backgroud;
    /**
     * Holds raw JSON text, so setComponent takes a String while getComponent returns parsed
     * objects.
     */
    private String component;
    private int containerAlign;//panelView控件排列方式
    private int containerColumn;//一排放多少个控件
    private String containerId;//container编号
    private int containerType;//是否含组装控件
    private String image;

    public String getBackgroud() {
        return backgroud;
    }

    public List<ComponentItem> getComponent() {
        // The anonymous TypeToken subclass keeps the List<ComponentItem> generic type at runtime,
        // so the parser can build ComponentItem elements. Each call parses again, so edits to the
        // returned objects are not written back into component.
        if (!TextUtils.isEmpty(component)) {
            return GsonUtils.fromJson(component, new TypeToken<List<ComponentItem>>() {
            }.getType());
        }
        // A null or empty component string yields null, not an empty list, so callers must
        // null-check.
        return null;
    }

    public int getContainerAlign() {
        return containerAlign;
    }

    public int getContainerColumn() {
        return containerColumn;
    }

    public String getContainerId() {
        return containerId;
    }

    public int getContainerType() {
        return containerType;
    }

    public String getImage() {
        return image;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setContainerAlign(int containerAlign) {
        this.containerAlign = containerAlign;
    }

    public void setContainerColumn(int containerColumn) {
        this.containerColumn = containerColumn;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setContainerType(int containerType) {
        this.containerType = containerType;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
