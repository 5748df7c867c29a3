/*
 * Holds a list of UpdateSceneOrderReqData entries under sceneOrderList. The list is stored by
 * reference, without copying.
 */
package com.mivaro.smarthome.bean.scene;

import java.util.List;

public class UpdateSceneOrderReq {

    private List<UpdateSceneOrderReqData> sceneOrderList;

    public List<UpdateSceneOrderReqData> getSceneOrderList() {
        return sceneOrderList;
    }

    public void setSceneOrderList(List<UpdateSceneOrderReqData> sceneOrderList) {
        this.sceneOrderList = sceneOrderList;
    }
}
