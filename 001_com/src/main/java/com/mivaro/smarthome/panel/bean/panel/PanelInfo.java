/*
 * Root object for a loaded control panel. It holds panel-wide strings, the ContainersItem list
 * that describes layout, the KeyItem list of device properties, and a map from string keys to
 * FaultMessageItem. Data flows down from here: each container yields ComponentItem objects through
 * getComponent, and each key yields SubValueRangeItem objects through getSubValueRange. Both parse
 * their JSON strings on demand. Because those nested parts are kept as strings, every element type
 * reachable from this class is either Serializable or a string. All accessors store and return
 * references directly.
 */
package com.mivaro.smarthome.panel.bean.panel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 加载控制面板实体类
 *
 */
public class PanelInfo implements Serializable {

    private String backgroud;//控制面板背景图
    private String faultMessageAlertFormat;
    private String faultMessageConfirmFormat;
    private String menuConfig;
    private String panelType;//控制面板分层
    private String statusLoadingType;//状态加载类型
    private String templateId;//控制面板版本
    /**
     * Both lists stay null until set; getContainers and getKeys return the stored list itself, so
     * changes made through it show up here.
     */
    private List<ContainersItem> containers;
    private List<KeyItem> keys;

    /**
     * Declared as HashMap rather than Map, so the setter accepts only a HashMap; the getter
     * returns that same map object.
     */
    private HashMap<String, FaultMessageItem> faultMessageMap;//控制面板故障模板

    public String getBackgroud() {
        return backgroud;
    }

    public List<ContainersItem> getContainers() {
        return containers;
    }

    public String getFaultMessageAlertFormat() {
        return faultMessageAlertFormat;
    }

    public String getFaultMessageConfirmFormat() {
        return faultMessageConfirmFormat;
    }

    public HashMap<String, FaultMessageItem> getFaultMessageMap() {
        return faultMessageMap;
    }

    public List<KeyItem> getKeys() {
        return keys;
    }

    public String getMenuConfig() {
        return menuConfig;
    }

    public String getPanelType() {
        return panelType;
    }

    public String getStatusLoadingType() {
        return statusLoadingType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public void setContainers(List<ContainersItem> containers) {
        this.containers = containers;
    }

    public void setFaultMessageAlertFormat(String faultMessageAlertFormat) {
        this.faultMessageAlertFormat = faultMessageAlertFormat;
    }

    public void setFaultMessageConfirmFormat(String faultMessageConfirmFormat) {
        this.faultMessageConfirmFormat = faultMessageConfirmFormat;
    }

    public void setFaultMessageMap(HashMap<String, FaultMessageItem> faultMessageMap) {
        this.faultMessageMap = faultMessageMap;
    }

    public void setKeys(List<KeyItem> keys) {
        this.keys = keys;
    }

    public void setMenuConfig(String menuConfig) {
        this.menuConfig = menuConfig;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    public void setStatusLoadingType(String statusLoadingType) {
        this.statusLoadingType = statusLoadingType;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }


}
