/*
 * Carries the chosen product's names, description and icon addresses between screens as a
 * Serializable extra, with one getter and one setter per field and a short toString.
 */
package com.mivaro.smarthome.bean;

import java.io.Serializable;

/**
 * The product being added, passed between the add-device screens (intent extra "deviceBindBean"):
 * its names, description and the icon addresses of the model.
 */
public class DeviceBindBean implements Serializable {

    /**
     * Every field is a plain String and may be null; nothing here checks, trims or fills them.
     */
    private String productName;
    private String modelName;
    private String instruction;
    private String modelResourceId;
    private String modelUrl;
    private String resourceId;
    private String imageUrl;

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getInstruction() { return instruction; }
    public void setInstruction(String instruction) { this.instruction = instruction; }
    public String getModelResourceId() { return modelResourceId; }
    public void setModelResourceId(String modelResourceId) { this.modelResourceId = modelResourceId; }
    public String getModelUrl() { return modelUrl; }
    public void setModelUrl(String modelUrl) { this.modelUrl = modelUrl; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    /**
     * Prints only productName, modelName and imageUrl and leaves out the other four fields, so two
     * beans printing the same text can still differ; for example productName Lamp, modelName A1
     * and no image gives DeviceBindBean{productName=Lamp, modelName=A1, imageUrl=null}.
     */
    @Override
    public String toString() {
        return "DeviceBindBean{productName=" + productName + ", modelName=" + modelName + ", imageUrl=" + imageUrl + "}";
    }
}
