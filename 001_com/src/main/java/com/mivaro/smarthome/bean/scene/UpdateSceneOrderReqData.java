/*
 * Pairs a scene id with an order number. orderNo is a primitive and defaults to 0, while the boxed
 * sceneId defaults to null.
 */
package com.mivaro.smarthome.bean.scene;

public class UpdateSceneOrderReqData {
    private Long sceneId;
    private int orderNo;

    public int getOrderNo() {
        return orderNo;
    }

    public Long getSceneId() {
        return sceneId;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }
}
