package com.mivaro.manager;

/**
 * The answer naming the latest RN bundle: its resource id, also the bundle's file name.
 */
public class RnInfoModel {
    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }
}
