package com.mivaro.smarthome.bean.suningopen;

/** The request for a user's devices and products: who asks, from which client and app version. */
public class UserAndProductProReqBean {

    private String userId;
    private int clientType;
    private int bitType;
    private String versionCode;
    private java.util.List<String> modelIdList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setBitType(int bitType) {
        this.bitType = bitType;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setModelIdList(java.util.List<String> modelIdList) {
        this.modelIdList = modelIdList;
    }
}
