/*
 * Holds a TopicList payload in its data field, alongside whatever the ResBaseCommon base class
 * carries.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.smarthome.bean.community.TopicList;

public class HealthInfoBean extends ResBaseCommon {
    private TopicList data;
    public TopicList getData() {
        return data;
    }

    public void setData(TopicList data) {
        this.data = data;
    }
}
