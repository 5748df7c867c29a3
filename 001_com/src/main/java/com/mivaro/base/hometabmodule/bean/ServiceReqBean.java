/*
 * Serializable request parameter that holds a single refresh-interval value as a long.
 */
package com.mivaro.base.hometabmodule.bean;

import java.io.Serializable;

/**
 * 服务请求参数
 */
public class ServiceReqBean implements Serializable {
    /**
     * Declared explicitly so that Java serialization uses this value instead of one computed from
     * the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primitive long, so it is 0 until set.
     */
    private long syncTime; //刷新间隔时间
    
    /**
     * 获取当前刷新间隔时间
     * @return 刷新间隔时间
     */
    public long getSyncTime() {
        return syncTime;
    }
    
    /**
     * 设置刷新间隔
     * @param syncTime 刷新间隔
     */
    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
    
    
    
}
