/*
 * Serializable response bean that adds a data list of UserInfo to ResBaseCommon; setData stores
 * the given list as it is.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import java.io.Serializable;
import java.util.List;

public class UserInfoList extends ResBaseCommon implements Serializable {
    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }

}
