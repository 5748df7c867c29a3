/*
 * Payload of the recommended model response: the model list and a boolean remindFlag. The flag is
 * primitive, so it reads false when unset, while the list can be null.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.util.List;

public class RecommendModelListRespDataBean {
    private List<QueryTopModelListData> modelInfoList;
    private boolean remindFlag;

    public List<QueryTopModelListData> getModelInfoList() {
        return modelInfoList;
    }

    public boolean isRemindFlag() {
        return remindFlag;
    }

    public void setModelInfoList(List<QueryTopModelListData> modelInfoList) {
        this.modelInfoList = modelInfoList;
    }

    public void setRemindFlag(boolean remindFlag) {
        this.remindFlag = remindFlag;
    }
}
