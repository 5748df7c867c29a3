/*
 * Describes one layout container by its alignment, column count, type, id, background and image.
 * Its components are kept as one raw JSON string and turned into ComponentItem objects only when
 * getComponent is called. The class is Serializable, and all of its fields are Strings or ints.
 */
package com.mivaro.smarthome.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.utils.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class ContainersItem implements Serializable {
    private String backgroud;
    /**
     * Raw JSON text for the component list, stored as given and parsed lazily by getComponent.
     */
    private String component;
    private int containerAlign;
    private int containerColumn;
    private String containerId;
    private int containerType;
    private String image;

    public ContainersItem() {
    }

    public String getBackgroud() {
        return backgroud;
    }

    /**
     * Parses the stored text again on every call and returns null when it is null or empty. Edits
     * to a returned list are never written back, because only setComponent changes the stored
     * string.
     */
    public List<ComponentItem> getComponent() {
        if (!TextUtils.isEmpty(component)) {
            // The anonymous TypeToken subclass keeps the generic List<ComponentItem> type at
            // runtime, so the parser knows which element type to create.
            return GsonUtils.fromJson(component, new TypeToken<List<ComponentItem>>() {
            }.getType());
        }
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
