/*
 * Holds a panel description: a background, a panel type, a template id, a raw menu configuration
 * string, two fault-message format strings, a map from string keys to FaultMessageItem, a list of
 * ContainersItem and a list of KeyItem. Each ContainersItem keeps its components as JSON text that
 * is parsed only when its getComponent is called, so building a PanelInfo does not create
 * ComponentItem objects. Collections are stored and returned by reference, with no copying or null
 * checks.
 */
package com.mivaro.smarthome.bean;

import com.mivaro.smarthome.panel.bean.panel.FaultMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Java serialization of a PanelInfo succeeds only if every FaultMessageItem, ContainersItem and
 * KeyItem it holds is serializable too.
 */
public class PanelInfo implements Serializable {

    private String backgroud;
    private String panelType;
    private String faultMessageAlertFormat;
    private String faultMessageConfirmFormat;
    private String templateId;
    /**
     * Kept as raw text; no method here parses it.
     */
    private String menuConfig;
    /**
     * Declared as HashMap rather than Map, so setFaultMessageMap accepts only a HashMap or a
     * subclass of it.
     */
    private HashMap<String, FaultMessageItem> faultMessageMap;
    /**
     * The order of this list is kept exactly as stored, and getContainers returns the same list
     * object.
     */
    private List<ContainersItem> containers;
    private List<KeyItem> keys;

    public PanelInfo() {
    }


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

    public String getTemplateId() {
        return templateId;
    }

    public String getPanelType() {
        return panelType;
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

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    public List<KeyItem> getKeys() {
        return keys;
    }

    public void setKeys(List<KeyItem> keys) {
        this.keys = keys;
    }

    public String getMenuConfig() {
        return menuConfig;
    }

    public void setMenuConfig(String menuConfig) {
        this.menuConfig = menuConfig;
    }
}
