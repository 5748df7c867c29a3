package com.mivaro.smarthome.bean;

/** The older version check's answer (menu AboutActivity): the update bean plus its update type and new version number. */
public class UpdateBean extends com.mivaro.smarthome.bean.update.UpdateBean {

    private String updateType;
    private String newVersionNum;

    public String getUpdateType() {
        return updateType;
    }

    public String getNewVersionNum() {
        return newVersionNum;
    }
}
