/*
 * Holds one product entry of the products answer. No code here sets any field, and the getters
 * return them as they stand. The String fields are null when unset, while support reads false.
 */
package com.mivaro.smarthome.bean.suningopen;

import java.util.List;

/** One product of the user's products answer: the model, its icon and the panel the device list opens. */
public class ProductProRespDataBean {

    private String modelId;
    private String modelName;
    private String mcIcon;
    private String categoryIcon;
    private List<String> skuCodeList;
    private String modelType;
    private String versionNum;
    private String panelRedirectUrl;
    private String panelUrlType;
    private String panelFlag;
    private String scriptUpdateTime;
    /**
     * A primitive, so an unset value is false rather than null, unlike the String flags beside it.
     */
    private boolean support;
    private String templateId;
    private String statusFlag;

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getMcIcon() {
        return mcIcon;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it changes this bean.
     */
    public List<String> getSkuCodeList() {
        return skuCodeList;
    }

    public String getModelType() {
        return modelType;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getPanelRedirectUrl() {
        return panelRedirectUrl;
    }

    public String getPanelUrlType() {
        return panelUrlType;
    }

    public String getPanelFlag() {
        return panelFlag;
    }

    public String getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public boolean isSupport() {
        return support;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getStatusFlag() {
        return statusFlag;
    }
}
